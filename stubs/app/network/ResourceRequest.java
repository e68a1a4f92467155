package app.network;

import android.graphics.Bitmap;

import app.imageload.ImageRequest;

// Stand-in for Volley's ImageLoader.ImageContainer: the listener waiting (target) and the bitmap once
// delivered (resource).
public class ResourceRequest {
    public ImageRequest target;
    public Bitmap resource;
    public final String url;

    public ResourceRequest(String url, ImageRequest target) {
        this.url = url;
        this.target = target;
    }
}
