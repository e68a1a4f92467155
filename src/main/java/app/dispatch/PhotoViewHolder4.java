/*
 * Holds the views of one photo cell for a RecyclerView. The constructor only passes the root view
 * on, so the five view fields stay null until whoever creates the holder assigns them.
 */
package app.dispatch;

import android.view.View;
import android.widget.ImageView;

import com.ralravik.eclassteacher.includes.view.RoundedFadeInNetworkImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PhotoViewHolder4 extends RecyclerView.ViewHolder {

	public RoundedFadeInNetworkImageView thumbnail;
	public ImageView iconView;
	public ImageView overlayView;
	public ImageView checkView;
	public ImageView removeView;


	public PhotoViewHolder4(View rootView) {
		super( rootView );
	}


}
