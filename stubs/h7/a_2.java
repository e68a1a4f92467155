package h7;

// Stand-in for Fetch2's listener coordinator (minified h7.a_2); the stand-in Fetch keeps its listeners itself.
public class a_2 {
}
