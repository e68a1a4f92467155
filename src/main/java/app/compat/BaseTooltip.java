/*
 * An abstract class with no members of its own; it relies wholly on MediaStoreUtils.
 */
package app.compat;

import app.media.MediaStoreUtils;

public abstract class BaseTooltip extends MediaStoreUtils {}
