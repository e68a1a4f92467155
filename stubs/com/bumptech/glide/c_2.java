package com.bumptech.glide;

import java.util.Collections;
import java.util.List;

// Stand-in for Kotlin's listOf(element) as the minified build names it (com.bumptech.glide.c_2.C).
public class c_2 {
    public static List C(Object element) {
        return Collections.singletonList(element);
    }
}
