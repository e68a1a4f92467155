package F0;

import java.io.IOException;

// Stand-in for media3's Loader.Callback (minified F0.k_2): B canceled, q completed, p error.
public interface k_2 {
    void B(m_2 loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    j_2 p(m_2 loadable, IOException error, int errorCount);

    void q(m_2 loadable, long elapsedRealtimeMs, long loadDurationMs);
}
