package app.dispatch;

import android.view.View;
import android.widget.TextView;

import com.ralravik.eclassteacher.includes.view.FadeInNetworkImageView;

import app.recycler.ItemViewHolder;

public final class PhotoViewHolder extends ItemViewHolder {
    public FadeInNetworkImageView thumbView;
    public TextView titleView;
    public TextView dateView;
    public TextView countView;

    public PhotoViewHolder(View view) {
        super(view);
    }
}
