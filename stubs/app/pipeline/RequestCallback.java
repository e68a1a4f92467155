// Stand-in for SoLoader's recovery hook: whether a failed library load should be tried again after the
// unpacking sources are prepared again.
package app.pipeline;

import com.facebook.soloader.y_2;

public interface RequestCallback {
    boolean shouldRetryLoad(UnsatisfiedLinkError error, y_2[] soSources);
}
