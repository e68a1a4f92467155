/*
 * Serves three kinds of RecyclerView list from one adapter class, with the layout picked by the
 * viewType given to the constructor rather than row by row. Type 0 shows ImageUploader upload rows
 * with progress, type 1 shows Survey rows with due dates and submission status, and any other
 * value shows a grid of FileItem photos loaded from web URLs. Callers must fill items, owner and
 * extra before the adapter is used. Taps go to LeaveActionClickListener with this adapter, or to
 * RowClickListener with the owner.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import app.groupmessage.ImageHolder;
import app.leave.LeaveActionClickListener;
import app.main.fragments.RecordListFragment;
import app.main.fragments.SurveyRowHolder;
import app.model.FileItem;
import app.model.ImageUploader;
import app.model.Survey;
import app.tasks.AppUtils;
import app.ui.RowClickListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import androidx.recyclerview.widget.RecyclerView;

public final class MultiTypeAdapter extends RecyclerView.Adapter {
  /**
   * Every view type reads its rows from this list by position, so it must be set before the first
   * count is asked for.
   */
  public ArrayList items;
  public Object owner;
  /**
   * Cast where it is used: it must be a MyApplication for type 0 and the grid, and a
   * SimpleDateFormat for type 1; any other object throws ClassCastException.
   */
  public Object extra;
  public final int viewType;

  public MultiTypeAdapter(int viewType) {
    this.viewType = viewType;
  }

  @Override
  public final int a() {
    // Every view type reports the size of items.
    switch (this.viewType) {
      case 0:
      case 1:
      default:
        return this.items.size();
    }
  }

  @Override
  public long b(int i) {
    // Type 2 returns the position itself; other types defer to the superclass.
    switch (this.viewType) {
      case 2:
        break;
      default:
        return super.b(i);
    }
    return i;
  }

  @Override
  public final void f(RecyclerView.ViewHolder itemViewHolder, int i) {
    // Binding switches on the adapter's own viewType, not on a per-row type, so all rows of one
    // adapter share one layout.
    switch (this.viewType) {
      case 0:
        ProgressViewHolder progressViewHolder = (ProgressViewHolder) itemViewHolder;
        ImageUploader imageUploader = (ImageUploader) this.items.get(i);
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(imageUploader.preview, 0, imageUploader.preview.length);
        progressViewHolder.thumbnail.setImageBitmap(decodeByteArray);
        progressViewHolder.label.setText(imageUploader.name);
        progressViewHolder.progressBar.setVisibility(0);
        progressViewHolder.progressBar.setMax(100);
        int i2 = imageUploader.state;
        Context context = (MyApplication) this.extra;
        // State 0 fills the bar and shows ok, state 1 shows retry, and state 2 shows cancel wired
        // to LeaveActionClickListener. Any other state makes the button INVISIBLE (4), so it keeps
        // its space in the row. Only state 2 gets a listener; the others clear theirs because
        // holders are recycled.
        if (i2 != 0) {
          if (i2 != 1) {
            if (i2 != 2) {
              progressViewHolder.removeButton.setVisibility(4);
            } else {
              progressViewHolder.removeButton.setBackground(context.getDrawable(R.drawable.ic_cancel));
              progressViewHolder.progressBar.setVisibility(0);
              progressViewHolder.removeButton.setVisibility(0);
              progressViewHolder.removeButton.setOnClickListener(new LeaveActionClickListener(i, 1, this));
            }
          } else {
            progressViewHolder.removeButton.setBackground(context.getDrawable(R.drawable.ic_retry));
            progressViewHolder.progressBar.setVisibility(0);
            progressViewHolder.removeButton.setVisibility(0);
            progressViewHolder.removeButton.setOnClickListener(null);
          }
        } else {
          progressViewHolder.progressBar.setProgress(100, true);
          progressViewHolder.removeButton.setBackground(context.getDrawable(R.drawable.ic_ok));
          progressViewHolder.removeButton.setVisibility(0);
          progressViewHolder.removeButton.setOnClickListener(null);
          progressViewHolder.progressBar.setVisibility(0);
        }
        if (i2 == 2) {
          // In state 2, progress is a fraction: 0.42 becomes 42 of 100, and 0.999 truncates to 99.
          // At 1.0 or more, the icon switches to ok and the bar is GONE, while the cancel listener
          // set above stays attached.
          double d = imageUploader.progress;
          if (d < 1.0d) {
            progressViewHolder.progressBar.setProgress((int) (d * 100.0d), true);
            progressViewHolder.progressBar.setVisibility(0);
            return;
          } else {
            progressViewHolder.removeButton.setBackground(context.getDrawable(R.drawable.ic_ok));
            progressViewHolder.progressBar.setVisibility(8);
            return;
          }
        } else {
          return;
        }
      case 1:
        SurveyRowHolder surveyRowHolder2 = (SurveyRowHolder) itemViewHolder;
        Survey survey = (Survey) this.items.get(i);
        String format = ((SimpleDateFormat) this.extra).format(survey.dateStart);
        String format2 = ((SimpleDateFormat) this.extra).format(survey.dateEnd);
        // This is the number of milliseconds from now to the end date. toDays truncates, so 50
        // hours left gives 2 days and 10 hours left gives 0.
        long time = survey.dateEnd.getTime() - new Date().getTime();
        long days = TimeUnit.MILLISECONDS.toDays(time);
        surveyRowHolder2.labelFirst.setText(format);
        surveyRowHolder2.labelThird.setText(survey.text);
        int i3 = survey.recordStatus;
        // The urgent style applies only while the end is at least 0 and under 3 whole days away
        // and recordStatus is 0. Its message gets days + 1, so 10 hours left reads as 1 and 50
        // hours as 3. In every other case the end date is shown in grey with a clock icon.
        if (days >= 3 || days < 0 || time < 0 || i3 != 0) {
          surveyRowHolder2.iconFirst.setImageResource(R.drawable.ic_clock);
          surveyRowHolder2.labelSecond.setText(format2);
          surveyRowHolder2.labelSecond.setTextColor(surveyRowHolder2.a.getResources().getColor(R.color.grey5, null));
        } else {
          surveyRowHolder2.iconFirst.setImageResource(R.drawable.ic_time_leave);
          surveyRowHolder2.labelSecond.setText(surveyRowHolder2.a.getResources().getString(R.string.leave_due_date_info, Long.valueOf(days + 1)));
          surveyRowHolder2.labelSecond.setTextColor(surveyRowHolder2.a.getResources().getColor(R.color.error, null));
        }
        // With recordStatus 0, a sortIndex of 1 shows done in the success color with both icons
        // hidden, and any other sortIndex shows go with the ic_right and next icons. A nonzero
        // recordStatus shows the no-submission text with an error icon and no next icon.
        if (i3 == 0) {
          if (survey.sortIndex == 1) {
            surveyRowHolder2.iconSecond.setVisibility(8);
            surveyRowHolder2.labelFourth.setTextColor(surveyRowHolder2.a.getResources().getColor(R.color.success, null));
            surveyRowHolder2.labelFourth.setText(surveyRowHolder2.a.getResources().getString(R.string.done));
            surveyRowHolder2.iconThird.setVisibility(8);
            return;
          }
          surveyRowHolder2.iconSecond.setVisibility(0);
          surveyRowHolder2.iconSecond.setImageResource(R.drawable.ic_right);
          surveyRowHolder2.labelFourth.setTextColor(surveyRowHolder2.a.getResources().getColor(R.color.pt_accent, null));
          surveyRowHolder2.labelFourth.setText(surveyRowHolder2.a.getResources().getString(R.string.go));
          surveyRowHolder2.iconThird.setVisibility(0);
          return;
        }
        surveyRowHolder2.iconSecond.setVisibility(0);
        surveyRowHolder2.iconSecond.setImageResource(R.drawable.ic_error);
        surveyRowHolder2.labelFourth.setText(surveyRowHolder2.a.getResources().getString(R.string.no_submission));
        surveyRowHolder2.labelFourth.setTextColor(surveyRowHolder2.a.getResources().getColor(R.color.status_no_submission, null));
        surveyRowHolder2.iconThird.setVisibility(8);
        return;
      default:
        ImageHolder imageHolder = (ImageHolder) itemViewHolder;
        FileItem fileItem = (FileItem) this.items.get(i);
        // All three checks must pass: the name must parse as a java.net.URL, satisfy
        // URLUtil.isValidUrl and match Patterns.WEB_URL. A bare name such as photo.jpg fails the
        // first check with MalformedURLException, and then no image is requested.
        boolean isWebUrl = true;
        try {
          new URL(fileItem.fileName);
          if (!URLUtil.isValidUrl(fileItem.fileName)) {
            isWebUrl = false;
          } else {
            isWebUrl = Patterns.WEB_URL.matcher(fileItem.fileName).matches();
          }
        } catch (MalformedURLException unused) {
          isWebUrl = false;
        }
        // Only well-formed web URLs are loaded into the thumbnail.
        if (isWebUrl) {
          ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.c((MyApplication) this.extra)
              .m(fileItem.fileName).i(R.drawable.ic_picture)).d(r3.k_2.b)).n()).e()).w(imageHolder.imageView);
        }
        // The whole cell is clickable whatever the URL check found, and its position is passed to
        // LeaveActionClickListener.
        imageHolder.a.setOnClickListener(new LeaveActionClickListener(i, 5, this));
        return;
    }
  }

  @Override
  public final RecyclerView.ViewHolder g(ViewGroup viewGroup, int i) {
    // The viewType argument is ignored and the adapter's own viewType picks the layout. Each
    // holder's view fields are filled here, so these holders work only when this method creates
    // them.
    switch (this.viewType) {
      case 0:
        // Uses the same chat_thumb_list row as HeaderSectionAdapter, with deleteBtn serving as the
        // status button.
        View view = AppUtils.inflate(viewGroup, R.layout.chat_thumb_list, viewGroup, false);
        ProgressViewHolder progressViewHolder = new ProgressViewHolder(view);
        progressViewHolder.label = (TextView) view.findViewById(R.id.fileName);
        progressViewHolder.thumbnail = (ImageView) view.findViewById(R.id.thumb);
        progressViewHolder.removeButton = (ImageButton) view.findViewById(R.id.deleteBtn);
        progressViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        return progressViewHolder;
      case 1:
        View rowView = AppUtils.inflate(viewGroup, R.layout.leave_list_row, viewGroup, false);
        SurveyRowHolder surveyRowHolder = new SurveyRowHolder(rowView);
        ImageView typeIcon = (ImageView) rowView.findViewById(R.id.typeIcon);
        surveyRowHolder.iconFirst = (ImageView) rowView.findViewById(R.id.dueDateIcon);
        surveyRowHolder.labelFirst = (TextView) rowView.findViewById(R.id.dateStart);
        surveyRowHolder.iconSecond = (ImageView) rowView.findViewById(R.id.statusIcon);
        surveyRowHolder.labelSecond = (TextView) rowView.findViewById(R.id.dueDate);
        surveyRowHolder.labelThird = (TextView) rowView.findViewById(R.id.name);
        surveyRowHolder.iconThird = (ImageView) rowView.findViewById(R.id.nextIcon);
        surveyRowHolder.labelFourth = (TextView) rowView.findViewById(R.id.status);
        // The listener is attached once, when the holder is created, and it receives the holder
        // rather than a position. owner must be a RecordListFragment, or this cast throws.
        rowView.setOnClickListener(new RowClickListener(surveyRowHolder, 1, (RecordListFragment) this.owner));
        return surveyRowHolder;
      default:
        View gridItemView = AppUtils.inflate(viewGroup, R.layout.dc2_photo_grid_item, viewGroup, false);
        ImageHolder imageHolder = new ImageHolder(gridItemView);
        imageHolder.imageView = (ImageView) gridItemView.findViewById(R.id.photoImage);
        return imageHolder;
    }
  }
}
