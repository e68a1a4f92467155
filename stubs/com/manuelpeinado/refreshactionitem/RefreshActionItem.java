// Stand-in for com.manuelpeinado.refreshactionitem.RefreshActionItem: an action-bar refresh button that turns into a progress spinner while showProgress(true).
package com.manuelpeinado.refreshactionitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class RefreshActionItem extends FrameLayout {
    final ImageView button;
    final ProgressBar progress;
    MenuItem menuItem;
    RefreshActionListener listener;

    public RefreshActionItem(Context context) {
        this(context, null);
    }

    public RefreshActionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new ImageView(context);
        button.setImageResource(android.R.drawable.ic_popup_sync);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onRefreshButtonClick(this);
        });
        addView(button);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        addView(progress);
    }

    public void setMenuItem(MenuItem item) {
        menuItem = item;
        if (item.getIcon() != null) button.setImageDrawable(item.getIcon());
    }

    public void setRefreshActionListener(RefreshActionListener listener) {
        this.listener = listener;
    }

    public void setProgressIndicatorType(ProgressIndicatorType type) {
        progress.setIndeterminate(type == ProgressIndicatorType.INDETERMINATE);
    }

    public void showProgress(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
        button.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public interface RefreshActionListener {
        void onRefreshButtonClick(RefreshActionItem sender);
    }
}
