/*
 * Creates k_2 objects that wrap the int in a c_2 and all share the one static e_2.
 */
package app.pipeline;

import app.mediapicker.k_2;

import L.c_2;

import y5.e_2;

public abstract class RequestFactory {

    public static final e_2 sharedPool = new e_2(14);

    public static k_2 create(int i, ItemProvider itemProvider) {
        return new k_2(7, new c_2(i), itemProvider, sharedPool, false);
    }
}
