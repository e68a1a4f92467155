package app.measurement;

// Stand-in for one of Play services measurement's upload components (its NetworkComponent).
public class NetworkComponent extends UploadComponent {
    public NetworkComponent(UploadHost host) {
        super(host);
    }
}
