/*
 * A RelativeLayout placeholder that inflates the no-photo layout into itself. When the
 * application's shared tags contain "T", it swaps in the teacher icon and the teacher's inactive
 * card text colour.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

public class NoPhotoView extends RelativeLayout {
    public NoPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root with attachToRoot true adds the inflated views as children of this
        // layout and returns this layout, so the lookups below search those children.
        View v = inflater.inflate(R.layout.view_nophoto, this, true);

// to set color of img and text
        if (MyApplication.tags.contains("T")) {
            ((ImageView) v.findViewById(R.id.nophoto_image))
                    .setImageResource(R.drawable.navbar_appicon_teacher);
            ((TextView) v.findViewById(R.id.nophoto_text))
                    .setTextColor(context.getResources().getColor(R.color.card_text_inactive_teacher, null));
        }
    }
}
