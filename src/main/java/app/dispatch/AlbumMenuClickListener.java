package app.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.ralravik.eclassteacher.digitalchannels2.DC2EditHighlightActivity;

/**
 * Menu item of the recommended album list; kind 1 is the highlight item, which opens the list of
 * highlights (DC2EditHighlightActivity type 1). A changed highlight comes back with result 1 to
 * AlbumListFragment.g0, which syncs the albums again.
 */
public final class AlbumMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final int kind;
    public final AlbumListFragment fragment;

    public AlbumMenuClickListener(int kind, AlbumListFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent(fragment.R(), DC2EditHighlightActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("AppAccountID", fragment.accountId);
        bundle.putInt("AppTeacherID", fragment.teacherId);
        bundle.putInt("type", kind);
        intent.putExtras(bundle);
        fragment.O0(intent, 1, null);
        return true;
    }
}
