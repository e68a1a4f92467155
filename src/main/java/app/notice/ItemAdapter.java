/*
 * Feeds a list with one of two row kinds: push messages in mode 0, built for a
 * PushMessageFragment, or circulars in mode 1, built for a PageListFragment. Each overridden
 * method switches on mode to pick the row type. Position-based reads go through items via
 * getLesson or getNotice, while allItems holds the other copy of the data. getView recycles rows
 * through view holders: it resets every optional widget, then shows only what the current record
 * calls for, and wires click listeners that receive this adapter.
 */
package app.notice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;

import app.background.ListFilter;
import app.fragments.NoticeViewHolder;
import app.fragments.PageListFragment;
import app.model.Circular;
import app.model.PushMessage;
import app.model.RoomRecord;
import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public final class ItemAdapter extends BaseAdapter implements Filterable {
    /**
     * 0 for push messages, 1 for circulars. Every switch treats any value other than 0 as the
     * circular case.
     */
    public final int mode;
    /**
     * The owning fragment, cast back to PushMessageFragment or PageListFragment according to mode
     * when rows are built.
     */
    public final Fragment host;
    /**
     * Date and time for push messages, date only for circulars, both with
     * Locale.TRADITIONAL_CHINESE.
     */
    public final SimpleDateFormat dateFormat;
    /**
     * Every position-based method reads this list. In mode 0 it is a copy of the caller's list; in
     * mode 1 it is the caller's own list.
     */
    public ArrayList items;
    /**
     * The reverse of items: the caller's own list in mode 0, a copy in mode 1. A later change to
     * the caller's list therefore shows through a different field in each mode.
     */
    public final ArrayList allItems;
    /**
     * Created once per adapter as a ListFilter that receives this adapter and 6 in mode 0 or 7 in
     * mode 1. getFilter returns this same instance each time.
     */
    public final Filter filter;

    public ItemAdapter(PushMessageFragment pushMessageFragment, ArrayList pushMessageList) {
        this.mode = 0;
        this.host = pushMessageFragment;
        this.filter = new ListFilter(this, 6);
        this.allItems = pushMessageList;
        ArrayList newItems = new ArrayList();
        this.items = newItems;

        this.items.addAll(pushMessageList);

        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TRADITIONAL_CHINESE);
    }

    public ItemAdapter(PageListFragment pageListFragment, ArrayList circularList) {
        this.mode = 1;
        this.host = pageListFragment;
        this.filter = new ListFilter(this, 7);
        // This empty list is replaced two lines down, so items ends up being the caller's list
        // itself.
        this.items = new ArrayList();
        this.allItems = new ArrayList();
        this.items = circularList;
        this.allItems.addAll(circularList);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TRADITIONAL_CHINESE);
    }

    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0: {
                return this.items.size();
            }
            default: {
                return this.items.size();
            }
        }
    }

    @Override
    public final Filter getFilter() {
        switch (this.mode) {
            case 0: {
                return (Filter) this.filter;
            }
            default: {
                return (Filter) this.filter;
            }
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.mode) {
            case 0: {
                return this.getLesson(position);
            }
            default: {
                return this.getNotice(position);
            }
        }
    }

    /**
     * Push messages report their messageId as the row id, while circulars use the position.
     */
    @Override
    public final long getItemId(int position) {
        switch (this.mode) {
            case 0: {
                return this.getLesson(position).messageId;
            }
            default: {
                return position;
            }
        }
    }

    /**
     * Both modes inflate a layout only when convertView is null and otherwise reuse the holder
     * kept in the view's tag. Each branch must therefore set every widget an earlier row may have
     * changed. Visibility values are the View constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SimpleDateFormat simpleDateFormat = this.dateFormat;
        Fragment fragment = this.host;
        // Starts true and is cleared for circulars whose allowLateSigning is not 1; mode 0 never
        // reads it.
        boolean signRequired = true;
        switch (this.mode) {
            case 0: {
                PushMessageFragment pushMessageFragment = (PushMessageFragment) fragment;
                View view;
                ViewHolder viewHolder;
                if (convertView == null) {
                    view = LayoutInflater.from(pushMessageFragment.R()).inflate(2131558791, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.container = view.findViewById(2131363065);
                    viewHolder.contentLayout = view.findViewById(2131363063);
                    viewHolder.icon = view.findViewById(2131362511);
                    viewHolder.subtitleText = view.findViewById(2131363375);
                    viewHolder.titleView = view.findViewById(2131363528);
                    viewHolder.badgeIcon = view.findViewById(2131362477);
                    viewHolder.actionButton = view.findViewById(2131361994);
                    viewHolder.bodyLayout = view.findViewById(2131362579);
                    viewHolder.bodyText = view.findViewById(2131363526);
                    viewHolder.thumbnail = view.findViewById(2131362512);
                    viewHolder.dateView = view.findViewById(2131363527);
                    viewHolder.toolbarLayout = view.findViewById(2131362947);
                    viewHolder.button1 = view.findViewById(2131362024);
                    viewHolder.button2 = view.findViewById(2131362019);
                    viewHolder.button3 = view.findViewById(2131361999);
                    viewHolder.button4 = view.findViewById(2131362013);
                    viewHolder.button5 = view.findViewById(2131362017);
                    viewHolder.footerLayout = view.findViewById(2131362605);
                    viewHolder.attachIcon = view.findViewById(2131362500);
                    viewHolder.statusText = view.findViewById(2131363511);
                    viewHolder.overlayLayout = view.findViewById(2131362595);
                    viewHolder.badgeText = view.findViewById(2131363433);
                    view.setTag(viewHolder);
                } else {
                    view = convertView;
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // When MyApplication.tags holds "T", one colour resource and one background
                // replace the defaults on the badge text, the status text and buttons 3 to 5, and
                // a different attach icon is used.
                ArrayList tags = MyApplication.tags;
                if (tags.contains("T")) {
                    int color = pushMessageFragment.application.getResources().getColor(2131100625, null);
                    viewHolder.badgeText.setTextColor(color);
                    viewHolder.button3.setBackgroundResource(2131231685);
                    viewHolder.button3.setTextColor(color);
                    viewHolder.button4.setBackgroundResource(2131231685);
                    viewHolder.button4.setTextColor(color);
                    viewHolder.button5.setBackgroundResource(2131231685);
                    viewHolder.button5.setTextColor(color);
                    viewHolder.attachIcon.setImageResource(2131231274);
                    viewHolder.statusText.setTextColor(color);
                }
                // Any isRead value other than 1 picks the first drawable, not only 0.
                if (this.getLesson(position).isRead != 1) {
                    viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(pushMessageFragment.application, 2131231463));
                } else {
                    viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(pushMessageFragment.application, 2131231415));
                }
                // Reset on every bind because the pinned branches below change this colour on a
                // recycled row.
                viewHolder.container.setBackgroundColor(ContextCompat.getColor(pushMessageFragment.application, 2131100721));
                int roomId = this.getLesson(position).categoryId;
                // A linear scan over the fragment's categories. The first matching roomId wins,
                // and an empty list or no match leaves roomRecord null, which hides the subtitle.
                Iterator iterator = pushMessageFragment.categories.iterator();
                RoomRecord roomRecord;
                // Look up the category whose id matches the message's room id
                do {
                    if (!iterator.hasNext()) {
                        roomRecord = null;
                        break;
                    }
                    roomRecord = (RoomRecord) iterator.next();
                } while (roomId != roomRecord.roomId);
                if (roomRecord != null) {
                    viewHolder.subtitleText.setVisibility(0);
                    // roomCode is shown when e_2.F() returns "en", and roomName otherwise.
                    viewHolder.subtitleText.setText(e_2.F().equals("en") ? roomRecord.roomCode : roomRecord.roomName);
                } else {
                    viewHolder.subtitleText.setVisibility(8);
                }
                viewHolder.titleView.setText(this.getLesson(position).title);
                // A deleted message shows a fixed string instead of its content, and later skips
                // every attachment and action.
                if (this.getLesson(position).isDeleted == 0) {
                    viewHolder.bodyText.setText(this.getLesson(position).content);
                } else {
                    viewHolder.bodyText.setText(pushMessageFragment.X(2131886411));
                }
                viewHolder.dateView.setText(simpleDateFormat.format(this.getLesson(position).timeStamp));
                // Hide every optional part and drop old listeners first, since a recycled row may
                // still carry them from another message. The non-deleted branch then turns on only
                // what this message needs.
                viewHolder.icon.setVisibility(0);
                viewHolder.badgeIcon.setVisibility(8);
                viewHolder.actionButton.setVisibility(8);
                viewHolder.bodyLayout.setVisibility(0);
                viewHolder.overlayLayout.setVisibility(8);
                viewHolder.thumbnail.setVisibility(8);
                viewHolder.toolbarLayout.setVisibility(8);
                viewHolder.button1.setVisibility(8);
                viewHolder.button2.setVisibility(8);
                viewHolder.button3.setVisibility(8);
                viewHolder.button4.setVisibility(8);
                viewHolder.button5.setVisibility(8);
                viewHolder.footerLayout.setVisibility(8);
                viewHolder.thumbnail.setOnClickListener(null);
                viewHolder.actionButton.setOnClickListener(null);
                viewHolder.button1.setOnClickListener(null);
                viewHolder.button2.setOnClickListener(null);
                viewHolder.button3.setOnClickListener(null);
                viewHolder.button4.setOnClickListener(null);
                viewHolder.button5.setOnClickListener(null);
                // The id handed to the star, pin and note listeners is intranetReferenceId, not
                // messageId.
                int messageId = this.getLesson(position).intranetReferenceId;
                if (this.getLesson(position).isDeleted == 0) {
                    String imageUrl = this.getLesson(position).attachmentUrl;
                    // The thumbnail needs a value that is non-null, non-empty and not the literal
                    // text "null". AttachmentClickListener gets 0 here, 1 for the file link and 2
                    // for the meeting URL.
                    if (imageUrl != null && !imageUrl.equals("") && !imageUrl.equals("null")) {
                        viewHolder.thumbnail.setVisibility(0);
                        viewHolder.thumbnail.setImageUrl(imageUrl, pushMessageFragment.syncManager);
                        viewHolder.thumbnail.setOnClickListener(new AttachmentClickListener(this, imageUrl, 0));
                    }
                    String linkUrl = this.getLesson(position).fileAttachmentUrl;
                    // The link's label is fileName, and its click listener sits on badgeText
                    // inside overlayLayout.
                    if (linkUrl != null && !linkUrl.equals("")) {
                        String linkText = this.getLesson(position).fileName;
                        viewHolder.overlayLayout.setVisibility(0);
                        viewHolder.badgeText.setText(linkText);
                        viewHolder.badgeText.setOnClickListener(new AttachmentClickListener(this, linkUrl, 1));
                    }
                    if (this.getLesson(position).isImportant == 1) {
                        viewHolder.badgeIcon.setVisibility(0);
                    }
                    int starred = this.getLesson(position).isStarred;
                    // Star and pin buttons appear only when the fragment enables them, whatever
                    // the message's own flags. The drawable chosen depends on both the flag and
                    // the "T" tag. StarPinClickListener gets the current flag, plus 0 for star or
                    // 1 for pin.
                    if (pushMessageFragment.starredEnabled) {
                        viewHolder.button1.setVisibility(0);
                        if (starred == 1) {
                            int background = tags.contains("T") ? 2131231406 : 2131231675;
                            viewHolder.button1.setBackgroundResource(background);
                        } else {
                            int background = tags.contains("T") ? 2131231405 : 2131231674;
                            viewHolder.button1.setBackgroundResource(background);
                        }
                        viewHolder.button1.setOnClickListener(new StarPinClickListener(this, messageId, starred, 0));
                    }
                    int pinned = this.getLesson(position).isPinned;
                    if (pushMessageFragment.pinnedEnabled) {
                        viewHolder.button2.setVisibility(0);
                        if (pinned == 1) {
                            int background = tags.contains("T") ? 2131231404 : 2131231673;
                            viewHolder.button2.setBackgroundResource(background);
                        } else {
                            int background = tags.contains("T") ? 2131231403 : 2131231672;
                            viewHolder.button2.setBackgroundResource(background);
                        }
                        viewHolder.button2.setOnClickListener(new StarPinClickListener(this, messageId, pinned, 1));
                    }
                    String moduleId = this.getLesson(position).moduleRecordId;
                    String moduleType = this.getLesson(position).fromModule;
                    // Both moduleRecordId and fromModule must be set and not "null" for button3. A
                    // fromModule of "SLRS_lesson" picks a different label resource.
                    if (moduleId != null && !moduleId.equals("") && !moduleId.equals("null")) {
                        if (moduleType != null && !moduleType.equals("") && !moduleType.equals("null")) {
                            viewHolder.button3.setVisibility(0);
                            int label = moduleType.equals("SLRS_lesson") ? 2131886412 : 2131887230;
                            viewHolder.button3.setText(pushMessageFragment.X(label));
                            viewHolder.button3.setOnClickListener(new ModuleOpenClickListener(this, moduleId, position, moduleType));
                        }
                    }
                    String actionUrl = this.getLesson(position).meetingUrl;
                    if (actionUrl != null && !actionUrl.equals("") && !actionUrl.equals("null")) {
                        viewHolder.button4.setVisibility(0);
                        viewHolder.button4.setOnClickListener(new AttachmentClickListener(this, actionUrl, 2));
                    }
                    // With responseNoted 1, a recorded responseNotedTime shows the footer, and a
                    // missing time shows button5 with a NoteClickListener. Any other responseNoted
                    // value shows neither.
                    int confirmRequired = this.getLesson(position).responseNoted;
                    Date date = this.getLesson(position).responseNotedTime;
                    if (confirmRequired == 1) {
                        if (date != null) {
                            viewHolder.footerLayout.setVisibility(0);
                        } else {
                            viewHolder.button5.setVisibility(0);
                            viewHolder.button5.setOnClickListener(new NoteClickListener(messageId, 0, this));
                        }
                    }
                    // The toolbar row is shown if at least one of its children is visible, so its
                    // visibility follows from the checks above.
                    if (viewHolder.button1.getVisibility() == 0 || viewHolder.button2.getVisibility() == 0 || viewHolder.button3.getVisibility() == 0 || viewHolder.button4.getVisibility() == 0 || viewHolder.button5.getVisibility() == 0 || viewHolder.footerLayout.getVisibility() == 0) {
                        viewHolder.toolbarLayout.setVisibility(0);
                    }
                    // Background choice depends first on whether the toolbar is shown. A pinned
                    // message, meaning pinnedEnabled and isPinned 1, hides the icon and tints the
                    // container. For example, with pinnedEnabled true and isPinned 1, button2 is
                    // visible, so the toolbar is shown and the pinned branch with the toolbar
                    // runs. Unpinned rows with a toolbar take their background from the "T" tag.
                    if (viewHolder.toolbarLayout.getVisibility() == 8) {
                        if (pushMessageFragment.pinnedEnabled && pinned == 1) {
                            viewHolder.icon.setVisibility(8);
                            int color = tags.contains("T") ? 2131100621 : 2131100632;
                            viewHolder.container.setBackgroundColor(ContextCompat.getColor(pushMessageFragment.application, color));
                            viewHolder.contentLayout.setBackgroundResource(2131230961);
                        } else {
                            viewHolder.contentLayout.setBackgroundResource(2131230959);
                        }
                    } else if (pushMessageFragment.pinnedEnabled && pinned == 1) {
                        viewHolder.icon.setVisibility(8);
                        int color = tags.contains("T") ? 2131100621 : 2131100632;
                        viewHolder.container.setBackgroundColor(ContextCompat.getColor(pushMessageFragment.application, color));
                        if (tags.contains("T")) {
                            viewHolder.contentLayout.setBackgroundResource(2131231684);
                        } else {
                            viewHolder.contentLayout.setBackgroundResource(2131230963);
                        }
                    } else if (tags.contains("T")) {
                        viewHolder.contentLayout.setBackgroundResource(2131231683);
                    } else {
                        viewHolder.contentLayout.setBackgroundResource(2131230962);
                    }
                } else {
                    // Deleted messages get the same background as an undecorated live message.
                    viewHolder.contentLayout.setBackgroundResource(2131230959);
                }
                return view;
            }
            default: {
                Fragment pageListFragment = (PageListFragment) fragment;
                View view;
                NoticeViewHolder noticeViewHolder;
                if (convertView == null) {
                    view = LayoutInflater.from(pageListFragment.R()).inflate(2131558551, parent, false);
                    noticeViewHolder = new NoticeViewHolder();
                    noticeViewHolder.numberText = view.findViewById(2131363407);
                    noticeViewHolder.titleText = view.findViewById(2131363412);
                    noticeViewHolder.dateText = view.findViewById(2131363411);
                    noticeViewHolder.statusIcon = view.findViewById(2131362448);
                    noticeViewHolder.statusText = view.findViewById(2131363409);
                    noticeViewHolder.signedText = view.findViewById(2131363410);
                    noticeViewHolder.expiredText = view.findViewById(2131363406);
                    noticeViewHolder.indicatorIcon = view.findViewById(2131362449);
                    view.setTag(noticeViewHolder);
                } else {
                    view = convertView;
                    noticeViewHolder = (NoticeViewHolder) convertView.getTag();
                }
                noticeViewHolder.numberText.setText(this.getNotice(position).circularNumber);
                noticeViewHolder.titleText.setText(this.getNotice(position).text);
                noticeViewHolder.dateText.setText(simpleDateFormat.format(this.getNotice(position).dateStart));
                // level 1 marks the circular as signed, and that state takes precedence over every
                // other.
                boolean signed = this.getNotice(position).level == 1;
                if (this.getNotice(position).allowLateSigning != 1) {
                    signRequired = false;
                }
                // dateEnd must be non-null or this line throws.
                boolean pastEnd = this.getNotice(position).dateEnd.before(new Date());
                // Signed rows show only signedText. Unsigned rows that allow late signing show a
                // status pair, one form past the end date and the pending form before it. Unsigned
                // rows without late signing show only expiredText once past the end, and the
                // pending pair otherwise. Example: level 0, allowLateSigning 0 and a dateEnd
                // before now give pastEnd true and the expired row. INVISIBLE on the indicator
                // keeps its space in the row.
                if (signed) {
                    noticeViewHolder.indicatorIcon.setVisibility(4);
                    noticeViewHolder.statusIcon.setVisibility(8);
                    noticeViewHolder.statusText.setVisibility(8);
                    noticeViewHolder.signedText.setVisibility(0);
                    noticeViewHolder.expiredText.setVisibility(8);
                } else if (signRequired) {
                    noticeViewHolder.indicatorIcon.setVisibility(0);
                    if (pastEnd) {
                        noticeViewHolder.statusIcon.setVisibility(0);
                        noticeViewHolder.statusIcon.setImageResource(2131231428);
                        noticeViewHolder.statusText.setVisibility(0);
                        noticeViewHolder.statusText.setText(pageListFragment.X(2131886598));
                        noticeViewHolder.statusText.setTextColor(pageListFragment.W().getColor(2131099869));
                        noticeViewHolder.signedText.setVisibility(8);
                        noticeViewHolder.expiredText.setVisibility(8);
                    } else {
                        this.bindStatus(noticeViewHolder);
                    }
                } else if (pastEnd) {
                    noticeViewHolder.indicatorIcon.setVisibility(4);
                    noticeViewHolder.statusIcon.setVisibility(8);
                    noticeViewHolder.statusText.setVisibility(8);
                    noticeViewHolder.signedText.setVisibility(8);
                    noticeViewHolder.expiredText.setVisibility(0);
                } else {
                    noticeViewHolder.indicatorIcon.setVisibility(0);
                    this.bindStatus(noticeViewHolder);
                }
                return view;
            }
        }
    }

    /**
     * Push-message rows always report disabled, so the list never treats them as clickable and all
     * interaction goes through the listeners set in getView. Circular rows are disabled only when
     * their entry is null; otherwise they defer to BaseAdapter, which returns true.
     */
    @Override
    public final boolean isEnabled(int n) {
        switch (this.mode) {
            case 0: {
                return false;
            }
        }
        if (this.getNotice(n) == null) {
            return false;
        }
        return super.isEnabled(n);
    }

    /**
     * Shows the pending state: the status icon, plus R.string.Pending text in red, with the signed
     * and expired labels hidden. Valid only in mode 1, since it casts host to PageListFragment.
     */
    public void bindStatus(NoticeViewHolder holder) {
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.statusIcon.setImageResource(2131231427);
        holder.statusText.setVisibility(View.VISIBLE);
        Fragment fragment = (PageListFragment) this.host;
        holder.statusText.setText(fragment.X(R.string.Pending));
        holder.statusText.setTextColor(fragment.W().getColor(R.color.red));
        holder.signedText.setVisibility(View.GONE);
        holder.expiredText.setVisibility(View.GONE);
    }

    /**
     * Both accessors cast without checking, so calling the other mode's accessor throws
     * ClassCastException. The position must lie within items.
     */
    public Circular getNotice(int position) {
        return (Circular) this.items.get(position);
    }

    public PushMessage getLesson(int position) {
        return (PushMessage) this.items.get(position);
    }
}
