package app.groupmessage;

// Stand-in for Fetch2's priority queue processor slot (minified app.groupmessage.i0_2) of the shared modules.
public class i0_2 {
}
