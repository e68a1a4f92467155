/*
 * Drives one of two lists chosen by kind: kind 0 is a media grid whose first cell is a menu button
 * and whose other cells show an image or a video frame, and any other kind is a list of message
 * groups showing name, latest message, time and unread count. Callers set the public fields before
 * the list binds, and their meaning depends on kind: host is a prefix string joined to item names
 * for kind 0 but a MessageDatabase for the message list. Bound cells pass clicks to ClickHandler
 * with tag 6 for a media item or 11 for a group row.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.RoundedFadeInNetworkImageView;
import com.bumptech.glide.e_2;

import app.appkey.AppDataManager;
import builders.BuilderFactory;
import app.resources.ColorUtils;
import app.database.MessageDatabase;
import android.text.format.DateUtils;
import app.listeners.TaggedClickListener;
import app.listeners2.ClickHandler;
import app.model.MessageGroup;
import app.model.ParcelableLesson;
import app.model.SchoolEvent;
import app.model.StudentItem;
import app.model.UserInfo;
import androidx.recyclerview.widget.RecyclerView;
import app.tasks.AppUtils;
import app.text.StringUtils;
import app.ui.TabTouchListener;
import app.groupmessage.ListViewHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class MixedItemAdapter extends RecyclerView.Adapter {
    public final int kind;

    /**
     * Cast to AppDataManager and handed to setImageUrl when kind 0 loads remote images.
     */
    public Object callback;
    public Object host;
    /**
     * The viewer's UserInfo; its appUserInfoId is compared with each sender's id and passed to
     * getGroupMembers.
     */
    public Object schoolInfo;
    /**
     * ParcelableLesson entries for kind 0 and MessageGroup entries otherwise; getItemCount reads
     * its size, so it must be non-null once the list is attached.
     */
    public ArrayList items;
    /**
     * Cast to MyApplication when kind 0 opens local files.
     */
    public Context context;
    /**
     * In kind 0 selects decoding from disk over remote loading; in the message list it turns on
     * the coloured status divider for groupType 1.
     */
    public boolean localMode;

    public MixedItemAdapter(int i) {
        this.kind = i;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (this.kind) {
            case 0:
                // Both kinds inflate without attaching to parent, since RecyclerView adds the view
                // itself; viewType is not consulted, so each adapter yields a single holder type.
                itemView = AppUtils.inflate(parent, 2131558694, parent, false);
                MediaViewHolder fragmentHolder = new MediaViewHolder(itemView);
                fragmentHolder.photoView = (RoundedFadeInNetworkImageView) itemView.findViewById(2131362373);
                fragmentHolder.badgeView = (ImageView) itemView.findViewById((int) 2131362508);
                fragmentHolder.thumbnailView = (ImageView) itemView.findViewById((int) 2131362523);
                fragmentHolder.menuView = (ImageView) itemView.findViewById((int) 2131362403);
                fragmentHolder.overlayView = (ImageView) itemView.findViewById((int) 2131362881);
                return fragmentHolder;
            default:
                itemView = AppUtils.inflate(parent, 2131558674, parent, false);
                ListViewHolder listHolder = new ListViewHolder(itemView);
                listHolder.headerView = itemView.findViewById((int) 2131361961);
                listHolder.divider = itemView.findViewById((int) 2131363103);
                listHolder.titleText = (TextView) itemView.findViewById((int) 2131363593);
                listHolder.senderText = (TextView) itemView.findViewById((int) 2131363557);
                listHolder.contentText = (TextView) itemView.findViewById((int) 2131363379);
                listHolder.dateText = (TextView) itemView.findViewById((int) 2131363383);
                listHolder.countText = (TextView) itemView.findViewById((int) 2131363382);
                listHolder.iconImage = (ImageView) itemView.findViewById((int) 2131362494);
                listHolder.avatarImage = (ImageView) itemView.findViewById((int) 2131362458);
                return listHolder;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (this.kind) {
            case 0: {
                MediaViewHolder photoHolder = (MediaViewHolder) viewHolder;
                // The first cell only shows the menu button
                if (position == 0) {
                    photoHolder.photoView.setVisibility(View.GONE);
                    photoHolder.thumbnailView.setVisibility(View.GONE);
                    photoHolder.badgeView.setVisibility(View.GONE);
                    photoHolder.overlayView.setVisibility(View.GONE);
                    photoHolder.menuView.setVisibility(View.VISIBLE);
                    // Position 0 never reads items, so whatever sits at index 0 is not displayed
                    // and real media start at index 1.
                    photoHolder.menuView.setOnClickListener(new TaggedClickListener(10, this));
                    photoHolder.photoView.setOnTouchListener(new TabTouchListener(1));
                    return;
                }
                // Each view's visibility is set again on every bind because holders are reused,
                // and a holder last bound as the menu cell needs its photo and badge back.
                photoHolder.thumbnailView.setVisibility(View.GONE);
                photoHolder.badgeView.setVisibility(View.VISIBLE);
                ParcelableLesson parcelableLesson = (ParcelableLesson) this.items.get(position);
                RoundedFadeInNetworkImageView photoView = photoHolder.photoView;
                photoView.setVisibility(View.VISIBLE);
                String name = parcelableLesson.name;
                String prefix = (String) this.host;
                // Local mode decodes from files on disk; otherwise the image is fetched from the
                // prefix followed by the name.
                if (this.localMode) {
                    Uri fromFile = Uri.fromFile(new File(parcelableLesson.name));
                    // A name ending in ".mp4" or ".mov" counts as video here.
                    if (name != null && (name.endsWith(".mp4") || name.endsWith(".mov"))) {
                        // Writing location mutates the item itself, and the overlay check further
                        // down reads it back.
                        parcelableLesson.location = "Video";
                        String str2 = BuilderFactory.create(prefix).append(parcelableLesson.name).toString();
                        File file = new File(name);
                        Uri parse = Uri.parse(str2);
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        Bitmap frame;
                        try {
                            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                            // Takes the frame at 1,000,000 microseconds, one second into the
                            // video; a null frame leaves the view's image unchanged.
                            frame = mediaMetadataRetriever.getFrameAtTime(1000000L);
                        } finally {
                            // Releasing in finally frees the retriever whether or not reading the
                            // frame throws; a failing release is only logged.
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Exception releaseError) {
                                releaseError.printStackTrace();
                            }
                        }
                        if (frame != null) {
                            photoView.setLocalImageBitmap(frame);
                        }
                    } else {
                        if (name != null) {
                            parcelableLesson.location = "Photo";
                        }
                        String path = parcelableLesson.name;
                        File file2 = new File(path);
                        String parent = file2.getParent();
                        // For an absolute name such as /a/b/c.jpg the parent is /a/b and the
                        // rebuilt path is /a/b plus /c.jpg, the same absolute path; for a relative
                        // name the prefix test fails and the name is used as given.
                        if (parent != null && file2.getAbsolutePath().startsWith(parent)) {
                            path = StringUtils.concat(parent, file2.getAbsolutePath().substring(parent.length()));
                        }
                        Uri uri = Uri.fromFile(new File(path));
                        // try-with-resources closes the stream after decoding, including when
                        // decoding fails.
                        try (InputStream inputStream = ((MyApplication) this.context).getContentResolver().openInputStream(uri)) {
                            // A file that cannot be opened is logged and the cell's image is
                            // cleared.
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            // decodeStream returns null for data it cannot decode, which clears
                            // the image and skips the resize below.
                            photoView.setLocalImageBitmap(bitmap);
                            if (bitmap != null) {
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                // The view takes the bitmap's pixel size, so a 640 by 480 bitmap
                                // gives a 640 by 480 view, and requestLayout applies it.
                                photoView.getLayoutParams().width = width;
                                photoView.getLayoutParams().height = height;
                                photoView.requestLayout();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            photoView.setLocalImageBitmap(null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Remote items pass the prefix followed by the name, together with the
                    // AppDataManager, to setImageUrl.
                    String str3 = BuilderFactory.create(prefix).append(parcelableLesson.name).toString();
                    AppDataManager appDataManager = (AppDataManager) this.callback;
                    photoView.setImageUrl(str3, appDataManager);
                    photoView.setVisibility(View.VISIBLE);
                }
                // Only a location equal to "Video" shows the overlay; null or any other value
                // makes it INVISIBLE, which keeps its space in the layout, unlike GONE.
                String str = parcelableLesson.location;
                boolean z = str != null ? str.equals("Video") : false;
                // The menu button is hidden on every non-first cell in case the holder was last
                // bound as the menu cell.
                photoHolder.menuView.setVisibility(View.GONE);
                photoHolder.overlayView.setVisibility(View.VISIBLE);
                if (z) {
                    photoHolder.overlayView.setVisibility(View.VISIBLE);
                } else {
                    photoHolder.overlayView.setVisibility(View.INVISIBLE);
                }
                // A new handler is attached on each bind so a click carries the item now shown in
                // this cell.
                photoView.setOnClickListener(new ClickHandler(this, 6, parcelableLesson));
                return;
            }
            default: {
                ListViewHolder messageHolder = (ListViewHolder) viewHolder;
                // host must be a MessageDatabase here; it is opened with its stored key and every
                // read below runs inside one transaction, which is ended before the connection is
                // released at the end of the method.
                MessageDatabase messageDatabase = (MessageDatabase) this.host;
                messageDatabase.openDatabase(messageDatabase.encryptionKey);
                messageDatabase.beginTransaction();
                MessageGroup messageGroup = (MessageGroup) this.items.get(position);
                SchoolEvent latestMessage = messageDatabase.getLatestMessage(messageGroup.id);
                UserInfo sender = null;
                String timeText;
                // With no latest message the time, sender and message text all end up empty.
                if (latestMessage != null) {
                    Date date = latestMessage.eventDate;
                    // Messages from today show the time as HH:mm, such as 14:05; older ones show
                    // the date as yyyy/MM/dd.
                    SimpleDateFormat simpleDateFormat = DateUtils.isToday(date.getTime())
                            ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("yyyy/MM/dd");
                    timeText = simpleDateFormat.format(date);
                    // The message's startHour is looked up as a group member id and that member's
                    // total as a user id; if the first lookup returns null, sender stays null and
                    // the sender text becomes empty.
                    StudentItem groupMemberById = messageDatabase.getGroupMemberById(latestMessage.startHour);
                    if (groupMemberById != null) {
                        sender = messageDatabase.getUserInfoByUserId(groupMemberById.total);
                    }
                } else {
                    timeText = "";
                }
                int groupType = messageGroup.groupType;
                UserInfo userInfo = (UserInfo) this.schoolInfo;
                Context context = this.context;
                String groupName;
                String senderName;
                // groupType 0 hides the divider and titles the row with the group's own name;
                // groupType 1 builds the title from member names, and any other type leaves title
                // and sender empty.
                if (groupType == 0) {
                    messageHolder.divider.setVisibility(View.GONE);
                    // englishName is used when e_2.F() equals "en" and chineseName otherwise; the
                    // same test picks the sender's and members' names below.
                    groupName = e_2.F().equals("en") ? messageGroup.englishName : messageGroup.chineseName;
                    // When the sender has the viewer's own appUserInfoId, a fixed string resource
                    // replaces the sender's name.
                    senderName = sender != null
                            ? sender.appUserInfoId == userInfo.appUserInfoId ? context.getResources().getString(2131887240)
                            : e_2.F().equals("en") ? sender.englishName : sender.chineseName : "";
                } else if (groupType == 1) {
                    ArrayList members = messageDatabase.getGroupMembers(messageGroup.id, userInfo.appUserInfoId, true);
                    groupName = "";
                    // Names are joined with ", " between them and nothing after the last, so
                    // members A, B and C give "A, B, C"; with no members the title stays empty.
                    for (int i = 0; i < members.size(); i++) {
                        UserInfo userInfoByUserId = messageDatabase.getUserInfoByUserId(((StudentItem) members.get(i)).total);
                        if (e_2.F().equals("en")) {
                            groupName = BuilderFactory.create(groupName).append(userInfoByUserId.englishName).toString();
                        } else {
                            groupName = BuilderFactory.create(groupName).append(userInfoByUserId.chineseName).toString();
                        }
                        if (i < members.size() - 1) {
                            groupName = StringUtils.concat(groupName, ", ");
                        }
                    }
                    senderName = sender != null
                            ? sender.appUserInfoId == userInfo.appUserInfoId ? context.getResources().getString(2131887240)
                            : e_2.F().equals("en") ? sender.englishName : sender.chineseName : "";
                    // In local mode statusLevel 1, 2 or 3 colours the divider and shows it, and
                    // any other level hides it; outside local mode the divider is hidden.
                    if (this.localMode) {
                        int statusLevel = messageGroup.statusLevel;
                        View itemView = messageHolder.itemView;
                        if (statusLevel == 2) {
                            messageHolder.divider.setBackgroundColor(itemView.getResources().getColor(2131099882));
                            messageHolder.divider.setVisibility(View.VISIBLE);
                        } else if (statusLevel == 1) {
                            messageHolder.divider.setBackgroundColor(itemView.getResources().getColor(2131099884));
                            messageHolder.divider.setVisibility(View.VISIBLE);
                        } else if (statusLevel == 3) {
                            messageHolder.divider.setBackgroundColor(itemView.getResources().getColor(2131099883));
                            messageHolder.divider.setVisibility(View.VISIBLE);
                        } else {
                            messageHolder.divider.setVisibility(View.GONE);
                        }
                        ArrayList tags = MyApplication.tags;
                    } else {
                        messageHolder.divider.setVisibility(View.GONE);
                    }
                } else {
                    senderName = "";
                    groupName = "";
                }
                int iconWidth;
                int iconResId;
                int markerWidth;
                String messageText;
                if (latestMessage != null) {
                    messageText = latestMessage.title;
                    String type = latestMessage.location;
                    if (type.equals("T")) {
                        messageText = latestMessage.title;
                        iconWidth = 0;
                        iconResId = 0;
                    } else if (type.equals("S")) {
                        messageText = context.getResources().getString(2131887154);
                        iconWidth = e_2.n(17, context);
                        iconResId = 2131231743;
                    } else if (type.equals("I")) {
                        messageText = latestMessage.title.isEmpty() ? context.getResources().getString(2131886698) : latestMessage.title;
                        iconWidth = e_2.n(17, context);
                        iconResId = 2131231213;
                    } else if (type.equals("A")) {
                        messageText = latestMessage.title;
                        iconWidth = e_2.n(17, context);
                        iconResId = 2131231227;
                    } else {
                        if (type.equals("NR") || type.equals("NC")) {
                            messageText = context.getResources().getString(2131886680);
                        }
                        iconWidth = 0;
                        iconResId = 0;
                    }
                    // absent equal to 1 gives the marker image a width from e_2.n(17, context),
                    // otherwise width 0 collapses it; present equal to 1 or 2 then overrides both
                    // the text and this marker.
                    markerWidth = latestMessage.absent == 1 ? e_2.n(17, context) : 0;
                    int present = latestMessage.present;
                    if (present == 1 || present == 2) {
                        messageText = context.getResources().getString(2131886965);
                        markerWidth = 0;
                    }
                } else {
                    messageText = "";
                    iconWidth = 0;
                    iconResId = 0;
                    markerWidth = 0;
                }
                int unreadCount = messageDatabase.countUnreadMessages(messageGroup.id);
                // Counts above 99 are capped in the text, so 150 shows "99+" and 5 shows "5"; zero
                // hides the badge with INVISIBLE, keeping its space.
                String countText = unreadCount > 99 ? "99+" : "" + unreadCount;
                messageHolder.countText.setText(countText);
                TextView countView = messageHolder.countText;
                if (unreadCount > 0) {
                    countView.setVisibility(View.VISIBLE);
                } else {
                    countView.setVisibility(View.INVISIBLE);
                }
                int highlightFlag = messageGroup.highlightFlag;
                ImageView typeIcon = messageHolder.iconImage;
                // highlightFlag 1 forces the badge visible even with zero unread and replaces its
                // text with a fixed string, overriding the count set above.
                if (highlightFlag == 1) {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(context.getResources().getString(2131886643));
                    countView.setBackground(context.getResources().getDrawable(2131231158));
                    countView.setTextColor(context.getResources().getColor(2131099878));
                } else if (MyApplication.tags.contains("T")) {
                    countView.setBackground(context.getResources().getDrawable(2131230890));
                    countView.setTextColor(context.getResources().getColor(2131100729));
                    typeIcon.setColorFilter(ColorUtils.getColor(context, 2131099709));
                } else {
                    countView.setBackground(context.getResources().getDrawable(2131231162));
                    countView.setTextColor(context.getResources().getColor(2131100729));
                }
                messageHolder.titleText.setText(groupName);
                messageHolder.senderText.setText(senderName);
                messageHolder.contentText.setText(messageText);
                messageHolder.dateText.setText(timeText);
                // Widths are written straight into the layout params, so width 0 hides the icon or
                // marker without touching visibility; the image resource is set only when a type
                // code chose one.
                typeIcon.getLayoutParams().width = iconWidth;
                messageHolder.avatarImage.getLayoutParams().width = markerWidth;
                if (iconResId != 0) {
                    typeIcon.setImageResource(iconResId);
                }
                // Row clicks go to ClickHandler tag 11 with the holder itself, and are attached to
                // headerView rather than the whole item view.
                ClickHandler clickHandler = new ClickHandler(this, 11, messageHolder);
                messageHolder.headerView.setOnClickListener(clickHandler);
                messageDatabase.endTransaction();
                messageDatabase.releaseConnection();
                // The one connection opened above is released once, by the line before.
                return;
            }
        }
    }

    @Override
    public final int getItemCount() {
        // Both kinds report items.size(); for kind 0 that count includes index 0, which is drawn
        // as the menu cell.
        switch (this.kind) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }
}
