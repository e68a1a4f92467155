/*
 * Row holder for a thumbnail row; the constructor assigns none of its view fields, so whoever
 * creates it must set them before binding.
 */
package app.dispatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravik.eclassteacher.includes.view.FadeInNetworkImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ThumbViewHolder extends RecyclerView.ViewHolder {
    public FadeInNetworkImageView thumbView;
    public TextView titleView;
    public ImageView iconView;
    public TextView dateView;

    public ThumbViewHolder(View view) {
        super(view);
    }
}
