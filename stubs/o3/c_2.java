package o3;

// Stand-in for a pooled Glide entry (minified o3.c_2): b and c the references it holds.
public class c_2 {
    public Object b;
    public Object c;
}
