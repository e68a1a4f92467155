// Stand-in for SoLoader's library-loading hooks: load a library by name, and decide whether a link error
// is worth a retry after the sources are prepared again.
package result;

import com.facebook.soloader.y_2;

public interface ResultListener {
    boolean loadNativeLibrary(String libraryName);

    boolean handleLinkError(UnsatisfiedLinkError unsatisfiedLinkError, y_2[] sources);
}
