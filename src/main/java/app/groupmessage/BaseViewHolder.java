/*
 * Abstract RecyclerView.ViewHolder base for the image, media, secondary and summary row holders;
 * its constructor only hands the row view up.
 */
package app.groupmessage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
