package app.measurement;

// Stand-in for one of Play services measurement's upload components (its ServiceComponent).
public class ServiceComponent extends UploadComponent {
    public ServiceComponent(UploadHost host) {
        super(host);
    }
}
