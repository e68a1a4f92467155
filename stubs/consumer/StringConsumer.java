package consumer;

// Stand-in for a library callback that takes one string.
public interface StringConsumer {
    void accept(String value);
}
