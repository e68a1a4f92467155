package app.measurement;

// Stand-in for Play services measurement's upload component base (zzf): initialize() counts it as ready
// on its host.
public class UploadComponent {
    public final UploadHost host;
    public boolean initialized;

    public UploadComponent(UploadHost host) {
        this.host = host;
    }

    public void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        initialized = true;
        host.readyCount++;
    }
}
