/*
 * An abstract class adding no members; everything is inherited from MediaStoreUtils.
 */
package app.compat;

import app.media.MediaStoreUtils;

public abstract class BaseSheet extends MediaStoreUtils {}
