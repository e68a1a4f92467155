/*
 * Row holder whose four view fields PhotoListAdapter.onCreateViewHolder assigns after
 * construction, so they stay null until then.
 */
package app.dispatch;

import android.view.View;
import android.widget.TextView;

import com.ralravik.eclassteacher.includes.view.FadeInNetworkImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public FadeInNetworkImageView thumbView;
    public TextView titleView;
    public TextView dateView;
    public TextView countView;

    public PhotoViewHolder(View view) {
        super(view);
    }
}
