/*
 * An abstract class with no members of its own; everything comes from MediaStoreUtils.
 */
package app.compat;

import app.media.MediaStoreUtils;

public abstract class BaseDrawer extends MediaStoreUtils {}
