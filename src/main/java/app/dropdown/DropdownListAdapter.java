/*
 * Shows a list of strings for DropdownListActivity, one dropdown_list_row per item. The row at
 * selectedPosition gets the primary-dark text colour and a visible image; every other row gets the
 * secondary colour and an INVISIBLE image, which keeps its layout space.
 */
package app.dropdown;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.dropdownlist.DropdownListActivity;

import java.util.ArrayList;

public final class DropdownListAdapter extends ArrayAdapter {
    public final DropdownListActivity activity;
    public final ArrayList items;
    /**
     * A value that matches no row, such as -1, leaves every row plain.
     */
    public final int selectedPosition;

    public DropdownListAdapter(DropdownListActivity activity, ArrayList data, int selectedPosition) {
        // Every element of data must be a String, or toArray into a String[] throws
        // ArrayStoreException.
        super(activity, R.layout.dropdown_list_row, (String[]) data.toArray(new String[0]));
        this.activity = activity;
        this.items = data;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A recycled row is reused; colour and visibility are both set on each call, so no
        // highlight carries over from the row's earlier position.
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            rowView = inflater.inflate(R.layout.dropdown_list_row, parent, false);
        }
        
        TextView textView = (TextView) rowView.findViewById(R.id.textView);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView);

        textView.setText((CharSequence) items.get(position));
        // The selected row is highlighted and shows its check mark
        textView.setTextColor(rowView.getResources().getColor(
                position == selectedPosition ? R.color.textColorPrimaryDark : R.color.textColorSecondary, null));
        imageView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);

        return rowView;
    }
}
