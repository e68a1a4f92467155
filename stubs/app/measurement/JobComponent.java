package app.measurement;

// Stand-in for Play services measurement's job-scheduler upload component; kind is its variant.
public class JobComponent extends UploadComponent {
    public final int kind;

    public JobComponent(UploadHost host, int kind) {
        super(host);
        this.kind = kind;
    }
}
