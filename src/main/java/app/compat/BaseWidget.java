/*
 * An abstract class with nothing of its own; all behaviour comes from MediaStoreUtils.
 */
package app.compat;

import app.media.MediaStoreUtils;

public abstract class BaseWidget extends MediaStoreUtils {}
