package H3;

// Stand-in for Glide's Request as its tracker restarts it: begin, clear, and its state.
public interface LoadRequest {
    void begin();

    void clear();

    boolean isComplete();

    boolean isCleared();
}
