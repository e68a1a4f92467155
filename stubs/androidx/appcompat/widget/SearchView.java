// Stand-in for androidx.appcompat.widget.SearchView: a search icon that opens a query field (SearchAutoComplete, id search_src_text) with a close button; typing and the IME action reach the query listener.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    /** the query field's focus listener */
    public View.OnFocusChangeListener d0;
    final SearchAutoComplete queryField;
    final ImageView searchButton;
    final ImageView closeButton;
    OnQueryTextListener queryListener;
    boolean iconified = true;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        searchButton = new ImageView(context);
        searchButton.setImageResource(android.R.drawable.ic_menu_search);
        searchButton.setId(id("search_button"));
        searchButton.setOnClickListener(v -> t(false));
        addView(searchButton);
        queryField = new SearchAutoComplete(context);
        queryField.setId(id("search_src_text"));
        queryField.setSingleLine(true);
        queryField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reports every edit, while AndroidX skips text equal to the last query it
                // reported.
                if (queryListener != null) queryListener.onQueryTextChange(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        queryField.setOnEditorActionListener((v, actionId, event) -> {
            // Submits even empty text and ignores the listener's result, while AndroidX submits
            // only non-blank text and starts a search when the listener returns false.
            if (queryListener != null) queryListener.onQueryTextSubmit(getQuery().toString());
            return true;
        });
        queryField.setOnFocusChangeListener((v, hasFocus) -> {
            if (d0 != null) d0.onFocusChange(this, hasFocus);
        });
        addView(queryField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setId(id("search_close_btn"));
        closeButton.setOnClickListener(v -> {
            if (getQuery().length() > 0) queryField.setText("");
            else t(true);
        });
        addView(closeButton);
        t(true);
    }

    int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener listener) {
        d0 = listener;
    }

    public void setImeOptions(int imeOptions) {
        queryField.setImeOptions(imeOptions);
    }

    public void setQueryHint(CharSequence hint) {
        queryField.setHint(hint);
    }

    public CharSequence getQuery() {
        return queryField.getText();
    }

    public void setQuery(CharSequence query, boolean submit) {
        queryField.setText(query);
        if (query != null) queryField.setSelection(query.length());
        // Submits whenever submit is true, even for empty text or a null query, which arrives as
        // the string null; AndroidX submits only non-empty text.
        if (submit && queryListener != null) queryListener.onQueryTextSubmit(String.valueOf(query));
    }

    /** setIconified: iconified shows only the search icon; otherwise the field opens and takes focus. */
    public void t(boolean iconify) {
        iconified = iconify;
        searchButton.setVisibility(iconify ? View.VISIBLE : View.GONE);
        queryField.setVisibility(iconify ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(iconify ? View.GONE : View.VISIBLE);
        if (iconify) {
            queryField.setText("");
            queryField.clearFocus();
        } else {
            queryField.requestFocus();
        }
    }

    public boolean isIconified() {
        return iconified;
    }

    @Override
    public void clearFocus() {
        queryField.clearFocus();
        super.clearFocus();
    }

    /** onItemClicked: the suggestion at position becomes the query and is submitted. */
    public void p(int position) {
        if (queryField.getAdapter() == null || position < 0 || position >= queryField.getAdapter().getCount()) return;
        // AndroidX launches the suggestion's intent here rather than submitting its text to the
        // query listener.
        setQuery(String.valueOf(queryField.getAdapter().getItem(position)), true);
    }

    /** Stand-in for SearchView.SearchAutoComplete: the query field. */
    public static class SearchAutoComplete extends AutoCompleteTextView {
        public SearchAutoComplete(Context context) {
            super(context);
        }

        public SearchAutoComplete(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /** Stand-in for SearchView.OnQueryTextListener; some builds name the change method onQueryChange. */
    public interface OnQueryTextListener {
        default boolean onQueryTextSubmit(String query) {
            return false;
        }

        default boolean onQueryTextChange(String newText) {
            return onQueryChange(newText);
        }

        default boolean onQueryChange(String newText) {
            return false;
        }
    }
}
