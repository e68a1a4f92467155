package app.mediapicker;

// Stand-in for Fetch2's network info provider (minified app.mediapicker.k_2), over the download provider.
public class k_2 {
    public final i7.a_2 provider;

    public k_2(i7.a_2 provider) {
        this.provider = provider;
    }
}
