package app.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.ralravik.eclassteacher.digitalchannels2.DC2EditHighlightActivity;

/**
 * Menu item of the highlight list; kind 0 (action_settings) opens the form for a new highlight
 * (DC2EditHighlightActivity type 2). The list reloads when it resumes.
 */
public final class HighlightMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final HighlightListFragment fragment;

    public HighlightMenuClickListener(int kind, HighlightListFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent(fragment.R(), DC2EditHighlightActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("AppAccountID", fragment.accountId);
        bundle.putInt("AppTeacherID", fragment.teacherId);
        bundle.putInt("type", 2);
        intent.putExtras(bundle);
        fragment.O0(intent, 1, null);
        return true;
    }
}
