package E7;

// Stand-in for an RxJava observer/emitter (minified E7.a_2) that a mapped source hands its values to.
public interface a_2 {
}
