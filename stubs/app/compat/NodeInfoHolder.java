package app.compat;

import android.view.accessibility.AccessibilityNodeInfo;

// Stand-in for androidx's AccessibilityNodeInfoCompat (called app.compat.NodeInfoHolder by the code):
// info = the wrapped framework node.
public class NodeInfoHolder {
    public final AccessibilityNodeInfo info;

    public NodeInfoHolder(AccessibilityNodeInfo info) {
        this.info = info;
    }
}
