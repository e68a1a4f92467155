/*
 * Supplies dropdown rows and highlights the one whose text matches the current text of the
 * GroupChatFragment passed in. updateColorStates derives two color state lists from that
 * fragment's tintList and tintColor and caches them in fields. getView reads those fields to give
 * the matching row a tinted, optionally rippling background, and gives every other row none. The
 * constructor runs updateColorStates once, so the fields must be recomputed whenever the
 * fragment's tint values change.
 */
package app.ui;

import app.color.ColorMixer;
import app.drawable.DrawableTint;
import app.view.ViewRegistry;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.WeakHashMap;

public final class DropdownColorAdapter extends ArrayAdapter<String> {
    public final GroupChatFragment spinner;
    /**
     * Pressed-state overlay for the ripple; null when the fragment had no tintList at the last
     * update.
     */
    public ColorStateList rippleColor;
    /**
     * Tint laid over the highlight color; null unless the fragment had a nonzero tintColor and a
     * tintList at the last update.
     */
    public ColorStateList tintList;

    public DropdownColorAdapter(GroupChatFragment spinner,Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        this.spinner = spinner;
        updateColorStates();
    }

    public final void updateColorStates() {
        ColorStateList list;
        ColorStateList selected = this.spinner.tintList;

        ColorStateList ripple = null;
        if (selected != null) {
            // Pressed color from the fragment's list, or 0 when no entry matches. The built list
            // maps pressed to that color and any other state to transparent, so the ripple shows
            // only while the row is touched.
            int techColor = selected.getColorForState(new int[]{android.R.attr.state_pressed}, 0);
            list = new ColorStateList(new int[][]{
                {android.R.attr.state_pressed}, new int[]{}
            }, new int[]{techColor, Color.TRANSPARENT});
        } else {
            list = null;
        }
        this.rippleColor = list;
        if (this.spinner.tintColor != 0 && this.spinner.tintList != null) {
            // ColorStateList uses the first entry whose states match, so the empty set must come
            // last as the fallback. The negative ids require not-pressed, which leaves pressed
            // rows to the ripple. For example, a selected, unpressed row gets blend(selected tint,
            // tintColor), and an idle row gets tintColor itself.
            int[][] arrays = new int[][]{
                {android.R.attr.state_selected, -android.R.attr.state_pressed},
                {android.R.attr.state_hovered, -android.R.attr.state_pressed},
                {}
            };

            int selectedtint = this.spinner.tintList.getColorForState(arrays[0], 0);
            int hoverdtint = this.spinner.tintList.getColorForState(arrays[1], 0);
            ripple = new ColorStateList(arrays, new int[]{
                ((ColorMixer.blend(selectedtint, this.spinner.tintColor))),
                ((ColorMixer.blend(hoverdtint, this.spinner.tintColor))),
                this.spinner.tintColor
            });
        }

        this.tintList = ripple;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Drawable drawable = null;
            // Every row other than the matching one gets a null background, which also clears a
            // highlight left on a recycled convertView. Without a ripple color, the plain color
            // drawable is used unwrapped.
            if (this.spinner.getText().toString().contentEquals(textView.getText()) && this.spinner.tintColor != 0) {
                ColorDrawable colorDrawable = new ColorDrawable(this.spinner.tintColor);
                if (this.rippleColor != null) {
                    DrawableTint.setTintList(colorDrawable, tintList);
                    drawable = new RippleDrawable(rippleColor, colorDrawable, null);
                } else {
                    drawable = colorDrawable;
                }
            }
            WeakHashMap views = ViewRegistry.views;
            textView.setBackground(drawable);
        }
        return view;
    }
}
