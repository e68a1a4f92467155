package Z4;

// Stand-in for Play services' tasks Continuation (minified Z4.a_2): k(task) = then(task).
public interface a_2 {
    Object k(m_2 task);
}
