package app.network;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One image fetch that several requests wait on: the decoded resource or the error, and the
 * ResourceRequests to answer when it is delivered.
 */
public final class ResourceEntry {
    public Bitmap resource;
    public Object error;
    public final ArrayList requests = new ArrayList();
}
