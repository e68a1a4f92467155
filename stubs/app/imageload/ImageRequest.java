package app.imageload;

import app.error.ErrorCause;
import app.network.ResourceRequest;

// Stand-in for Volley's ImageLoader.ImageListener: deliver = onResponse(container, isImmediate),
// fail = onErrorResponse.
public interface ImageRequest {
    void deliver(ResourceRequest request, boolean immediate);

    void fail(ErrorCause error);
}
