/*
 * Holds the query callback, rating helper, content resolver and parser list that
 * ThumbFetcher.openThumbnailStream reads when turning a content Uri into a file stream with its
 * orientation.
 */
package app.thumb;

import android.content.ContentResolver;

import java.util.ArrayList;

import app.rating.RatingHelper;

public final class ThumbContext {

    public final RequestCallback querier;

    public final RatingHelper keyCache;

    public final ContentResolver resolver;

    public final ArrayList parsers;

    public ThumbContext(ArrayList parsers, RequestCallback requestCallback, RatingHelper ratingHelper, ContentResolver contentResolver) {
        this.querier = requestCallback;
        this.keyCache = ratingHelper;
        this.resolver = contentResolver;
        this.parsers = parsers;
    }
}
