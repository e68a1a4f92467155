/*
 * Watches the two title fields of GroupMessageCreateFragment. After each edit, it passes the new
 * text to the fragment's static onTitleTextChanged with the focus flag set to true. Index 0 routes
 * to titleChEdit and clearChButton with field index 0, and any other index routes to titleEnEdit
 * and clearEnButton with field index 1. The before-change and on-change callbacks also dispatch on
 * index, but their handlers have empty bodies.
 */
package app.groupmessage;

import android.text.Editable;
import android.text.TextWatcher;

public final class TextChangeWatcher implements TextWatcher {

    private final void beforeTextChangeA(int start, int count, int after, CharSequence sequence) {
    }

    public final void afterTextChangeA(Editable editable) {
        GroupMessageCreateFragment fragment = this.owner;
        // FocusChangeListener passes null text and the real focus state; this call instead passes
        // the edited text with the focus flag fixed to true.
        GroupMessageCreateFragment.onTitleTextChanged(fragment, editable, 0, fragment.clearChButton, fragment.titleChEdit, true);
    }

    public final void afterTextChangeB(Editable editable) {
        GroupMessageCreateFragment fragment = this.owner;
        GroupMessageCreateFragment.onTitleTextChanged(fragment, editable, 1, fragment.clearEnButton, fragment.titleEnEdit, true);
    }

    /**
     * Chooses the field: 0 for titleChEdit, any other value for titleEnEdit.
     */
    public final int index;
    public final GroupMessageCreateFragment owner;

    public TextChangeWatcher(GroupMessageCreateFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    private final void beforeTextChangeB(int start, int count, int after, CharSequence sequence) {
    }

    private final void onTextChangeA(int start, int before, int count, CharSequence sequence) {
    }

    private final void onTextChangeB(int start, int before, int count, CharSequence sequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.index) {
            case 0:
                this.afterTextChangeA(editable);
                return;
            default:
                this.afterTextChangeB(editable);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        switch (this.index) {
            case 0:
                this.beforeTextChangeA(start, count, after, sequence);
                return;
            default:
                this.beforeTextChangeB(start, count, after, sequence);
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        switch (this.index) {
            case 0:
                this.onTextChangeA(start, before, count, sequence);
                return;
            default:
                this.onTextChangeB(start, before, count, sequence);
                return;
        }
    }
}
