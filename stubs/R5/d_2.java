package R5;

// Stand-in for Firebase's ComponentFactory (minified R5.d_2): h(container) = create.
public interface d_2 {
    Object h(q_2 container);
}
