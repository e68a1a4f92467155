package L1;

// Stand-in for Volley's DefaultRetryPolicy (minified L1.e_2): new e_2(backoffMultiplier, timeoutMs,
// maxRetries). The queue uses timeoutMs as connect/read timeout and retries timeouts up to maxRetries,
// growing the timeout by timeoutMs * backoffMultiplier each time.
public class e_2 {
    public int timeoutMs;
    public int retryCount;
    public final int maxRetries;
    public final float backoffMultiplier;

    public e_2(float backoffMultiplier, int timeoutMs, int maxRetries) {
        this.backoffMultiplier = backoffMultiplier;
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
    }

    // Counts an attempt; false when no retry is left.
    public boolean retry() {
        retryCount++;
        timeoutMs += (int) (timeoutMs * backoffMultiplier);
        return retryCount <= maxRetries;
    }
}
