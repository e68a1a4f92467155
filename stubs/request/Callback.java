package request;

// Stand-in for Volley's Response.Listener under the name the merged TaggedCallback implements (one
// class: L1.n_2).
public interface Callback extends L1.n_2 {
}
