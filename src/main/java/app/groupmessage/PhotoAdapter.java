/*
 * Shows photo thumbnails in a RecyclerView from the urls map. Each entry has an integer key and a
 * path, and the path is appended to a fixed host to make the image URL. Each bind shows the check
 * indicator only on the row whose key equals selectedPosition and records that position in
 * checkedStates. It loads the thumbnail with Glide when the URL passes the validity checks, and
 * sets a LeaveActionClickListener that carries the key.
 */
package app.groupmessage;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import app.leave.LeaveActionClickListener;
import androidx.recyclerview.widget.RecyclerView;
import app.tasks.AppUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class PhotoAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * A position maps to a key by its place in keySet, so insertion order decides the row order.
     */
    public LinkedHashMap urls;
    public ChatFragment fragment;
    public int selectedPosition;
    public boolean reload;
    public String lastUrl;
    public HashMap checkedStates;

    @Override
    public final int getItemCount() {
        return this.urls.size();
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoHolder itemHolder = (PhotoHolder) holder;

        // keySet is copied to an array on every bind. For example, position 2 in a map with keys
        // 5, 9 and 12 gives key 12.
        int index = (int) this.urls.keySet().toArray()[position];
        if (this.selectedPosition == index) {
            // checkedStates is keyed by adapter position and is only ever set to true here; a row
            // that loses the selection is not cleared in this method.
            this.checkedStates.put(position, true);
            itemHolder.checkIndicator.setVisibility(View.VISIBLE);
        } else {
            itemHolder.checkIndicator.setVisibility(View.INVISIBLE);
        }

        String url = "https://apps.school-app.example" + this.urls.get(index);


        // The previous URL is remembered, but every bind still loads, since a recycled holder may
        // show another item's image.
        if (url.equals(this.lastUrl)) {
            this.reload = true;
        } else {
            this.reload = true;
            this.lastUrl = url;
        }

        if (this.reload) {
            // new URL throws MalformedURLException for a string with no known protocol. The Glide
            // load also needs both URLUtil.isValidUrl and Patterns.WEB_URL to accept the URL;
            // otherwise the holder's thumbnail is not touched.
            try {
                new URL(url);
                if (URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()) {
                    ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.c(this.context).m(url).i(2131231482)).w(itemHolder.thumbnail);
                }
            }
            catch (MalformedURLException e) {
                // not a loadable URL, leave the thumbnail as it is
            }
        }

        // The listener receives the map key, not the adapter position, along with code 6.
        holder.itemView.setOnClickListener(new LeaveActionClickListener(index, 6, this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.item_photo;
        View v = AppUtils.inflate(parent, layout, parent, false);

        PhotoHolder holder = new PhotoHolder(v);
        holder.thumbnail = v.findViewById(R.id.thumbnail);
        holder.checkIndicator = v.findViewById(R.id.checkIndicator);
        return holder;
    }
}
