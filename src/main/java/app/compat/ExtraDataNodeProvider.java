/*
 * An accessibility node provider that accepts requests for extra data but adds nothing to the node
 * info. All other requests go through NodeProviderAdapter.
 */
package app.compat;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import app.dispatch3.MultiHandler;

public final class ExtraDataNodeProvider extends NodeProviderAdapter {
    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int i, AccessibilityNodeInfo accessibilityNodeInfo, String str, Bundle bundle) {
        this.delegate.getClass();
    }

    public ExtraDataNodeProvider(MultiHandler multiHandler) {
        super(multiHandler);
    }
}
