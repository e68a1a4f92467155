/*
 * Holds the views of one row: title, subtitle, checkbox, a nested RecyclerView with its
 * MultiTypeAdapter, and a RemoveMemberFragment link. The constructor sets none of these, so code
 * using the holder must assign them first.
 */
package app.groupmessage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ekey.MultiTypeAdapter;

import com.google.android.material.checkbox.MaterialCheckBox;

public final class MemberViewHolder extends RecyclerView.ViewHolder {
	public RemoveMemberFragment linkedFragment;

	public RecyclerView nestedList;

	public MultiTypeAdapter memberAdapter;

	public MemberViewHolder(View itemView) {
		super(itemView);
	}

	public TextView subtitleText;

	public MaterialCheckBox checkBox;

	public TextView titleText;
}
