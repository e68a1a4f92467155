package app.measurement;

// Stand-in for Play services measurement's clock-bound engagement client: connect() marks it connected.
public class ClientWrapper {
    public boolean connected;

    public void connect() {
        connected = true;
    }
}
