/*
 * Drives a RecyclerView in one of two ways, fixed by mode: mode 0 shows a grid of ParcelableLesson
 * items whose thumbnails are read from local files, and every other mode shows a thread of
 * MessageTarget rows. In message mode, c sorts each row into a code from 0 to 5 using its
 * session's location, its present value and who sent it. g builds one holder class per code, and f
 * hands each bind to bindMessage, which calls c again to know which holder class it received.
 * bindMessage reads the previous row to decide on date headers and sender grouping, and queries
 * MessageDatabase for quoted messages, group names and attachment paths. The public fields are
 * declared as Object and are cast differently on each path, so the owner must fill them with the
 * matching types before the first bind. replaceItems swaps the list contents and triggers a full
 * rebind.
 */
package app.dispatch;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.listeners2.ClickHandler;
import app.database.MessageDatabase;
import app.dates.DateUtils;
import app.groupmessage.AttachmentClickListener;
import app.groupmessage.AudioSeekListener;
import app.groupmessage.BaseViewHolder;
import app.groupmessage.FileOpenClickListener;
import app.groupmessage.HideViewCallback;
import app.groupmessage.ImageMessageViewHolder;
import app.groupmessage.ImageViewHolder;
import app.groupmessage.ItemActionClickListener;
import app.groupmessage.LongClickListener;
import app.groupmessage.MediaMessageViewHolder;
import app.groupmessage.MediaViewHolder;
import app.groupmessage.MessageTarget;
import app.groupmessage.SecondaryViewHolder;
import app.groupmessage.SummaryViewHolder;
import app.heartbeat.HeartBeatStore;
import app.listeners2.SimpleTouchListener;
import app.media.AudioUtils;
import app.model.MessageGroup;
import app.model.ParcelableLesson;
import app.model.SchoolEvent;
import app.model.StudentItem;
import app.model.UserInfo;
import app.tasks.AppUtils;
import app.text.StringUtils;
import app.webview3.ConstantLongClickListener;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.RoundedFadeInNetworkImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * The public fields hold all of the adapter's state. Nothing in this class assigns items, context,
 * currentUser, imageLoader, selectedItems or selectable, so the owner sets them. Each one is cast
 * where it is used: context to MyApplication, currentUser to UserInfo, imageLoader to
 * HeartBeatStore and selectable to Boolean. selectedItems is cast to ArrayList in mode 0 but to
 * HashMap in message mode. A field holding the wrong type therefore shows up as a
 * ClassCastException during binding, not when it is assigned.
 */
public final class RecordListAdapter extends RecyclerView.Adapter {
    /**
     * Holds the rows for both modes: ParcelableLesson objects in mode 0 and MessageTarget objects
     * otherwise. It must be non-null before a(), f or replaceItems runs, because each of them
     * dereferences it.
     */
    public ArrayList items;
    /**
     * A boxed flag read by the mode-0 bind, where unboxing makes a null value throw
     * NullPointerException. bindMessage writes FALSE into it on every message bind, so its value
     * is shared between the two paths.
     */
    public Boolean selectionMode;
    /**
     * Cast to MyApplication only to reach getContentResolver when the mode-0 bind opens a
     * thumbnail file.
     */
    public Object context;
    /**
     * The UserInfo whose appUserInfoId c compares with each row's group id to split rows into own
     * rows (codes 1 and 3) and others (codes 0 and 2). bindMessage also reads its user id, school
     * code and names.
     */
    public Object currentUser;
    /**
     * Cast to HeartBeatStore in bindMessage and used for every loadImage call, both for row
     * thumbnails and for quoted attachments.
     */
    public Object imageLoader;
    /**
     * Selection state whose type depends on mode. In mode 0 it is a list of selected
     * ParcelableLesson items. In message mode it is a map from row position to Boolean that
     * decides the bubble background.
     */
    public Object selectedItems;
    /**
     * A Boolean checked in mode 0 only when selectionMode is false. A true value switches
     * thumbnails to tap-to-pick handling and marks picked items with iconView.
     */
    public Object selectable;
    public Object extraState;
    /**
     * Fixed at construction. 0 selects the grid path in f and g. c tests for 1 explicitly and
     * defers to super.c for every other value, while f and g treat any non-zero value as the
     * message path.
     */
    public final int mode;

    /**
     * Stores only mode, so every other public field starts as null and has to be assigned before
     * the list is shown.
     */
    public RecordListAdapter(int mode) {
        super();
        this.mode = mode;
    }

    /**
     * Returns true only when the string passes three checks in turn: java.net.URL accepts it,
     * URLUtil.isValidUrl accepts it, and Patterns.WEB_URL matches the whole string. A
     * MalformedURLException from the first check is swallowed and gives false, so callers can pass
     * any built string without a try block. bindMessage uses it to decide whether to start an
     * image request for a media address.
     */
    public static boolean isWebUrl(String str) {
        boolean valid = false;
        try {
            // Constructed only to see whether it throws. A string whose protocol URL does not
            // recognise fails here and skips the two later checks.
            new URL(str);
            // matches() requires the pattern to cover the entire string, so text after an
            // otherwise valid address makes the whole check false.
            if (URLUtil.isValidUrl(str) && Patterns.WEB_URL.matcher(str).matches()) {
                valid = true;
            }
        } catch (MalformedURLException unused) {
        }
        // valid changes only inside the if, so any failed check, including the caught exception,
        // leaves it false.
        return valid;
    }

    /**
     * Returns items.size() for every mode. An unassigned items list makes this throw
     * NullPointerException.
     */
    @Override
    public final int a() {
        switch (mode) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    /**
     * Maps a message row to the holder code shared by g and bindMessage. Any location containing
     * "P" gives 5. Location "A" gives 2 or 3 when present is neither 1 nor 2. "NC" or "NR" give 4.
     * Everything else gives 0 or 1. Within each pair, the odd code is chosen for the current
     * user's own rows.
     */
    @Override
    public int c(int position) {
        switch (this.mode) {
            case 1: {
                MessageTarget messageTarget = (MessageTarget) this.items.get(position);
                // The own-row test. For example, a row whose group.appUserInfoId is 7, viewed by a
                // currentUser with appUserInfoId 7, gets code 1 or 3; the same row seen by a user
                // with id 9 gets 0 or 2.
                boolean isMine = messageTarget.group.appUserInfoId == ((UserInfo) currentUser).appUserInfoId;
                SchoolEvent schoolEvent = messageTarget.session;
                String str = schoolEvent.location;
                // The "P" test comes before every other case. So "PA" returns 5 rather than 2 or
                // 3, and "PI" returns 5 even though it contains "I".
                if (!str.contains("P")) {
                    if (str.equals("A")) {
                        int present = schoolEvent.present;
                        // An "A" row with present 1 or 2 does not return here. It fails the
                        // "NC"/"NR" test and lands on 0 or 1 below. For example, location "A" with
                        // present 0 from another user gives 2, while the same row with present 2
                        // gives 0.
                        if (present != 1 && present != 2) {
                            return isMine ? 3 : 2;
                        }
                    }
                    if (str.equals("NC") || str.equals("NR")) {
                        // Summary rows get code 4 no matter who sent them.
                        return 4;
                    }
                    if (!str.contains("P")) {
                        // Locations without "P" that are not summaries, such as "T", "I", "S" or
                        // "F", become 1 for own rows and 0 for others.
                        return isMine ? 1 : 0;
                    }
                }
                // Reached only by locations that contain "P". These rows get an empty holder in g
                // and are skipped by bindMessage.
                return 5;
            }
            default:
                // For modes other than 1 the code comes from super.c. g's message branch accepts
                // it only if it falls between 0 and 5.
                return super.c(position);
        }
    }

    /**
     * Binds one row. Mode 0 fills a PhotoViewHolder4 from a ParcelableLesson: it resets the marker
     * icon, decodes the thumbnail from the lesson's file, sets the video overlay, then attaches
     * listeners according to selectionMode and selectable. Every other mode passes the holder to
     * bindMessage as a BaseViewHolder.
     */
    @Override
    public final void f(RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0: {
                PhotoViewHolder4 photoViewHolder4 = (PhotoViewHolder4) holder;
                // Hidden first because RecyclerView reuses holders. Only the selectable branch
                // below shows it again, and only for picked items.
                photoViewHolder4.iconView.setVisibility(8);
                ParcelableLesson parcelableLesson = (ParcelableLesson) this.items.get(position);
                RoundedFadeInNetworkImageView thumbnail = photoViewHolder4.thumbnail;
                thumbnail.setVisibility(0);
                String decode;
                try {
                    // The name is stored URL-encoded, so decoding turns sequences such as %20 back
                    // into a space. UTF-8 is one of Java's required charsets, so the catch only
                    // converts a checked exception that cannot occur into an unchecked one.
                    decode = URLDecoder.decode(parcelableLesson.name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                File file = new File(decode);
                String parent = file.getParent();
                // Rebuilds the path from the parent directory plus the rest of the absolute path.
                // For "/a/b.jpg", parent is "/a" and the remainder is "/b.jpg", which
                // StringUtils.concat joins. When there is no parent, or the absolute path does not
                // begin with it, the decoded string is used as is.
                String path = parent != null && file.getAbsolutePath().startsWith(parent)
                        ? StringUtils.concat(parent, file.getAbsolutePath().substring(parent.length())) : decode;
                // Wraps the path as a file-scheme Uri so the content resolver can open it like any
                // other Uri.
                Uri fromFile = Uri.fromFile(new File(path));
                // try-with-resources closes the stream once decoding is done. A missing or
                // unreadable file is only logged, and setLocalImageBitmap is not called, so the
                // view keeps whatever it showed before.
                try (InputStream thumbnailStream = ((MyApplication) context).getContentResolver().openInputStream(fromFile)) {
                    thumbnail.setLocalImageBitmap(BitmapFactory.decodeStream(thumbnailStream));
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                // The overlay is shown only for items whose location is exactly "Video". Other
                // items get INVISIBLE rather than GONE, so the overlay still keeps its space in
                // the cell.
                boolean equals = parcelableLesson.location.equals("Video");
                // The remove icon is hidden on every mode-0 bind.
                photoViewHolder4.removeView.setVisibility(8);
                ImageView overlayView = photoViewHolder4.overlayView;
                overlayView.setVisibility(0);
                if (equals) {
                    overlayView.setVisibility(0);
                } else {
                    overlayView.setVisibility(4);
                }
                // Three interaction styles follow, tested in this order: selectionMode, then
                // selectable, then a plain tap. Both flags are unboxed when reached, so each must
                // be non-null by then.
                boolean bool = selectionMode;
                ImageView imageview = photoViewHolder4.checkView;
                if (bool) {
                    imageview.setVisibility(0);
                    // In selection mode both the check icon and the thumbnail get handlers. The
                    // ItemClickListener tag 0 here differs from tag 1 in the plain-tap branch, so
                    // the same class serves both cases.
                    imageview.setOnClickListener(new ItemClickListener(this, parcelableLesson, 0));
                    thumbnail.setOnTouchListener(new PhotoTouchListener(this, photoViewHolder4, 1));
                } else if ((Boolean) selectable) {
                    imageview.setVisibility(8);
                    // ArrayList.contains compares with equals, so a lesson counts as picked
                    // whenever an equal object is in selectedItems, not only the same instance.
                    boolean contains = ((ArrayList) selectedItems).contains(parcelableLesson);
                    ImageView iconView = photoViewHolder4.iconView;
                    if (contains) {
                        iconView.setVisibility(0);
                        iconView.setImageResource(2131230967);
                    } else {
                        iconView.setVisibility(8);
                    }
                    // A tap goes through DispatchClickListener, which receives both the holder and
                    // the lesson.
                    thumbnail.setOnClickListener(new DispatchClickListener(this, photoViewHolder4, parcelableLesson, 0));
                } else {
                    imageview.setVisibility(8);
                    // Default style: no check icon, and a tap on the thumbnail uses
                    // ItemClickListener with tag 1.
                    thumbnail.setOnClickListener(new ItemClickListener(this, parcelableLesson, 1));
                }
                return;
            }
            default:
                // bindMessage casts this holder according to the code c gives for the same
                // position, and g creates exactly one holder class per code.
                bindMessage((BaseViewHolder) holder, position);
                return;
        }
    }

    /**
     * Creates an empty holder. Mode 0 inflates the grid cell and caches its five child views in a
     * PhotoViewHolder4. Other modes take a code from 0 to 5, the values c produces, and build one
     * holder class per code, storing each child view in a field so bindMessage reads fields
     * instead of searching the view tree. Any other code throws IllegalArgumentException.
     */
    @Override
    public final RecyclerView.ViewHolder g(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                View inflate = AppUtils.inflate(parent, 2131558694, parent, false);
                PhotoViewHolder4 holder = new PhotoViewHolder4(inflate);
                // The five grid views cached here are exactly the ones the mode-0 branch of f
                // touches.
                holder.thumbnail = (RoundedFadeInNetworkImageView) inflate.findViewById(2131362373);
                holder.checkView = (ImageView) inflate.findViewById(2131362508);
                holder.iconView = (ImageView) inflate.findViewById(2131362523);
                holder.removeView = (ImageView) inflate.findViewById(2131362403);
                holder.overlayView = (ImageView) inflate.findViewById(2131362881);
                return holder;
            }
            default: {
                // One inflater, taken from the parent's context, serves all the message layouts.
                LayoutInflater from = LayoutInflater.from(parent.getContext());
                BaseViewHolder holder;
                // The nested checks map code 0 to ImageMessageViewHolder, 1 to ImageViewHolder, 2
                // to MediaMessageViewHolder, 3 to MediaViewHolder, 4 to SummaryViewHolder and 5 to
                // SecondaryViewHolder.
                if (viewType != 0) {
                    if (viewType != 1) {
                        if (viewType != 2) {
                            if (viewType != 3) {
                                if (viewType != 4) {
                                    if (viewType != 5) {
                                        // Any code outside 0 to 5 ends here, so adding a row kind
                                        // means changing c, this method and bindMessage together.
                                        throw new IllegalArgumentException("Invalid view type");
                                    }
                                    // Code 5 rows get a bare View with no layout. bindMessage
                                    // returns at once for these "P" rows, so nothing is ever set
                                    // on it.
                                    View view = new View(parent.getContext());
                                    holder = new SecondaryViewHolder(view);
                                } else {
                                    // Summary rows need only two text views: titleText for the
                                    // date header and countText for the built sentence.
                                    View view = from.inflate(2131558676, parent, false);
                                    SummaryViewHolder summaryViewHolder = new SummaryViewHolder(view);
                                    holder = summaryViewHolder;
                                    summaryViewHolder.titleText = (TextView) view.findViewById(2131363383);
                                    summaryViewHolder.countText = (TextView) view.findViewById(2131363559);
                                }
                            } else {
                                // Code 3 holder for own rows that carry a seek bar and a duration.
                                // bindMessage puts the time of day in senderText and the date
                                // header in dateText.
                                View view = from.inflate(2131558671, parent, false);
                                MediaViewHolder mediaViewHolder = new MediaViewHolder(view);
                                holder = mediaViewHolder;
                                mediaViewHolder.titleText = (TextView) view.findViewById(2131363557);
                                mediaViewHolder.subtitleText = (TextView) view.findViewById(2131363401);
                                mediaViewHolder.senderText = (TextView) view.findViewById(2131363591);
                                mediaViewHolder.dateText = (TextView) view.findViewById(2131363383);
                                mediaViewHolder.avatarImage = (ImageView) view.findViewById(2131362505);
                                mediaViewHolder.seekBar = (SeekBar) view.findViewById(2131363147);
                                mediaViewHolder.progressBar = (ProgressBar) view.findViewById(2131362855);
                                mediaViewHolder.dividerView = view.findViewById(2131363638);
                                mediaViewHolder.playLayout = (RelativeLayout) view.findViewById(2131362946);
                                mediaViewHolder.contentLayout = (RelativeLayout) view.findViewById(2131362990);
                                mediaViewHolder.card = (CardView) view.findViewById(2131362118);
                                mediaViewHolder.durationText = (TextView) view.findViewById(2131363540);
                                mediaViewHolder.playIcon = (ImageView) view.findViewById(2131362519);
                                mediaViewHolder.timeText = (TextView) view.findViewById(2131363539);
                                mediaViewHolder.stateIcon = (ImageView) view.findViewById(2131362517);
                            }
                        } else {
                            // Code 2 holder for other users' seek-bar rows. Here bindMessage does
                            // the reverse of code 3: the time goes in dateText and the date header
                            // in senderText.
                            View view = from.inflate(2131558673, parent, false);
                            MediaMessageViewHolder mediaMessageViewHolder = new MediaMessageViewHolder(view);
                            holder = mediaMessageViewHolder;
                            mediaMessageViewHolder.titleText = (TextView) view.findViewById(2131363557);
                            mediaMessageViewHolder.subtitleText = (TextView) view.findViewById(2131363401);
                            mediaMessageViewHolder.dateText = (TextView) view.findViewById(2131363591);
                            mediaMessageViewHolder.senderText = (TextView) view.findViewById(2131363383);
                            mediaMessageViewHolder.thumbnailImage = (ImageView) view.findViewById(2131362505);
                            mediaMessageViewHolder.audioSeekBar = (SeekBar) view.findViewById(2131363147);
                            mediaMessageViewHolder.audioProgressBar = (ProgressBar) view.findViewById(2131362855);
                            mediaMessageViewHolder.dividerView = view.findViewById(2131363638);
                            mediaMessageViewHolder.dividerView = view.findViewById(2131363638);
                            mediaMessageViewHolder.bubbleLayout = (RelativeLayout) view.findViewById(2131362946);
                            mediaMessageViewHolder.contentLayout = (RelativeLayout) view.findViewById(2131362990);
                            mediaMessageViewHolder.cardView = (CardView) view.findViewById(2131362118);
                            mediaMessageViewHolder.durationText = (TextView) view.findViewById(2131363540);
                            mediaMessageViewHolder.playIcon = (ImageView) view.findViewById(2131362519);
                            mediaMessageViewHolder.timeText = (TextView) view.findViewById(2131363539);
                            mediaMessageViewHolder.avatarImage = (ImageView) view.findViewById(2131362517);
                            // Only this holder type is also stored as its view's tag.
                            view.setTag(mediaMessageViewHolder);
                        }
                    } else {
                        // Code 1 holder for own rows without a seek bar. nameText is hidden on
                        // every bind, because own rows show no sender name.
                        View view = from.inflate(2131558670, parent, false);
                        ImageViewHolder imageViewHolder = new ImageViewHolder(view);
                        holder = imageViewHolder;
                        imageViewHolder.nameText = (TextView) view.findViewById(2131363557);
                        imageViewHolder.subtitleText = (TextView) view.findViewById(2131363379);
                        imageViewHolder.senderText = (TextView) view.findViewById(2131363380);
                        imageViewHolder.dateText = (TextView) view.findViewById(2131363591);
                        imageViewHolder.countText = (TextView) view.findViewById(2131363457);
                        imageViewHolder.titleText = (TextView) view.findViewById(2131363383);
                        imageViewHolder.thumbnailImage = (ImageView) view.findViewById(2131362476);
                        imageViewHolder.iconImage = (ImageView) view.findViewById(2131362543);
                        imageViewHolder.progressBar = (ProgressBar) view.findViewById(2131362856);
                        imageViewHolder.dividerView = view.findViewById(2131363638);
                        imageViewHolder.leftLayout = (RelativeLayout) view.findViewById(2131362946);
                        imageViewHolder.rightLayout = (RelativeLayout) view.findViewById(2131362990);
                        imageViewHolder.card = (CardView) view.findViewById(2131362118);
                        imageViewHolder.durationText = (TextView) view.findViewById(2131363540);
                        imageViewHolder.playIcon = (ImageView) view.findViewById(2131362518);
                        imageViewHolder.statusIcon = (ImageView) view.findViewById(2131362519);
                        imageViewHolder.timeText = (TextView) view.findViewById(2131363539);
                        imageViewHolder.actionIcon = (ImageView) view.findViewById(2131362517);
                    }
                } else {
                    // Code 0 holder for other users' rows without a seek bar. titleText carries
                    // the sender name and senderText the date header.
                    View view = from.inflate(2131558672, parent, false);
                    ImageMessageViewHolder imageMessageViewHolder = new ImageMessageViewHolder(view);
                    holder = imageMessageViewHolder;
                    imageMessageViewHolder.subtitleText = (TextView) view.findViewById(2131363379);
                    imageMessageViewHolder.titleText = (TextView) view.findViewById(2131363557);
                    imageMessageViewHolder.subtitleText = (TextView) view.findViewById(2131363379);
                    imageMessageViewHolder.dateText = (TextView) view.findViewById(2131363380);
                    imageMessageViewHolder.fileNameText = (TextView) view.findViewById(2131363591);
                    imageMessageViewHolder.sizeText = (TextView) view.findViewById(2131363457);
                    imageMessageViewHolder.senderText = (TextView) view.findViewById(2131363383);
                    imageMessageViewHolder.thumbnailImage = (ImageView) view.findViewById(2131362476);
                    imageMessageViewHolder.playIcon = (ImageView) view.findViewById(2131362543);
                    imageMessageViewHolder.uploadProgressBar = (ProgressBar) view.findViewById(2131362856);
                    imageMessageViewHolder.separatorView = view.findViewById(2131363638);
                    imageMessageViewHolder.bubbleLayout = (RelativeLayout) view.findViewById(2131362946);
                    imageMessageViewHolder.contentLayout = (RelativeLayout) view.findViewById(2131362990);
                    imageMessageViewHolder.cardView = (CardView) view.findViewById(2131362118);
                    imageMessageViewHolder.timeText = (TextView) view.findViewById(2131363540);
                    imageMessageViewHolder.avatarImage = (ImageView) view.findViewById(2131362519);
                    imageMessageViewHolder.statusText = (TextView) view.findViewById(2131363539);
                    imageMessageViewHolder.retryIcon = (ImageView) view.findViewById(2131362517);
                    imageMessageViewHolder.attachIcon = (ImageView) view.findViewById(2131362518);
                }
                // Each branch above assigns holder exactly once or throws, so a non-null holder is
                // returned.
                return holder;
            }
        }
    }

    /**
     * Fills a message holder for one MessageTarget row. It first works out shared values: the time
     * of day, a date header when the day changes, the sender name unless the previous row has the
     * same sender, and the quoted message and its sender when maxSeats is non-zero. It then
     * branches on present and on the code from c. For present other than 1 and 2, each code from 0
     * to 4 gets its own layout logic; present 1 or 2 gets a reduced layout with a fixed notice.
     * Each layout ends by choosing the bubble background from selectedItems.
     */
    public void bindMessage(BaseViewHolder viewHolder, int position) {
        MessageTarget item = (MessageTarget) this.items.get(position);
        // "P" rows have code 5 and an empty holder, so there is nothing to bind.
        if (item.session.getLocation().contains("P")) {
            return;
        }
        SchoolEvent session = item.session;
        SchoolEvent session2;
        // The previous row's session feeds both the date-header test and the same-sender test. At
        // position 0 it is null.
        if (position > 0) {
            session2 = ((MessageTarget) this.items.get(position - 1)).session;
        } else {
            session2 = null;
        }
        UserInfo group = MessageTarget.getGroup(item);
        // sessionId is passed to loadImage for thumbnails and to AudioUtils for durations. When it
        // is null, thumbnails stay cleared and seek-bar rows show their progress bar instead of
        // play controls.
        String sessionId = MessageTarget.getSessionId(item);
        Date eventDate = session.eventDate;
        String title = session.getTitle();
        // present chooses between the full and reduced layouts; absent == 1 shows each holder's
        // content layout; a non-zero maxSeats triggers the quote lookup.
        int present = session.getPresent();
        int absent = session.getAbsent();
        int maxSeats = session.getMaxSeats();
        // Time of day in 24-hour form in the default locale; for example, an event at five past
        // two in the afternoon gives "14:05". Every row type shows it somewhere.
        String time = new SimpleDateFormat("HH:mm").format(eventDate);
        DateFormat simpleDateFormat;
        String string;
        // The date pattern and the sender name follow the same test. When e_2.F() returns "en",
        // the slash-separated pattern and the English name are used; otherwise the pattern with
        // Chinese date markers and the Chinese name.
        if (com.bumptech.glide.e_2.F().equals("en")) {
            simpleDateFormat = new SimpleDateFormat("yyyy/M/d");
            string = group.getEnglishName();
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy年M月d日");
            string = group.getChineseName();
        }
        // A new MessageDatabase is created on each bind and serves every lookup made later in this
        // method.
        MessageDatabase messageDatabase = new MessageDatabase(viewHolder.a.getContext(), 3);
        UserInfo user = (UserInfo) this.currentUser;
        // Stands in for the sender of a quoted message until the real one is found
        UserInfo userInfo = new UserInfo("(\u5df2\u522a\u9664)", "(Removed)", 0, "TEMP", 0, user.getSchoolCode());
        SchoolEvent groupMessageByUser;
        // The quoted message is looked up by the row's end hour and maxSeats. Its startHour then
        // finds a group member, whose getTotal value is passed to getUserInfoByUserId. If any step
        // returns null, userInfo keeps the value built above. A zero maxSeats leaves
        // groupMessageByUser null, which hides the quote card in every layout.
        if (maxSeats != 0) {
            groupMessageByUser = messageDatabase.getGroupMessageByUser(session.getEndHour(), maxSeats);
            if (groupMessageByUser != null) {
                StudentItem groupMemberById = messageDatabase.getGroupMemberById(groupMessageByUser.startHour);
                if (groupMemberById != null) {
                    userInfo = messageDatabase.getUserInfoByUserId(groupMemberById.getTotal());
                }
            }
        } else {
            groupMessageByUser = null;
        }
        View view = viewHolder.a;
        String string2;
        // The header text has three outcomes: resource string 2131887200 when the event falls on
        // today, 2131887239 when it falls on the day before, and otherwise the date formatted with
        // the pattern chosen above. Position 0 always gets a header.
        if (position == 0) {
            if (DateUtils.isSameDay(eventDate, Calendar.getInstance().getTime())) {
                string2 = view.getContext().getString(2131887200);
            } else {
                Calendar calendar = Calendar.getInstance();
                // Field 5 is Calendar.DAY_OF_MONTH, so add(5, -1) steps back one calendar day,
                // rolling across month and year boundaries.
                calendar.add(5, -1);
                string2 = DateUtils.isSameDay(eventDate, calendar.getTime()) ? view.getContext().getString(2131887239) : simpleDateFormat.format(eventDate);
            }
        } else if (!DateUtils.isSameDay(eventDate, session2.eventDate)) {
            if (DateUtils.isSameDay(eventDate, Calendar.getInstance().getTime())) {
                string2 = view.getContext().getString(2131887200);
            } else {
                Calendar calendar2 = Calendar.getInstance();
                calendar2.add(5, -1);
                string2 = DateUtils.isSameDay(eventDate, calendar2.getTime()) ? view.getContext().getString(2131887239) : simpleDateFormat.format(eventDate);
            }
        } else {
            // An empty header string tells every layout below to hide its header view.
            string2 = "";
        }
        // Consecutive messages from the same sender on the same day hide the name and divider
        boolean showDivider;
        // Grouping applies only when there is no date header and the previous row is not a summary
        // ("NC" or "NR"). For example, two rows with equal startHour on the same day hide the
        // second row's name and divider, but a summary row between them shows both again.
        if (session2 != null && session.startHour == session2.startHour && string2.equals("") && !session2.getLocation().equals("NC") && !session2.getLocation().equals("NR")) {
            string = "";
            showDivider = false;
        } else {
            showDivider = true;
        }
        // Recomputed with c so that the casts below pick the holder class g creates for that code.
        int itemType = c(position);
        // Writes FALSE into the shared selectionMode field on every message bind. The
        // selectionMode checks below and the mode-0 branch of f therefore read false afterwards.
        this.selectionMode = Boolean.FALSE;
        // present other than 1 and 2 gets the full layouts below; 1 and 2 fall through to the
        // reduced layouts at the end.
        if (present != 1 && present != 2) {
            HeartBeatStore heartBeatStore = (HeartBeatStore) this.imageLoader;
            // cacheStrategy is passed to d(...) in each remote image request built in this method.
            r3.k_2 cacheStrategy = r3.k_2.b;
            // Code 0, another user's row. The bubble gets its long-press listener and a first
            // background, the quote card is filled, and then the body views are switched by the
            // row's own location.
            if (itemType == 0) {
                ImageMessageViewHolder imageMessageViewHolder = (ImageMessageViewHolder) viewHolder;
                // One listener instance serves both the bubble and, for "I" rows, the thumbnail,
                // so a long press on either behaves the same.
                LongClickListener longClickListener = new LongClickListener(this, imageMessageViewHolder, session, position, 2);
                View layout = imageMessageViewHolder.bubbleLayout;
                layout.setOnLongClickListener(longClickListener);
                if (this.selectionMode) {
                    layout.setBackgroundResource(2131231173);
                } else {
                    layout.setBackgroundResource(2131231172);
                }
                // Only absent equal to 1 shows contentLayout; any other value hides it.
                if (absent == 1) {
                    imageMessageViewHolder.contentLayout.setVisibility(0);
                } else {
                    imageMessageViewHolder.contentLayout.setVisibility(8);
                }
                // Without a quoted message the card is hidden and its click listener cleared, so a
                // reused holder does not keep the handler from an earlier row.
                if (groupMessageByUser == null) {
                    imageMessageViewHolder.cardView.setVisibility(8);
                    imageMessageViewHolder.cardView.setOnClickListener(null);
                } else {
                    imageMessageViewHolder.cardView.setVisibility(0);
                    imageMessageViewHolder.retryIcon.setVisibility(8);
                    imageMessageViewHolder.avatarImage.setVisibility(8);
                    // Both quote icons are hidden and cleared to transparent before the branches
                    // below decide which ones to show, so an earlier row's images do not remain on
                    // a reused holder.
                    imageMessageViewHolder.retryIcon.setImageResource(android.R.color.transparent);
                    imageMessageViewHolder.avatarImage.setImageResource(android.R.color.transparent);
                    // The quote author label. It is resource string 2131887240 when the quoted
                    // sender's user id equals the current user's and the quoted location has no
                    // "P". For "P" locations it is the group name found by getMaxSeats. Otherwise
                    // it is the quoted sender's name, in the same language as the date. A missing
                    // group leaves timeText unchanged.
                    if (userInfo.getUserId() == user.getUserId() && !groupMessageByUser.getLocation().contains("P")) {
                        String string3 = view.getContext().getString(2131887240);
                        imageMessageViewHolder.timeText.setText(string3);
                    } else if (groupMessageByUser.getLocation().contains("P")) {
                        MessageGroup messageGroupById = messageDatabase.getMessageGroupById(groupMessageByUser.getMaxSeats());
                        if (messageGroupById != null) {
                            if (com.bumptech.glide.e_2.F().equals("en")) {
                                imageMessageViewHolder.timeText.setText(messageGroupById.englishName);
                            } else {
                                imageMessageViewHolder.timeText.setText(messageGroupById.chineseName);
                            }
                        }
                    } else if (com.bumptech.glide.e_2.F().equals("en")) {
                        imageMessageViewHolder.timeText.setText(userInfo.getEnglishName());
                    } else {
                        imageMessageViewHolder.timeText.setText(userInfo.getChineseName());
                    }
                    // The quoted body depends on the quoted location. "A"/"PA" show icon
                    // 2131231226 with the title. "I"/"PI" show an image. "S"/"PS" show label
                    // 2131887154 with a remote image. Any other location shows its title as plain
                    // text.
                    if (!groupMessageByUser.getLocation().equals("A") && !groupMessageByUser.getLocation().equals("PA")) {
                        if (!groupMessageByUser.getLocation().equals("I") && !groupMessageByUser.getLocation().equals("PI")) {
                            if (!groupMessageByUser.getLocation().equals("S") && !groupMessageByUser.getLocation().equals("PS")) {
                                imageMessageViewHolder.statusText.setText(groupMessageByUser.getTitle());
                            } else {
                                // Only attachIcon is made visible for this kind; the remote image
                                // goes into it.
                                imageMessageViewHolder.attachIcon.setVisibility(0);
                                imageMessageViewHolder.avatarImage.setVisibility(8);
                                imageMessageViewHolder.statusText.setText(view.getContext().getString(2131887154));
                                imageMessageViewHolder.statusText.setVisibility(0);
                                // The remote address is the fixed media prefix followed by the
                                // quoted title, so the title acts as a path. The request chain
                                // ending in w(attachIcon) runs only when isWebUrl accepts the
                                // joined string.
                                String url = "https://media.example" + groupMessageByUser.getTitle();
                                if (isWebUrl(url)) {
                                    ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.c(view.getContext())
                                            .m(url).i(android.R.color.transparent)).d(cacheStrategy)).n()).e()).w(imageMessageViewHolder.attachIcon);
                                }
                            }
                        } else {
                            // Image quotes show both icons: avatarImage gets a fixed drawable, and
                            // retryIcon receives the quoted picture if one is found.
                            imageMessageViewHolder.retryIcon.setVisibility(0);
                            imageMessageViewHolder.avatarImage.setVisibility(0);
                            imageMessageViewHolder.avatarImage.setImageResource(2131231212);
                            // An image quote with an empty title shows fallback string 2131886698
                            // and loads no picture.
                            if (groupMessageByUser.getTitle().isEmpty()) {
                                imageMessageViewHolder.statusText.setText(view.getContext().getString(2131886698));
                            } else if (groupMessageByUser.getLocation().equals("PI")) {
                                // Text before the last comma is the caption, the rest is the quoted message id
                                String title2 = groupMessageByUser.getTitle();
                                // For "see this,42" the caption is "see this" and 42 is parsed
                                // with Integer.valueOf. For ",42" the caption is empty and becomes
                                // string 2131886698. With no comma, the whole title is shown and
                                // no lookup runs. A tail that is not a decimal integer makes
                                // Integer.valueOf throw NumberFormatException, which is not caught
                                // here.
                                int lastIndexOf = title2.lastIndexOf(",");
                                String substring;
                                if (lastIndexOf != -1) {
                                    substring = title2.substring(0, lastIndexOf);
                                    if (substring.equals("")) {
                                        substring = view.getContext().getString(2131886698);
                                    }
                                    String substring2 = title2.substring(lastIndexOf + 1);
                                    int groupOrParentGroupId = groupMessageByUser.getMaxSeats();
                                    String name = user.getSchoolCode();
                                    // The lookup chain is: the group by getMaxSeats, the current
                                    // user's id and school code; then the message with that
                                    // group's id and the parsed number; then that message's
                                    // attachment path. A null at any step skips the load, leaving
                                    // retryIcon cleared.
                                    MessageGroup messageGroupByGroupUser = messageDatabase.getMessageGroupByGroupUser(groupOrParentGroupId, user.getUserId(), name);
                                    if (messageGroupByGroupUser != null) {
                                        SchoolEvent groupMessageByUser2 = messageDatabase.getGroupMessageByUser(messageGroupByGroupUser.id, Integer.valueOf(substring2));
                                        if (groupMessageByUser2 != null) {
                                            String str3 = messageDatabase.getAttachmentPath(groupMessageByUser2.getEventId());
                                            if (str3 != null) {
                                                heartBeatStore.loadImage(str3, imageMessageViewHolder.retryIcon);
                                            }
                                        }
                                    }
                                } else {
                                    substring = groupMessageByUser.getTitle();
                                }
                                imageMessageViewHolder.statusText.setText(substring);
                            } else {
                                // A plain "I" quote shows its title as text and loads the
                                // attachment of the quoted message itself, found by its event id.
                                imageMessageViewHolder.statusText.setText(groupMessageByUser.getTitle());
                                String str4 = messageDatabase.getAttachmentPath(groupMessageByUser.getEventId());
                                if (str4 != null) {
                                    heartBeatStore.loadImage(str4, imageMessageViewHolder.retryIcon);
                                }
                            }
                        }
                    } else {
                        // Only avatarImage is shown for "A"/"PA" quotes, with a fixed drawable
                        // beside the title text.
                        imageMessageViewHolder.avatarImage.setVisibility(0);
                        imageMessageViewHolder.avatarImage.setImageResource(2131231226);
                        imageMessageViewHolder.statusText.setText(groupMessageByUser.getTitle());
                    }
                    // The card's click handler receives maxSeats, the same value used to find the
                    // quoted message, plus tag 2 for this holder type.
                    imageMessageViewHolder.cardView.setOnClickListener(new ItemActionClickListener(this, maxSeats, 2));
                }
                TextView textView = imageMessageViewHolder.subtitleText;
                // -16777216 is Color.BLACK. The reduced layout at the end sets a resource color on
                // this same view, so a reused holder needs it set back to black.
                textView.setTextColor(-16777216);
                // showDivider is false only for grouped rows from the same sender.
                if (showDivider) {
                    imageMessageViewHolder.separatorView.setVisibility(0);
                } else {
                    imageMessageViewHolder.separatorView.setVisibility(8);
                }
                // string is empty when the row is grouped with the previous one, which hides the
                // sender name.
                if (string.equals("")) {
                    imageMessageViewHolder.titleText.setVisibility(8);
                } else {
                    imageMessageViewHolder.titleText.setVisibility(0);
                    imageMessageViewHolder.titleText.setText(string);
                }
                // The body is chosen by the row's own location: "T" is text, "S" is a remote image
                // in playIcon, "I" is a local image in thumbnailImage, and "F" is a file link in
                // dateText. Any other location leaves these views' visibility as it was.
                if (session.getLocation().equals("T")) {
                    imageMessageViewHolder.thumbnailImage.setVisibility(8);
                    imageMessageViewHolder.playIcon.setVisibility(8);
                    imageMessageViewHolder.uploadProgressBar.setVisibility(8);
                    imageMessageViewHolder.sizeText.setVisibility(8);
                    imageMessageViewHolder.fileNameText.setVisibility(0);
                    textView.setVisibility(0);
                    imageMessageViewHolder.dateText.setVisibility(8);
                } else if (session.getLocation().equals("S")) {
                    imageMessageViewHolder.thumbnailImage.setVisibility(8);
                    imageMessageViewHolder.playIcon.setVisibility(0);
                    imageMessageViewHolder.uploadProgressBar.setVisibility(0);
                    imageMessageViewHolder.dateText.setVisibility(8);
                    textView.setVisibility(8);
                    imageMessageViewHolder.fileNameText.setVisibility(0);
                    imageMessageViewHolder.sizeText.setVisibility(8);
                    // Uses the same prefix-plus-title address as the quote.
                    // HideViewCallback(holder, 1) is passed to x(...) before the chain targets
                    // playIcon with w(...).
                    String url2 = "https://media.example" + session.getTitle();
                    if (isWebUrl(url2)) {
                        ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.c(view.getContext())
                                .m(url2).i(android.R.color.transparent)).d(cacheStrategy)).n()).e()).x(new HideViewCallback(imageMessageViewHolder, 1)).w(imageMessageViewHolder.playIcon);
                    }
                } else if (session.getLocation().equals("I")) {
                    imageMessageViewHolder.thumbnailImage.setVisibility(0);
                    imageMessageViewHolder.playIcon.setVisibility(8);
                    imageMessageViewHolder.uploadProgressBar.setVisibility(0);
                    imageMessageViewHolder.dateText.setVisibility(8);
                    // An image with no caption hides the caption and fileNameText and shows the
                    // time in sizeText instead, so the time still appears.
                    if (session.getTitle().equals("")) {
                        textView.setVisibility(8);
                        imageMessageViewHolder.fileNameText.setVisibility(8);
                        imageMessageViewHolder.sizeText.setVisibility(0);
                    } else {
                        textView.setVisibility(0);
                        imageMessageViewHolder.fileNameText.setVisibility(0);
                        imageMessageViewHolder.sizeText.setVisibility(8);
                    }
                    // Cleared before loading so a reused holder does not show the previous row's
                    // picture. With a null sessionId it stays cleared.
                    imageMessageViewHolder.thumbnailImage.setImageResource(android.R.color.transparent);
                    if (sessionId != null) {
                        heartBeatStore.loadImage(sessionId, imageMessageViewHolder.thumbnailImage);
                    }
                    imageMessageViewHolder.thumbnailImage.setOnLongClickListener(longClickListener);
                    // A tap goes to AttachmentClickListener with the session and tag 1, while a
                    // long press reuses the bubble's listener.
                    imageMessageViewHolder.thumbnailImage.setOnClickListener(new AttachmentClickListener(session, 1));
                } else if (session.getLocation().equals("F")) {
                    imageMessageViewHolder.thumbnailImage.setVisibility(8);
                    imageMessageViewHolder.playIcon.setVisibility(8);
                    imageMessageViewHolder.uploadProgressBar.setVisibility(8);
                    imageMessageViewHolder.sizeText.setVisibility(8);
                    imageMessageViewHolder.fileNameText.setVisibility(0);
                    textView.setVisibility(8);
                    imageMessageViewHolder.dateText.setVisibility(0);
                    // Underlined by OR-ing Paint.UNDERLINE_TEXT_FLAG (8) into the subtitle's
                    // current flags, then colored and made clickable through
                    // FileOpenClickListener, which receives sessionId, the session and the
                    // position.
                    imageMessageViewHolder.dateText.setPaintFlags(textView.getPaintFlags() | 8);
                    imageMessageViewHolder.dateText.setTextColor(view.getContext().getResources().getColor(2131100360));
                    imageMessageViewHolder.dateText.setOnClickListener(new FileOpenClickListener(this, sessionId, session, position, 1));
                }
                // Texts are set after the visibility switch whatever the location: the title goes
                // to subtitleText and dateText, and the time to fileNameText and sizeText, so only
                // the views made visible above show them.
                textView.setText(title);
                imageMessageViewHolder.dateText.setText(title);
                imageMessageViewHolder.fileNameText.setText(time);
                imageMessageViewHolder.sizeText.setText(time);
                // senderText holds the date header and is hidden when this row starts no new day.
                if (string2.equals("")) {
                    imageMessageViewHolder.senderText.setVisibility(8);
                } else {
                    imageMessageViewHolder.senderText.setVisibility(0);
                    imageMessageViewHolder.senderText.setText(string2);
                }
                // setBackgroundResource can replace a view's padding with the new drawable's
                // padding, so the padding is saved here and restored after the background is
                // chosen.
                int paddingLeft = layout.getPaddingLeft();
                int paddingTop = layout.getPaddingTop();
                int paddingRight = layout.getPaddingRight();
                int paddingBottom = layout.getPaddingBottom();
                // selectedItems is a map keyed by position. A missing key or FALSE gives the
                // normal bubble and TRUE the selected one. This result overrides the background
                // set at the top of this branch.
                if (((HashMap) selectedItems).get(position) != null && (Boolean) ((HashMap) selectedItems).get(position)) {
                    layout.setBackgroundResource(2131231173);
                } else {
                    layout.setBackgroundResource(2131231172);
                }
                layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else if (itemType == 1) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
                LongClickListener longClickListener = new LongClickListener(this, imageViewHolder, session, position, 3);
                View layout = imageViewHolder.leftLayout;
                layout.setOnLongClickListener(longClickListener);
                if (this.selectionMode) {
                    layout.setBackgroundResource(2131231170);
                } else {
                    layout.setBackgroundResource(2131231169);
                }
                if (absent == 1) {
                    imageViewHolder.rightLayout.setVisibility(0);
                } else {
                    imageViewHolder.rightLayout.setVisibility(8);
                }
                if (groupMessageByUser == null) {
                    imageViewHolder.card.setVisibility(8);
                    imageViewHolder.card.setOnClickListener(null);
                } else {
                    imageViewHolder.card.setVisibility(0);
                    imageViewHolder.actionIcon.setVisibility(8);
                    imageViewHolder.statusIcon.setVisibility(8);
                    imageViewHolder.actionIcon.setImageResource(android.R.color.transparent);
                    imageViewHolder.statusIcon.setImageResource(android.R.color.transparent);
                    if (userInfo.getUserId() == user.getUserId() && !groupMessageByUser.getLocation().contains("P")) {
                        // Own rows use the same author label rules, but for "P" quotes the group
                        // is found with getMessageGroupByGroupUser, which also takes the user's id
                        // and school code.
                        imageViewHolder.durationText.setText(view.getContext().getString(2131887240));
                    } else if (groupMessageByUser.getLocation().contains("P")) {
                        MessageGroup messageGroupByGroupUser2 = messageDatabase.getMessageGroupByGroupUser(groupMessageByUser.getMaxSeats(), user.getUserId(), user.getSchoolCode());
                        if (messageGroupByGroupUser2 != null) {
                            if (com.bumptech.glide.e_2.F().equals("en")) {
                                imageViewHolder.durationText.setText(messageGroupByGroupUser2.englishName);
                            } else {
                                imageViewHolder.durationText.setText(messageGroupByGroupUser2.chineseName);
                            }
                        }
                    } else if (com.bumptech.glide.e_2.F().equals("en")) {
                        imageViewHolder.durationText.setText(userInfo.getEnglishName());
                    } else {
                        imageViewHolder.durationText.setText(userInfo.getChineseName());
                    }
                    // In this holder timeText carries the quoted body text.
                    TextView timeText = imageViewHolder.timeText;
                    // Quoted bodies here: "A"/"PA" show statusIcon and the title; "S"/"PS" show
                    // label 2131887154 with a remote image in playIcon; "I"/"PI" show actionIcon
                    // with the picture; anything else shows the title.
                    if (!groupMessageByUser.getLocation().equals("A") && !groupMessageByUser.getLocation().equals("PA")) {
                        if (!groupMessageByUser.getLocation().equals("S") && !groupMessageByUser.getLocation().equals("PS")) {
                            if (!groupMessageByUser.getLocation().equals("I") && !groupMessageByUser.getLocation().equals("PI")) {
                                if (!groupMessageByUser.getLocation().equals("S") && !groupMessageByUser.getLocation().equals("PS")) {
                                    timeText.setText(groupMessageByUser.getTitle());
                                } else {
                                    imageViewHolder.playIcon.setVisibility(0);
                                    imageViewHolder.statusIcon.setVisibility(8);
                                    timeText.setText(view.getContext().getString(2131887154));
                                    timeText.setVisibility(0);
                                    String url = "https://media.example" + groupMessageByUser.getTitle();
                                    if (isWebUrl(url)) {
                                        ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.c(view.getContext())
                                                .m(url).i(android.R.color.transparent)).d(cacheStrategy)).n()).e()).w(imageViewHolder.playIcon);
                                    }
                                }
                            } else {
                                imageViewHolder.actionIcon.setVisibility(0);
                                imageViewHolder.statusIcon.setVisibility(0);
                                imageViewHolder.statusIcon.setImageResource(2131231212);
                                if (groupMessageByUser.getTitle().isEmpty()) {
                                    timeText.setText(view.getContext().getString(2131886698));
                                } else if (groupMessageByUser.getLocation().equals("PI")) {
                                    // Text before the last comma is the caption, the rest is the quoted message id
                                    String title3 = groupMessageByUser.getTitle();
                                    int lastIndexOf2 = title3.lastIndexOf(",");
                                    String substring3;
                                    if (lastIndexOf2 != -1) {
                                        substring3 = title3.substring(0, lastIndexOf2);
                                        if (substring3.equals("")) {
                                            substring3 = view.getContext().getString(2131886698);
                                        }
                                        String substring4 = title3.substring(lastIndexOf2 + 1);
                                        int groupOrParentGroupId2 = groupMessageByUser.getMaxSeats();
                                        String name2 = user.getSchoolCode();
                                        MessageGroup messageGroupByGroupUser3 = messageDatabase.getMessageGroupByGroupUser(groupOrParentGroupId2, user.getUserId(), name2);
                                        if (messageGroupByGroupUser3 != null) {
                                            SchoolEvent groupMessageByUser3 = messageDatabase.getGroupMessageByUser(messageGroupByGroupUser3.id, Integer.valueOf(substring4));
                                            if (groupMessageByUser3 != null) {
                                                String attachmentPath = messageDatabase.getAttachmentPath(groupMessageByUser3.getEventId());
                                                if (attachmentPath != null) {
                                                    heartBeatStore.loadImage(attachmentPath, imageViewHolder.actionIcon);
                                                }
                                            }
                                        }
                                    } else {
                                        substring3 = groupMessageByUser.getTitle();
                                    }
                                    timeText.setText(substring3);
                                } else {
                                    timeText.setText(groupMessageByUser.getTitle());
                                    String attachmentPath2 = messageDatabase.getAttachmentPath(groupMessageByUser.getEventId());
                                    if (attachmentPath2 != null) {
                                        heartBeatStore.loadImage(attachmentPath2, imageViewHolder.actionIcon);
                                    }
                                }
                            }
                        } else {
                            // An "S" quote hides actionIcon and statusIcon, shows playIcon and the
                            // label, and loads the prefix-plus-title image into playIcon only when
                            // isWebUrl accepts it.
                            imageViewHolder.actionIcon.setVisibility(8);
                            timeText.setText(view.getContext().getString(2131887154));
                            imageViewHolder.statusIcon.setVisibility(8);
                            imageViewHolder.playIcon.setVisibility(0);
                            timeText.setVisibility(0);
                            String url = "https://media.example" + groupMessageByUser.getTitle();
                            if (isWebUrl(url)) {
                                ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.c(view.getContext())
                                        .m(url).i(android.R.color.transparent)).d(cacheStrategy)).n()).e()).w(imageViewHolder.playIcon);
                            }
                        }
                    } else {
                        imageViewHolder.statusIcon.setVisibility(0);
                        imageViewHolder.statusIcon.setImageResource(2131231226);
                        timeText.setText(groupMessageByUser.getTitle());
                    }
                    // Tag 3 marks this holder type for the card's click handler.
                    imageViewHolder.card.setOnClickListener(new ItemActionClickListener(this, maxSeats, 3));
                }
                // Reset to black for the same reason as code 0: the reduced layout recolors this
                // view.
                imageViewHolder.subtitleText.setTextColor(-16777216);
                if (showDivider) {
                    imageViewHolder.dividerView.setVisibility(0);
                } else {
                    imageViewHolder.dividerView.setVisibility(8);
                }
                imageViewHolder.nameText.setVisibility(8);
                // The body switch uses the same four locations as code 0. An "S" row loads its
                // remote image into iconImage with HideViewCallback(holder, 0).
                if (session.getLocation().equals("T")) {
                    imageViewHolder.thumbnailImage.setVisibility(8);
                    imageViewHolder.iconImage.setVisibility(8);
                    imageViewHolder.progressBar.setVisibility(8);
                    imageViewHolder.countText.setVisibility(8);
                    imageViewHolder.dateText.setVisibility(0);
                    imageViewHolder.subtitleText.setVisibility(0);
                    imageViewHolder.senderText.setVisibility(8);
                } else if (session.getLocation().equals("S")) {
                    imageViewHolder.thumbnailImage.setVisibility(8);
                    imageViewHolder.iconImage.setVisibility(0);
                    imageViewHolder.progressBar.setVisibility(0);
                    imageViewHolder.senderText.setVisibility(8);
                    imageViewHolder.subtitleText.setVisibility(8);
                    imageViewHolder.dateText.setVisibility(0);
                    imageViewHolder.countText.setVisibility(8);
                    String url2 = "https://media.example" + session.getTitle();
                    if (isWebUrl(url2)) {
                        ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.c(view.getContext())
                                .m(url2).i(android.R.color.transparent)).d(cacheStrategy)).n()).e()).x(new HideViewCallback(imageViewHolder, 0)).w(imageViewHolder.iconImage);
                    }
                } else if (session.getLocation().equals("I")) {
                    imageViewHolder.iconImage.setVisibility(8);
                    imageViewHolder.thumbnailImage.setVisibility(0);
                    imageViewHolder.progressBar.setVisibility(0);
                    imageViewHolder.senderText.setVisibility(8);
                    // An image with no caption shows the time in countText instead of dateText.
                    if (session.getTitle().equals("")) {
                        imageViewHolder.subtitleText.setVisibility(8);
                        imageViewHolder.dateText.setVisibility(8);
                        imageViewHolder.countText.setVisibility(0);
                    } else {
                        imageViewHolder.subtitleText.setVisibility(0);
                        imageViewHolder.dateText.setVisibility(0);
                        imageViewHolder.countText.setVisibility(8);
                    }
                    imageViewHolder.thumbnailImage.setImageResource(android.R.color.transparent);
                    if (sessionId != null) {
                        heartBeatStore.loadImage(sessionId, imageViewHolder.thumbnailImage);
                    }
                    imageViewHolder.thumbnailImage.setOnLongClickListener(longClickListener);
                    // Tag 0 distinguishes this holder type from the tag 1 used by code 0.
                    imageViewHolder.thumbnailImage.setOnClickListener(new AttachmentClickListener(session, 0));
                } else if (session.getLocation().equals("F")) {
                    imageViewHolder.thumbnailImage.setVisibility(8);
                    imageViewHolder.iconImage.setVisibility(8);
                    imageViewHolder.progressBar.setVisibility(8);
                    imageViewHolder.countText.setVisibility(8);
                    imageViewHolder.dateText.setVisibility(0);
                    imageViewHolder.subtitleText.setVisibility(8);
                    imageViewHolder.senderText.setVisibility(0);
                    // Underlined the same way as code 0, but on senderText, which carries the
                    // title as a file link.
                    imageViewHolder.senderText.setPaintFlags(imageViewHolder.subtitleText.getPaintFlags() | 8);
                    imageViewHolder.senderText.setTextColor(view.getContext().getResources().getColor(2131100360));
                    imageViewHolder.senderText.setOnClickListener(new FileOpenClickListener(this, sessionId, session, position, 0));
                }
                imageViewHolder.subtitleText.setText(title);
                imageViewHolder.senderText.setText(title);
                imageViewHolder.dateText.setText(time);
                imageViewHolder.countText.setText(time);
                // For own rows the date header lives in titleText.
                if (string2.equals("")) {
                    imageViewHolder.titleText.setVisibility(8);
                } else {
                    imageViewHolder.titleText.setVisibility(0);
                    imageViewHolder.titleText.setText(string2);
                }
                int paddingLeft2 = layout.getPaddingLeft();
                int paddingTop2 = layout.getPaddingTop();
                int paddingRight2 = layout.getPaddingRight();
                int paddingBottom2 = layout.getPaddingBottom();
                if (((HashMap) selectedItems).get(position) != null && (Boolean) ((HashMap) selectedItems).get(position)) {
                    layout.setBackgroundResource(2131231170);
                } else {
                    layout.setBackgroundResource(2131231169);
                }
                layout.setPadding(paddingLeft2, paddingTop2, paddingRight2, paddingBottom2);
            } else if (itemType == 2) {
                MediaMessageViewHolder mediaMessageViewHolder = (MediaMessageViewHolder) viewHolder;
                // Long-press tag 0 and card tag 0 identify this holder type.
                LongClickListener longClickListener = new LongClickListener(this, mediaMessageViewHolder, session, position, 0);
                View layout = mediaMessageViewHolder.bubbleLayout;
                layout.setOnLongClickListener(longClickListener);
                if (this.selectionMode) {
                    layout.setBackgroundResource(2131231173);
                } else {
                    layout.setBackgroundResource(2131231172);
                }
                if (absent == 1) {
                    mediaMessageViewHolder.contentLayout.setVisibility(0);
                } else {
                    mediaMessageViewHolder.contentLayout.setVisibility(8);
                }
                if (groupMessageByUser == null) {
                    mediaMessageViewHolder.cardView.setVisibility(8);
                    mediaMessageViewHolder.cardView.setOnClickListener(null);
                } else {
                    mediaMessageViewHolder.cardView.setVisibility(0);
                    mediaMessageViewHolder.avatarImage.setVisibility(8);
                    mediaMessageViewHolder.playIcon.setVisibility(8);
                    mediaMessageViewHolder.avatarImage.setImageResource(android.R.color.transparent);
                    mediaMessageViewHolder.playIcon.setImageResource(android.R.color.transparent);
                    if (userInfo.getUserId() == user.getUserId() && !groupMessageByUser.getLocation().contains("P")) {
                        mediaMessageViewHolder.durationText.setText(view.getContext().getString(2131887240));
                    } else if (groupMessageByUser.getLocation().contains("P")) {
                        MessageGroup messageGroupById2 = messageDatabase.getMessageGroupById(groupMessageByUser.getMaxSeats());
                        if (messageGroupById2 != null) {
                            if (com.bumptech.glide.e_2.F().equals("en")) {
                                mediaMessageViewHolder.durationText.setText(messageGroupById2.englishName);
                            } else {
                                mediaMessageViewHolder.durationText.setText(messageGroupById2.chineseName);
                            }
                        }
                    } else if (com.bumptech.glide.e_2.F().equals("en")) {
                        mediaMessageViewHolder.durationText.setText(userInfo.getEnglishName());
                    } else {
                        mediaMessageViewHolder.durationText.setText(userInfo.getChineseName());
                    }
                    if (!groupMessageByUser.getLocation().equals("A") && !groupMessageByUser.getLocation().equals("PA")) {
                        if (!groupMessageByUser.getLocation().equals("I") && !groupMessageByUser.getLocation().equals("PI")) {
                            mediaMessageViewHolder.timeText.setText(groupMessageByUser.getTitle());
                        } else {
                            mediaMessageViewHolder.avatarImage.setVisibility(0);
                            mediaMessageViewHolder.playIcon.setVisibility(0);
                            mediaMessageViewHolder.playIcon.setImageResource(2131231212);
                            if (groupMessageByUser.getTitle().isEmpty()) {
                                mediaMessageViewHolder.timeText.setText(view.getContext().getString(2131886698));
                            } else if (groupMessageByUser.getLocation().equals("PI")) {
                                // Text before the last comma is the caption, the rest is the quoted message id
                                String title5 = groupMessageByUser.getTitle();
                                int lastIndexOf4 = title5.lastIndexOf(",");
                                String substring7;
                                if (lastIndexOf4 != -1) {
                                    substring7 = title5.substring(0, lastIndexOf4);
                                    if (substring7.equals("")) {
                                        substring7 = view.getContext().getString(2131886698);
                                    }
                                    String substring8 = title5.substring(lastIndexOf4 + 1);
                                    int groupOrParentGroupId4 = groupMessageByUser.getMaxSeats();
                                    String name4 = user.getSchoolCode();
                                    MessageGroup messageGroupByGroupUser6 = messageDatabase.getMessageGroupByGroupUser(groupOrParentGroupId4, user.getUserId(), name4);
                                    if (messageGroupByGroupUser6 != null) {
                                        SchoolEvent groupMessageByUser5 = messageDatabase.getGroupMessageByUser(messageGroupByGroupUser6.id, Integer.valueOf(substring8));
                                        if (groupMessageByUser5 != null) {
                                            String attachmentPath5 = messageDatabase.getAttachmentPath(groupMessageByUser5.getEventId());
                                            if (attachmentPath5 != null) {
                                                heartBeatStore.loadImage(attachmentPath5, mediaMessageViewHolder.avatarImage);
                                            }
                                        }
                                    }
                                } else {
                                    substring7 = groupMessageByUser.getTitle();
                                }
                                mediaMessageViewHolder.timeText.setText(substring7);
                            } else {
                                mediaMessageViewHolder.timeText.setText(groupMessageByUser.getTitle());
                                String attachmentPath6 = messageDatabase.getAttachmentPath(groupMessageByUser.getEventId());
                                if (attachmentPath6 != null) {
                                    heartBeatStore.loadImage(attachmentPath6, mediaMessageViewHolder.avatarImage);
                                }
                            }
                        }
                    } else {
                        mediaMessageViewHolder.playIcon.setVisibility(0);
                        mediaMessageViewHolder.playIcon.setImageResource(2131231226);
                        mediaMessageViewHolder.timeText.setText(groupMessageByUser.getTitle());
                    }
                    mediaMessageViewHolder.cardView.setOnClickListener(new ItemActionClickListener(this, maxSeats, 0));
                }
                if (showDivider) {
                    mediaMessageViewHolder.dividerView.setVisibility(0);
                } else {
                    mediaMessageViewHolder.dividerView.setVisibility(8);
                }
                // The sender name shows unless the row is grouped with the previous one.
                if (string.equals("")) {
                    mediaMessageViewHolder.titleText.setVisibility(8);
                } else {
                    mediaMessageViewHolder.titleText.setVisibility(0);
                    mediaMessageViewHolder.titleText.setText(string);
                }
                if (string2.equals("")) {
                    mediaMessageViewHolder.senderText.setVisibility(8);
                } else {
                    mediaMessageViewHolder.senderText.setVisibility(0);
                    mediaMessageViewHolder.senderText.setText(string2);
                }
                mediaMessageViewHolder.dateText.setText(time);
                mediaMessageViewHolder.subtitleText.setText(title);
                // The seek bar is reset to 0 and the play image to its fixed drawable on each
                // bind, so a reused holder starts from the beginning.
                mediaMessageViewHolder.audioSeekBar.setProgress(0);
                mediaMessageViewHolder.thumbnailImage.setImageResource(2131231401);
                // With a sessionId, the seek bar's maximum becomes AudioUtils.getDuration for that
                // id, so progress values use the same unit as that duration. The seek listener and
                // the play click handler receive that same sessionId.
                if (sessionId != null) {
                    mediaMessageViewHolder.audioProgressBar.setVisibility(8);
                    mediaMessageViewHolder.thumbnailImage.setVisibility(0);
                    int duration = AudioUtils.getDuration(view.getContext(), sessionId);
                    mediaMessageViewHolder.audioSeekBar.setMax(duration);
                    mediaMessageViewHolder.audioSeekBar.setOnTouchListener(new SimpleTouchListener(4));
                    mediaMessageViewHolder.audioSeekBar.setOnSeekBarChangeListener(new AudioSeekListener(sessionId, 0));
                    mediaMessageViewHolder.thumbnailImage.setOnClickListener(new ClickHandler(this, mediaMessageViewHolder, sessionId, 14));
                } else {
                    // Without a sessionId, the progress bar shows and the play image is INVISIBLE
                    // rather than GONE, keeping its space. No seek-change listener is set in this
                    // branch.
                    mediaMessageViewHolder.audioProgressBar.setVisibility(0);
                    mediaMessageViewHolder.thumbnailImage.setVisibility(4);
                    mediaMessageViewHolder.audioSeekBar.setOnTouchListener(new SimpleTouchListener(5));
                }
                // Padding is saved around the selection background, as in code 0.
                int paddingLeft4 = layout.getPaddingLeft();
                int paddingTop4 = layout.getPaddingTop();
                int paddingRight4 = layout.getPaddingRight();
                int paddingBottom4 = layout.getPaddingBottom();
                if (((HashMap) selectedItems).get(position) != null && (Boolean) ((HashMap) selectedItems).get(position)) {
                    layout.setBackgroundResource(2131231173);
                } else {
                    layout.setBackgroundResource(2131231172);
                }
                layout.setPadding(paddingLeft4, paddingTop4, paddingRight4, paddingBottom4);
            } else if (itemType == 3) {
                MediaViewHolder mediaViewHolder = (MediaViewHolder) viewHolder;
                LongClickListener longClickListener = new LongClickListener(this, mediaViewHolder, session, position, 1);
                View layout = mediaViewHolder.playLayout;
                layout.setOnLongClickListener(longClickListener);
                if (this.selectionMode) {
                    layout.setBackgroundResource(2131231170);
                } else {
                    layout.setBackgroundResource(2131231169);
                }
                if (absent == 1) {
                    mediaViewHolder.contentLayout.setVisibility(0);
                } else {
                    mediaViewHolder.contentLayout.setVisibility(8);
                }
                if (groupMessageByUser == null) {
                    mediaViewHolder.card.setVisibility(8);
                    mediaViewHolder.card.setOnClickListener(null);
                } else {
                    mediaViewHolder.card.setVisibility(0);
                    mediaViewHolder.stateIcon.setVisibility(8);
                    mediaViewHolder.playIcon.setVisibility(8);
                    mediaViewHolder.stateIcon.setImageResource(android.R.color.transparent);
                    mediaViewHolder.playIcon.setImageResource(android.R.color.transparent);
                    if (userInfo.getUserId() == user.getUserId() && !groupMessageByUser.getLocation().contains("P")) {
                        mediaViewHolder.durationText.setText(view.getContext().getString(2131887240));
                    } else if (groupMessageByUser.getLocation().contains("P")) {
                        MessageGroup messageGroupById3 = messageDatabase.getMessageGroupById(groupMessageByUser.getMaxSeats());
                        if (messageGroupById3 != null) {
                            if (com.bumptech.glide.e_2.F().equals("en")) {
                                mediaViewHolder.durationText.setText(messageGroupById3.englishName);
                            } else {
                                mediaViewHolder.durationText.setText(messageGroupById3.chineseName);
                            }
                        }
                    } else if (com.bumptech.glide.e_2.F().equals("en")) {
                        mediaViewHolder.durationText.setText(userInfo.getEnglishName());
                    } else {
                        mediaViewHolder.durationText.setText(userInfo.getChineseName());
                    }
                    // As in code 2, there is no "S" case; image quotes load into stateIcon.
                    if (!groupMessageByUser.getLocation().equals("A") && !groupMessageByUser.getLocation().equals("PA")) {
                        if (!groupMessageByUser.getLocation().equals("I") && !groupMessageByUser.getLocation().equals("PI")) {
                            mediaViewHolder.timeText.setText(groupMessageByUser.getTitle());
                        } else {
                            mediaViewHolder.stateIcon.setVisibility(0);
                            mediaViewHolder.playIcon.setVisibility(0);
                            mediaViewHolder.playIcon.setImageResource(2131231212);
                            if (groupMessageByUser.getTitle().isEmpty()) {
                                mediaViewHolder.timeText.setText(view.getContext().getString(2131886698));
                            } else if (groupMessageByUser.getLocation().equals("PI")) {
                                // Text before the last comma is the caption, the rest is the quoted message id
                                String title4 = groupMessageByUser.getTitle();
                                int lastIndexOf3 = title4.lastIndexOf(",");
                                String substring5;
                                if (lastIndexOf3 != -1) {
                                    substring5 = title4.substring(0, lastIndexOf3);
                                    if (substring5.equals("")) {
                                        substring5 = view.getContext().getString(2131886698);
                                    }
                                    String substring6 = title4.substring(lastIndexOf3 + 1);
                                    int groupOrParentGroupId3 = groupMessageByUser.getMaxSeats();
                                    String name3 = user.getSchoolCode();
                                    MessageGroup messageGroupByGroupUser5 = messageDatabase.getMessageGroupByGroupUser(groupOrParentGroupId3, user.getUserId(), name3);
                                    if (messageGroupByGroupUser5 != null) {
                                        SchoolEvent groupMessageByUser4 = messageDatabase.getGroupMessageByUser(messageGroupByGroupUser5.id, Integer.valueOf(substring6));
                                        if (groupMessageByUser4 != null) {
                                            String attachmentPath3 = messageDatabase.getAttachmentPath(groupMessageByUser4.getEventId());
                                            if (attachmentPath3 != null) {
                                                heartBeatStore.loadImage(attachmentPath3, mediaViewHolder.stateIcon);
                                            }
                                        }
                                    }
                                } else {
                                    substring5 = groupMessageByUser.getTitle();
                                }
                                mediaViewHolder.timeText.setText(substring5);
                            } else {
                                mediaViewHolder.timeText.setText(groupMessageByUser.getTitle());
                                String attachmentPath4 = messageDatabase.getAttachmentPath(groupMessageByUser.getEventId());
                                if (attachmentPath4 != null) {
                                    heartBeatStore.loadImage(attachmentPath4, mediaViewHolder.stateIcon);
                                }
                            }
                        }
                    } else {
                        mediaViewHolder.playIcon.setVisibility(0);
                        mediaViewHolder.playIcon.setImageResource(2131231226);
                        mediaViewHolder.timeText.setText(groupMessageByUser.getTitle());
                    }
                    // Card tag 1 identifies this holder type.
                    mediaViewHolder.card.setOnClickListener(new ItemActionClickListener(this, maxSeats, 1));
                }
                if (showDivider) {
                    mediaViewHolder.dividerView.setVisibility(0);
                } else {
                    mediaViewHolder.dividerView.setVisibility(8);
                }
                mediaViewHolder.titleText.setVisibility(8);
                if (string2.equals("")) {
                    mediaViewHolder.dateText.setVisibility(8);
                } else {
                    mediaViewHolder.dateText.setVisibility(0);
                    mediaViewHolder.dateText.setText(string2);
                }
                mediaViewHolder.senderText.setText(time);
                mediaViewHolder.subtitleText.setText(title);
                mediaViewHolder.seekBar.setProgress(0);
                mediaViewHolder.avatarImage.setImageResource(2131231401);
                // The same sessionId rules as code 2, with tags 6, 15 and 1 for this holder's
                // listeners.
                if (sessionId != null) {
                    mediaViewHolder.progressBar.setVisibility(8);
                    mediaViewHolder.avatarImage.setVisibility(0);
                    int duration = AudioUtils.getDuration(view.getContext(), sessionId);
                    mediaViewHolder.seekBar.setMax(duration);
                    mediaViewHolder.seekBar.setOnTouchListener(new SimpleTouchListener(6));
                    mediaViewHolder.seekBar.setOnSeekBarChangeListener(new AudioSeekListener(sessionId, 1));
                    mediaViewHolder.avatarImage.setOnClickListener(new ClickHandler(this, mediaViewHolder, sessionId, 15));
                } else {
                    mediaViewHolder.progressBar.setVisibility(0);
                    mediaViewHolder.avatarImage.setVisibility(4);
                    mediaViewHolder.seekBar.setOnTouchListener(new SimpleTouchListener(7));
                }
                int paddingLeft3 = layout.getPaddingLeft();
                int paddingTop3 = layout.getPaddingTop();
                int paddingRight3 = layout.getPaddingRight();
                int paddingBottom3 = layout.getPaddingBottom();
                if (((HashMap) selectedItems).get(position) != null && (Boolean) ((HashMap) selectedItems).get(position)) {
                    layout.setBackgroundResource(2131231170);
                } else {
                    layout.setBackgroundResource(2131231169);
                }
                layout.setPadding(paddingLeft3, paddingTop3, paddingRight3, paddingBottom3);
            } else if (itemType == 4) {
                SummaryViewHolder summaryViewHolder = (SummaryViewHolder) viewHolder;
                String location = session.getLocation();
                StringBuilder builder = new StringBuilder();
                if (location.equals("NC")) {
                    com.bumptech.glide.e_2.V();
                    // Title holds the English and Chinese names separated by a comma
                    String[] names = title.split(",");
                    // names[1] is read whenever names[0] matches, and again in the last else, so
                    // the title needs a comma there. When both names belong to the current user,
                    // string 2131886652 is used. Otherwise: the English name if e_2.F() returns
                    // "en" or if the current user's Chinese name is a single space, else the
                    // Chinese name. String 2131886338 is then appended.
                    if (names[0].equals(user.getEnglishName()) && (names[1].equals(user.getChineseName()) || names[1].equals(" "))) {
                        com.bumptech.glide.e_2.V();
                        builder.append(view.getContext().getString(2131886652));
                    } else if (com.bumptech.glide.e_2.F().equals("en")) {
                        builder.append(names[0]);
                    } else if (user.getChineseName().equals(" ")) {
                        builder.append(names[0]);
                    } else {
                        builder.append(names[1]);
                    }
                    builder.append(view.getContext().getString(2131886338));
                } else {
                    // Any exception while parsing appends string 2131886120 to whatever builder
                    // already holds, so the row still gets text.
                    try {
                        // An empty or null title produces only string 2131886120.
                        if (title == null || title.isEmpty()) {
                            builder.append(view.getContext().getString(2131886120));
                        } else {
                            // English names and Chinese names are separated by ';', each list by ','
                            String[] parts = title.split(";");
                            // split drops trailing empty strings, so "Amy,Ben;" yields one part
                            // and is shown as the raw title, a space, and string 2131886120. A
                            // title without ";" is handled the same way.
                            if (parts.length < 2) {
                                builder = builder.append(title);
                                builder = builder.append(" ");
                                builder.append(view.getContext().getString(2131886120));
                            } else {
                                String[] englishNames;
                                // ";C1" gives an empty first part, hence an empty English list and
                                // only string 2131886120.
                                if (parts[0].isEmpty()) {
                                    englishNames = new String[0];
                                } else {
                                    englishNames = parts[0].split(",");
                                }
                                String[] chineseNames;
                                // An empty second part leaves no Chinese names, so every entry
                                // falls back to its English form.
                                if (parts[1].isEmpty()) {
                                    chineseNames = new String[0];
                                } else {
                                    chineseNames = parts[1].split(",");
                                }
                                if (englishNames.length == 0) {
                                    builder.append(view.getContext().getString(2131886120));
                                } else {
                                    boolean isEnglish = com.bumptech.glide.e_2.F().equals("en");
                                    // For "Amy,Ben;C1" when e_2.F() is not "en": index 0 uses
                                    // e_2.x of "C1", and index 1 has no Chinese entry, so it uses
                                    // e_2.x of "Ben". Names are joined with ", ", and the last is
                                    // followed by a space and string 2131886120. With "en", every
                                    // entry uses its English form.
                                    for (int index = 0; index < englishNames.length; index++) {
                                        String englishName = com.bumptech.glide.e_2.x(englishNames[index]);
                                        String chineseName;
                                        if (index < chineseNames.length) {
                                            chineseName = com.bumptech.glide.e_2.x(chineseNames[index]);
                                        } else {
                                            chineseName = "";
                                        }
                                        // A Chinese entry that is a single space or empty also
                                        // falls back to the English name.
                                        if (!isEnglish && index < chineseNames.length && !chineseName.equals(" ") && !chineseName.isEmpty()) {
                                            builder.append(chineseName);
                                        } else {
                                            builder.append(englishName);
                                        }
                                        if (index == englishNames.length - 1) {
                                            builder.append(" ");
                                            builder.append(view.getContext().getString(2131886120));
                                        } else {
                                            builder.append(", ");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        builder.append(view.getContext().getString(2131886120));
                    }
                }
                String text = builder.toString();
                // The date header is shown above the sentence only when this row starts a new day.
                summaryViewHolder.countText.setText(text);
                if (string2.equals("")) {
                    summaryViewHolder.titleText.setVisibility(8);
                } else {
                    summaryViewHolder.titleText.setVisibility(0);
                    summaryViewHolder.titleText.setText(string2);
                }
            }
        } else if (itemType != 0 && itemType != 2) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
            View layout = imageViewHolder.leftLayout;
            layout.setBackgroundResource(2131231169);
            if (showDivider) {
                imageViewHolder.dividerView.setVisibility(0);
            } else {
                imageViewHolder.dividerView.setVisibility(8);
            }
            // Own rows hide the sender name here as well, along with every media view.
            imageViewHolder.nameText.setVisibility(8);
            imageViewHolder.thumbnailImage.setVisibility(8);
            imageViewHolder.iconImage.setVisibility(8);
            imageViewHolder.progressBar.setVisibility(8);
            imageViewHolder.countText.setVisibility(8);
            imageViewHolder.dateText.setVisibility(0);
            imageViewHolder.subtitleText.setVisibility(0);
            imageViewHolder.senderText.setVisibility(8);
            // The notice text is resource 2131886128 for present 2 and 2131886408 otherwise, shown
            // in color 2131099876. This is why the full layout resets the color to black.
            if (present == 2) {
                imageViewHolder.subtitleText.setText(2131886128);
            } else {
                imageViewHolder.subtitleText.setText(2131886408);
            }
            int color = view.getContext().getResources().getColor(2131099876);
            imageViewHolder.subtitleText.setTextColor(color);
            // The content layout and quote card are hidden because this layout shows no body or
            // quote.
            imageViewHolder.rightLayout.setVisibility(8);
            imageViewHolder.card.setVisibility(8);
            imageViewHolder.dateText.setText(time);
            imageViewHolder.countText.setText(time);
            if (string2.equals("")) {
                imageViewHolder.titleText.setVisibility(8);
            } else {
                imageViewHolder.titleText.setVisibility(0);
                imageViewHolder.titleText.setText(string2);
            }
            // The long press uses ConstantLongClickListener(2) instead of the per-row
            // LongClickListener, which is never created here.
            layout.setOnLongClickListener(new ConstantLongClickListener(2));
            // Padding is saved and restored around the selection background, for the reason given
            // in code 0.
            int paddingLeft = layout.getPaddingLeft();
            int paddingTop = layout.getPaddingTop();
            int paddingRight = layout.getPaddingRight();
            int paddingBottom = layout.getPaddingBottom();
            if (((HashMap) selectedItems).get(position) != null && (Boolean) ((HashMap) selectedItems).get(position)) {
                layout.setBackgroundResource(2131231170);
            } else {
                layout.setBackgroundResource(2131231169);
            }
            layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            ImageMessageViewHolder imageMessageViewHolder = (ImageMessageViewHolder) viewHolder;
            View layout = imageMessageViewHolder.bubbleLayout;
            layout.setBackgroundResource(2131231172);
            if (showDivider) {
                imageMessageViewHolder.separatorView.setVisibility(0);
            } else {
                imageMessageViewHolder.separatorView.setVisibility(8);
            }
            if (string.equals("")) {
                imageMessageViewHolder.titleText.setVisibility(8);
            } else {
                imageMessageViewHolder.titleText.setVisibility(0);
                imageMessageViewHolder.titleText.setText(string);
            }
            imageMessageViewHolder.thumbnailImage.setVisibility(8);
            imageMessageViewHolder.playIcon.setVisibility(8);
            imageMessageViewHolder.uploadProgressBar.setVisibility(8);
            imageMessageViewHolder.sizeText.setVisibility(8);
            imageMessageViewHolder.fileNameText.setVisibility(0);
            imageMessageViewHolder.subtitleText.setVisibility(0);
            imageMessageViewHolder.dateText.setVisibility(8);
            imageMessageViewHolder.subtitleText.setText(2131886965);
            int color = view.getContext().getResources().getColor(2131099876);
            imageMessageViewHolder.subtitleText.setTextColor(color);
            // The content layout and quote card are hidden, and the long press uses
            // ConstantLongClickListener(1).
            imageMessageViewHolder.contentLayout.setVisibility(8);
            imageMessageViewHolder.cardView.setVisibility(8);
            imageMessageViewHolder.fileNameText.setText(time);
            imageMessageViewHolder.sizeText.setText(time);
            if (string2.equals("")) {
                imageMessageViewHolder.senderText.setVisibility(8);
            } else {
                imageMessageViewHolder.senderText.setVisibility(0);
                imageMessageViewHolder.senderText.setText(string2);
            }
            layout.setOnLongClickListener(new ConstantLongClickListener(1));
            int paddingLeft = layout.getPaddingLeft();
            int paddingTop = layout.getPaddingTop();
            int paddingRight = layout.getPaddingRight();
            int paddingBottom = layout.getPaddingBottom();
            // The selected state still picks the bubble background, keyed by position as in the
            // full layouts.
            if (((HashMap) selectedItems).get(position) != null && (Boolean) ((HashMap) selectedItems).get(position)) {
                layout.setBackgroundResource(2131231173);
            } else {
                layout.setBackgroundResource(2131231172);
            }
            layout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Copies the new rows into the existing items list rather than replacing the reference, so
     * every other holder of that list sees the change, then asks for a full rebind with
     * notifyDataSetChanged. Passing items itself leaves the list empty, because clear runs before
     * addAll.
     */
    public void replaceItems(ArrayList arrayList) {
        ArrayList arrayList2 = this.items;
        arrayList2.clear();
        arrayList2.addAll(arrayList);
        notifyDataSetChanged();
    }
}
