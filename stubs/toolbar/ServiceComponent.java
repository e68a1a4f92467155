package toolbar;

// Stand-in for a library marker interface that the merged TaggedCallback implements (no members called).
public interface ServiceComponent {
}
