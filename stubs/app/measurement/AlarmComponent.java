package app.measurement;

// Stand-in for one of Play services measurement's upload components (its AlarmComponent).
public class AlarmComponent extends UploadComponent {
    public AlarmComponent(UploadHost host) {
        super(host);
    }
}
