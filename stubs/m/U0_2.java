// Stand-in for appcompat's SearchView SuggestionsAdapter (minified m.U0_2): queries the searchable's suggestion provider.
package m;

import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

public class U0_2 extends T.b_2 {
    final Context context;
    /** the SearchView whose suggestions these are */
    public View k;
    public SearchableInfo l;

    public U0_2(Context context, View searchView, SearchableInfo searchable) {
        this.context = context;
        k = searchView;
        l = searchable;
    }

    /** getSearchManagerSuggestions(searchable, query) */
    public Cursor g(SearchableInfo searchable, String query) {
        if (searchable == null || searchable.getSuggestAuthority() == null) return null;
        Uri.Builder uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(searchable.getSuggestAuthority());
        if (searchable.getSuggestPath() != null) uri.appendEncodedPath(searchable.getSuggestPath());
        uri.appendPath("search_suggest_query");
        String selection = searchable.getSuggestSelection();
        String[] args = null;
        if (selection != null) {
            args = new String[]{query};
        } else {
            uri.appendPath(query);
        }
        // Unlike appcompat, no limit parameter is appended.
        return context.getContentResolver().query(uri.build(), null, selection, args, null);
    }

    /** convertToString: the suggestion's query text, else its first line */
    public CharSequence c(Cursor cursor) {
        if (cursor == null) return null;
        // Falls back to text 1 unconditionally, while appcompat checks the searchable's rewrite
        // flags and may use intent data.
        for (String column : new String[]{"suggest_intent_query", "suggest_text_1"}) {
            int index = cursor.getColumnIndex(column);
            if (index >= 0 && cursor.getString(index) != null) return cursor.getString(index);
        }
        return null;
    }
}
