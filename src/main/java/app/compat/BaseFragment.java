/*
 * An abstract class adding nothing; all its behaviour is inherited from MediaStoreUtils.
 */
package app.compat;

import app.media.MediaStoreUtils;

public abstract class BaseFragment extends MediaStoreUtils {}
