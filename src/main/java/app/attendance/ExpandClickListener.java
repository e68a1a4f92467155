/*
 * Toggles a MonthFragment row between a collapsed 40dp height and an expanded 120dp height, using
 * the fragment's isExpanded flag as shared state. Each click flips that flag, shows or hides the
 * detail container and extra panel, and swaps the arrow drawable. Only the expansion is animated.
 */
package app.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import android.transition.AutoTransition;
import android.transition.TransitionManager;

public final class ExpandClickListener implements View.OnClickListener {

    public final ImageView arrowIcon;
    public final RelativeLayout detailContainer;
    public final RelativeLayout extraLayout;
    public final RelativeLayout itemLayout;
    public final MonthFragment fragment;
    public final LinearLayout extraPanel;

    public ExpandClickListener(MonthFragment fragment, RelativeLayout detailContainer, LinearLayout extraPanel, RelativeLayout itemLayout, ImageView arrowIcon, RelativeLayout extraLayout) {
        this.fragment = fragment;
        this.detailContainer = detailContainer;
        this.extraPanel = extraPanel;
        this.itemLayout = itemLayout;
        this.arrowIcon = arrowIcon;
        this.extraLayout = extraLayout;
    }

    @Override
    public final void onClick(View expandView) {
        MonthFragment teacherFragment = this.fragment;
        // Converts dp to pixels, and adding 0.5 before the int cast rounds: at density 2.75, 40dp
        // gives 110.5, cast to 110 px, and 120dp gives 330.5, cast to 330 px.
        float displayDensity = teacherFragment.T().getResources().getDisplayMetrics().density;

        if (teacherFragment.isExpanded) {
            // Collapse the view
            teacherFragment.isExpanded = false;
            // 8 is View.GONE and the 0 values below are View.VISIBLE; collapsing applies at once
            // with no transition.
            detailContainer.setVisibility(8);
            extraPanel.setVisibility(8);
            this.itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int) ((displayDensity * 40.0F) + 0.5F)));
            this.arrowIcon.setImageDrawable(teacherFragment.context.getResources().getDrawable(2131230863));
        } else {
            // Expand the view with animation
            teacherFragment.isExpanded = true;
            detailContainer.setVisibility(0);
            extraPanel.setVisibility(0);
            
            ImageView expandIcon = this.arrowIcon;
            expandIcon.setImageDrawable(teacherFragment.context.getResources().getDrawable(2131230864));
            
            // The transitions must start before the new layout params are set, so the 100 ms
            // AutoTransition records the old bounds of both containers and animates them to the
            // taller height.
            AutoTransition fadeTransition = new AutoTransition();
            fadeTransition.setDuration(100L);
            TransitionManager.beginDelayedTransition(this.itemLayout, fadeTransition);
            TransitionManager.beginDelayedTransition(this.extraLayout, fadeTransition);
            
            this.itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int) ((displayDensity * 120.0F) + 0.5F)));
        }
    }
}
