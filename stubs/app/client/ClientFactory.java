package app.client;

// Stand-in for Play services' Api.AbstractClientBuilder (called app.client.ClientFactory by the code);
// kind tells which API's clients it builds.
public class ClientFactory {
    public final int kind;

    public ClientFactory(int kind) {
        this.kind = kind;
    }
}
