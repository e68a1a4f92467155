/*
 * Holds one row's three icons and four labels; the constructor only passes the item view up, so
 * the fields stay null until code binding the row sets them.
 */
package app.main.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SurveyRowHolder extends RecyclerView.ViewHolder {
    public ImageView iconFirst, iconSecond, iconThird;
    public TextView labelFirst, labelSecond, labelThird, labelFourth;

    public SurveyRowHolder(View itemView) {
        super(itemView);
    }
}
