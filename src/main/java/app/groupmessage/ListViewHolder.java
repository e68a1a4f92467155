/*
 * Row holder with a header, divider, texts and two images. It extends RecyclerView.ViewHolder
 * directly, and its fields start null.
 */
package app.groupmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ListViewHolder extends RecyclerView.ViewHolder {
    public View headerView, divider;
    public TextView contentText, titleText, dateText, senderText, countText;
    public ImageView iconImage, avatarImage;
    
    public ListViewHolder(View itemView) {
        super(itemView);
    }
}
