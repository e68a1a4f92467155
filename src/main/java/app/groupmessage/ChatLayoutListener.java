/*
 * Sizes the chat's media panel from the screen space left below the coordinator layout. On each
 * global layout pass it subtracts the status bar height from the display height. When the layout's
 * bottom differs from that, it writes panelHeight on the shared ChatFragment, applies it to
 * mediaPanel and unregisters itself from the coordinator layout's tree observer.
 */
package app.groupmessage;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class ChatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final ChatFragment chatFragment;
    public final View rootView;

    public ChatLayoutListener(ChatFragment chatFragment, View rootView)
    {
        this.chatFragment = chatFragment;
        this.rootView = rootView;
    }

    @Override
    public final void onGlobalLayout()
    {
        View view = rootView;
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the platform defines no status_bar_height dimen, so the
        // status bar then counts as 0 px.
        int resourceId = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            statusBarHeight = view.getResources().getDimensionPixelSize(resourceId);
        }
        int displayHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int usableHeight = displayHeight - statusBarHeight;
        ChatFragment chatMessagingFragment = chatFragment;
        if (chatMessagingFragment.coordinatorLayout.getBottom() != usableHeight)
        {
            // Panel height is the space below the layout, at least 350dp
            float density = chatMessagingFragment.W().getDisplayMetrics().density;
            // Example at density 2: minHeight is (int) 700.5 = 700 px. With usableHeight 2000 and
            // bottom 1200 the gap of 800 is kept; with bottom 1500 the gap of 500 is raised to
            // 700.
            int minHeight = (int) (density * 350F + 0.5F);
            int height = usableHeight - chatMessagingFragment.coordinatorLayout.getBottom();
            if (height > minHeight)
            {
                chatMessagingFragment.panelHeight = height;
            }
            else
            {
                chatMessagingFragment.panelHeight = minHeight;
            }
            int panelHeight = chatMessagingFragment.panelHeight;
            chatMessagingFragment.mediaPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, chatMessagingFragment.panelHeight));
            // panelHeight is at least minHeight here, so for any positive density the listener is
            // removed the first time the bottom differs. Until then every layout pass repeats the
            // check.
            if (chatMessagingFragment.panelHeight > 0)
            {
                chatMessagingFragment.coordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
