/*
 * Bundles the views of one notice row so NoticeAdapter can refill a reused row from its tag
 * instead of finding each view again; the fields start null and are assigned from outside this
 * class.
 */
package app.notice2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravik.eclassteacher.includes.view.CircularProgressBar;

/**
 * Row views of an eNoticeS list row (NoticeAdapter), kept in the row's tag.
 */
public final class NoticeViewHolder {
    public View rowLayout;
    public TextView titleText;
    public TextView descriptionText;
    public TextView dateText;
    public ImageView dateIcon;
    public TextView allStudentsText;
    public TextView signedStudentsText;
    public TextView countLabelText;
    public CircularProgressBar progressBar;
    public TextView statusText;
    public ImageView statusIcon;
    public ImageView paymentIcon;
    public ImageView studentIcon;
    public View countLayout;
    public TextView studentText;
}
