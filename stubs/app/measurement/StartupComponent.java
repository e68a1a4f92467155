package app.measurement;

// Stand-in for one of Play services measurement's upload components (its StartupComponent).
public class StartupComponent extends UploadComponent {
    public StartupComponent(UploadHost host) {
        super(host);
    }
}
