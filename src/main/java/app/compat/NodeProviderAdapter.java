/*
 * Answers the framework's accessibility queries from a MultiHandler. Node lookup and focus lookup
 * return the info field of a NodeInfoHolder, and actions are forwarded unchanged.
 */
package app.compat;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import app.dispatch3.MultiHandler;

import java.util.List;

public class NodeProviderAdapter extends AccessibilityNodeProvider {
    public final MultiHandler delegate;

    public NodeProviderAdapter(MultiHandler multiHandler) {
        this.delegate = multiHandler;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        NodeInfoHolder item = this.delegate.getItem(virtualViewId);
        // When there is no item for the virtual view id, the result is null, which the framework
        // treats as no such node.
        if (item == null) return null;
        return item.info;
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String str, int i) {
        // Text search is never answered; the result is always null.
        this.delegate.getClass();
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int i) {
        NodeInfoHolder fallback = this.delegate.getFallback(i);
        if (fallback == null) return null;

        return fallback.info;
    }

    @Override
    public final boolean performAction(int i, int i2, Bundle bundle) {
        return this.delegate.onAction(i, i2, bundle);
    }
}
