package app.search;

import androidx.appcompat.widget.SearchView;

import app.valrivo.ValriVoListFragment;

/**
 * Search-field listener; the kind picks the screen. Kind 22: the ValriVo list, whose rows are
 * filtered by the typed text as it changes.
 */
public final class QueryTextListener implements SearchView.OnQueryTextListener {
    public final int kind;
    public final Object target;

    public QueryTextListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        switch (this.kind) {
            case 22: {
                ValriVoListFragment fragment = (ValriVoListFragment) this.target;
                if (fragment.adapter != null) {
                    fragment.adapter.getFilter().filter(newText);
                }
                return false;
            }
        }
        return false;
    }
}
