/*
 * Holds the views of one header row in a RecyclerView: a name text, a member text, an optional
 * checkbox and a small icon list. The icon list gets its own MultiTypeAdapter and
 * LinearLayoutManager. The layout decides how the row takes input: a checkbox, when present,
 * reports its changes to a CheckChangeListener; without it, the whole row takes clicks through a
 * TaggedClickListener.
 */
package app.groupmessage;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.CheckChangeListener;
import app.ekey.MultiTypeAdapter;
import app.listeners.TaggedClickListener;
import com.ralravik.eclassteacher.R;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;

public final class GroupHeaderHolder extends RecyclerView.ViewHolder {
    public static final int TYPE_HEADER = 0;
    public final TextView headerNameText;
    public final TextView headerMemberText;
    public final MaterialCheckBox checkBox;
    public final MultiTypeAdapter iconAdapter;
    /**
     * Not assigned in this class, so it stays null until a caller sets it.
     */
    public OnSelectionChangedListener childAdapter;

    public GroupHeaderHolder(View view) {
        super(view);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.sgmmho_header_layout);
        this.headerNameText = (TextView) view.findViewById(R.id.sgmmho_header_name);
        this.headerMemberText = (TextView) view.findViewById(R.id.sgmmho_header_member);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.sgmmho_header_recycle_icon);
        this.checkBox = (MaterialCheckBox) view.findViewById(R.id.mio_check);
        ArrayList arrayList = new ArrayList();
        // The icon adapter starts with an empty list; callers reach it through the public
        // iconAdapter field.
        this.iconAdapter = new MultiTypeAdapter(arrayList, 0);
        view.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(0));
        recyclerView.setAdapter(this.iconAdapter);
        MaterialCheckBox materialCheckBox = this.checkBox;
        // Layouts without the mio_check box fall back to a row click, so this constructor wires
        // either the checkbox or the row, never both.
        if (materialCheckBox != null) {
            materialCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this, 1));
        } else {
            view.setOnClickListener(new TaggedClickListener(20, this));
        }
    }
}
