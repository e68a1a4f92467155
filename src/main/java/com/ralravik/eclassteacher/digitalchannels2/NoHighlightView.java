/*
 * An empty-state view that inflates nohighlight_view into itself. When MyApplication.tags contains
 * "T", it replaces the icon, the message color and the message text; otherwise the layout's own
 * values stay.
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

public class NoHighlightView  extends RelativeLayout {

public NoHighlightView(Context context, AttributeSet attrs) {
    super(context, attrs);
    String infService = Context.LAYOUT_INFLATER_SERVICE;
    LayoutInflater li;
    li = (LayoutInflater)context.getSystemService(infService);
    // With attachToRoot true, inflate returns this view, so the lookups on v search the children
    // just inflated.
    View v = li.inflate(R.layout.nohighlight_view, this, true);
    
    
    if (MyApplication.tags.contains("T")) {
        ImageView schoolLogoView = (ImageView) v.findViewById(R.id.objectView);
        schoolLogoView.setImageResource(R.drawable.holiday_icon);
        TextView messageTextView = (TextView) v.findViewById(R.id.messageTextView);
        messageTextView.setTextColor(context.getResources().getColor(R.color.eclass_pink, null));  
        messageTextView.setText(R.string.DC_NoHighlight);  
    }
}
}
