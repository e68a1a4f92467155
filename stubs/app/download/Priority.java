// Stand-in for Fetch2's Priority of a download.
package app.download;

public enum Priority {
    LOW, NORMAL, HIGH
}
