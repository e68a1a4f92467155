/*
 * Holds the views of one group row: title and subtitle texts, a checkbox, and a nested list driven
 * by its own MultiTypeAdapter that starts empty. A checkbox toggle is reported to listener through
 * CheckChangeListener kind 0; a layout without the checkbox makes the whole row clickable through
 * TaggedClickListener kind 5 instead.
 */
package app.dispatch;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.database.DatabaseManager;
import app.ekey.MultiTypeAdapter;
import app.listeners.TaggedClickListener;

import java.util.ArrayList;

public final class GroupViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public static final int ZERO_VALUE = 0;
    public final TextView subtitle;
    public final MaterialCheckBox checkBox;
    public final MultiTypeAdapter adapter;
    /**
     * Assigned from outside after construction; while it is null, checkbox toggles go nowhere.
     */
    public DatabaseManager listener;

    public GroupViewHolder(View view) {
        super(view);
        RelativeLayout layout = (RelativeLayout) view.findViewById(2131363040);
        this.title = (TextView) view.findViewById(2131363495);
        this.subtitle = (TextView) view.findViewById(2131363357);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(2131363128);
        this.checkBox = (MaterialCheckBox) view.findViewById(2131362045);
        ArrayList arrayList = new ArrayList();
        this.adapter = new MultiTypeAdapter(arrayList, ZERO_VALUE);
        // Orientation 0 lays the nested items out horizontally, in normal rather than reversed
        // order.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), ZERO_VALUE, false));
        recyclerView.setAdapter(this.adapter);
        if (this.checkBox != null) {
            this.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, ZERO_VALUE));
        } else {
            view.setOnClickListener(new TaggedClickListener(5, this));
        }
    }
}
