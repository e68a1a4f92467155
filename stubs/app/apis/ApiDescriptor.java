package app.apis;

// Stand-in for Play services' Api: the API's name.
public class ApiDescriptor {
    public final String name;

    public ApiDescriptor(String name) {
        this.name = name;
    }
}
