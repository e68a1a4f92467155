/*
 * An abstract class with no members; its behaviour comes entirely from MediaStoreUtils.
 */
package app.compat;

import app.media.MediaStoreUtils;

public abstract class BasePopup extends MediaStoreUtils {}
