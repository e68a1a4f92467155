// Stand-in for Play services' DynamiteModule.VersionPolicy.SelectionResult: the local and the selected
// module versions and which one wins (1 selected, -1 local, 0 none).
package app.version;

public class VersionCheckResult {
    public int localVersion;
    public int selectedVersion;
    public int comparison;
}
