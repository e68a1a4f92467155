/*
 * An abstract class with no members; all its behaviour is inherited from MediaStoreUtils.
 */
package app.compat;

import app.media.MediaStoreUtils;

public abstract class BaseDialog extends MediaStoreUtils {}
