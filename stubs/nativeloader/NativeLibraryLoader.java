package nativeloader;

// Stand-in for SoLoader.loadLibrary (called nativeloader.NativeLibraryLoader by the code). No native
// library loads on the JVM host: the name is recorded as loaded and true returned.
import java.util.HashSet;
import java.util.Set;

public final class NativeLibraryLoader {
    public static final Set<String> loaded = new HashSet<>();

    public static synchronized boolean loadLibrary(String name) {
        loaded.add(name);
        return true;
    }
}
