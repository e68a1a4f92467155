package R5;

// Stand-in for Firebase's ComponentContainer (minified R5.q_2): a(type) = get(type).
public interface q_2 {
    Object a(Class type);
}
