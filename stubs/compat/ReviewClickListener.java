package compat;

// Stand-in for the marker interface that androidx.core's TypefaceCompat implementation base (merged into
// com.facebook.imagepipeline.nativecode.c_2) implements; it declares nothing the code calls.
public interface ReviewClickListener {
}
