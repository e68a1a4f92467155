package androidx.emoji2.text;

// Stand-in for androidx.emoji2's EmojiCompat.InitCallback (minified h): b() = onInitialized, a() = onFailed.
// As in the library, both do nothing unless a subclass overrides them.
public abstract class h {
    public void a() {
    }

    public void b() {
    }
}
