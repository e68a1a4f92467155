/*
 * Holds public, mutable references to the buttons, layouts, text views and image views of one list
 * row; it has no methods or constructor logic, so every field stays null until assigned.
 */
package app.notice;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

public final class ViewHolder
{
    public LinearLayout toolbarLayout;
    public Button button1;
    public Button button2;
    public Button button3;
    public Button button4;
    public Button button5;
    public RelativeLayout container;

    public RelativeLayout contentLayout;
    /**
     * A Volley NetworkImageView, which can load its picture from a URL, unlike the plain ImageView
     * fields.
     */
    public NetworkImageView thumbnail;
    public TextView titleView;
    public TextView dateView;
    public TextView subtitleText;
    public ImageView badgeIcon;
    public TextView badgeText;
    public RelativeLayout overlayLayout;

    public ImageView attachIcon;
    public LinearLayout bodyLayout;
    public TextView bodyText;
    public Button actionButton;

    public LinearLayout footerLayout;
    public TextView statusText;
    public ImageView icon;

}
