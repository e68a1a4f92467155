package h7;

// Stand-in for Fetch2's live settings holder (minified h7.p_2); nothing is configured.
public class p_2 {
}
