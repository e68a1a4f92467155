package app.tabs;

import com.google.android.material.tabs.TabLayout;

import app.notice.PushMessageFragment;

/**
 * Tab selection listener; the kind picks the screen. Kind 1: the push-message inbox's tabs, all
 * messages (0) or starred ones (1); the list is reloaded with that filter.
 */
public final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final int kind;
    public final Object target;

    public TabSelectListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        switch (this.kind) {
            case 1:
                PushMessageFragment fragment = (PushMessageFragment) this.target;
                fragment.filterMode = tab.position;
                fragment.loadMessages();
                return;
        }
    }
}
