package app.media;

// Stand-in for the empty library base class (called app.media.MediaStoreUtils by the code) that the
// app.compat.Base* classes extend.
public abstract class MediaStoreUtils {
}
