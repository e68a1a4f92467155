// Stand-in for Fetch2's FetchException: a download-manager failure with its message. The code passes a
// second argument that carries nothing here.
package app.errors;

public class DownloadException extends RuntimeException {
    public DownloadException(String message, boolean unused) {
        super(message);
    }
}
