/*
 * Holds a member row's name text and container view; the constructor binds neither, so both start
 * null.
 */
package app.groupmessage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MemberItemViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;
    public View container;

    public MemberItemViewHolder(View itemView){
        super(itemView);
    }
}
