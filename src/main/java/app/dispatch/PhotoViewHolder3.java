/*
 * Holds two text views and a fading network image for one RecyclerView row; all three fields start
 * null until the creator assigns them.
 */
package app.dispatch;

import android.view.View;
import android.widget.TextView;

import com.ralravik.eclassteacher.includes.view.FadeInNetworkImageView;
import androidx.recyclerview.widget.RecyclerView;

public final class PhotoViewHolder3 extends RecyclerView.ViewHolder {
    public TextView text1;
    public TextView text2;
    public FadeInNetworkImageView image;

    public PhotoViewHolder3(View view) {
        super(view);
    }
}
