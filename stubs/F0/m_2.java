package F0;

// Stand-in for media3's Loader.Loadable (minified F0.m_2).
public interface m_2 {
}
