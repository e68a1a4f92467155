/*
 * Feeds RecyclerView rows for three modes chosen by viewType: the mode-0 photo grid that
 * AlbumFragment builds, and two message group lists (modes 1 and 2) that mix String header rows
 * with MessageGroup rows. getItemViewType tells headers from groups in the list modes,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. In the list
 * modes each bind opens MessageDatabase, reads the group's latest message, its sender and its
 * members inside one transaction, then commits and releases the connection. Modes 1 and 2 run the
 * same steps and differ only in the badge image for an unselected group and the code passed to
 * ClickHandler.
 */
package app.dispatch;

import app.listeners2.ClickHandler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.RoundedFadeInNetworkImageView;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;

/**
 * One adapter serves three layouts chosen by viewType, and the untyped fields change meaning by
 * mode. In mode 0, source is the image URL prefix (String), imageLoader the app.appkey.AppDataManager and
 * selectedPhotos an ArrayList of selected photos. In modes 1 and 2, source is the
 * app.database.MessageDatabase, imageLoader the current UserInfo and selectedPhotos the MyApplication. A
 * field of the wrong type fails with ClassCastException when a row is created or bound.
 */
public final class AlbumItemAdapter extends RecyclerView.Adapter {
    // 0: album photo grid, 1 and 2: message group lists
    public final int viewType;
    public Object selectedPhotos;
    public ArrayList items;
    public Object source;
    public Object imageLoader;
    /**
     * AlbumFragment stores itself here when it builds the mode-0 adapter.
     */
    public androidx.fragment.app.Fragment fragment;
    /**
     * Only the mode is set here; the untyped fields and items must be assigned before the list is
     * first laid out, or the casts and size calls below fail.
     */
    public AlbumItemAdapter(int n)
    {
        super();
        viewType = n;
    }

    @Override
    public final int getItemCount()
    {
        // Every mode counts the same items list; in the list modes headers are included, so
        // positions line up with getItemViewType.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1: 
                return this.items.size();
        }
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder o, int n)
    {
        // Stays null when the group has no latest message or its member record is not found; a
        // null sender gives an empty subtitle.
        app.model.UserInfo sender = null;
        switch (this.viewType) {
            case 0: {
                PhotoViewHolder2 photoViewHolder2 = (PhotoViewHolder2)o;
                // Holders are reused across positions, so each indicator is reset before this
                // row's state is applied.
                photoViewHolder2.selectedIcon.setVisibility(8);
                ImageView videoIcon = photoViewHolder2.videoIcon;
                videoIcon.setVisibility(8);
                ImageView thumbnail = photoViewHolder2.thumbnail;
                thumbnail.setVisibility(8);
                app.model.ParcelableLesson photo = (app.model.ParcelableLesson)this.items.get(n);
                RoundedFadeInNetworkImageView photoImage = photoViewHolder2.photoImage;
                photoImage.setVisibility(0);
                // The URL is the String prefix in source followed by the photo's name: for
                // example, prefix P and name a.jpg load Pa.jpg through the AppDataManager.
                photoImage.setImageUrl((String)this.source + photo.name, (app.appkey.AppDataManager)this.imageLoader);
                String location = photo.location;
                // A null location counts as a still photo, not a video.
                boolean isVideo = location != null ? location.equals("Video") : false;
                videoIcon.setVisibility(8);
                ImageView actionIcon = photoViewHolder2.actionIcon;
                actionIcon.setVisibility(0);
                // Video rows show actionIcon; other rows make it invisible (4) rather than gone,
                // so it keeps its space in the cell.
                if (isVideo) {
                    actionIcon.setVisibility(0);
                } else {
                    actionIcon.setVisibility(4);
                }
                // Membership in the selection list decides the mark, and AlbumFragment fills that
                // list before it calls notifyDataSetChanged.
                if (((ArrayList)this.selectedPhotos).contains(photo)) {
                    thumbnail.setVisibility(0);
                    thumbnail.setImageResource(2131230967);
                } else {
                    thumbnail.setVisibility(8);
                }
                photoViewHolder2.selectedIcon.setVisibility(8);
                // A new listener is attached on every bind, carrying the current position and
                // photo so a reused cell does not keep the previous row's values.
                photoImage.setOnClickListener(new app.leave.ActionClickListener(n, 2, this, photo));
                return;
            }
            case 1: {
                // All database reads for this row happen inside one transaction opened with the
                // database's own encryptionKey. It is committed, ended and released before the
                // method returns, including for header rows that read nothing.
                app.database.MessageDatabase messageDatabase = (app.database.MessageDatabase)this.source;
                messageDatabase.openDatabase(messageDatabase.encryptionKey);
                messageDatabase.beginTransaction();
                // 1 means a String header row and 0 means a group row, as decided by
                // getItemViewType.
                int type = getItemViewType(n);
                ArrayList items = this.items;
                if (type != 0) {
                    if (type == 1) {
                        String header = (String)items.get(n);
                        app.groupmessage.MemberItemViewHolder holder = (app.groupmessage.MemberItemViewHolder)o;
                        // Header Strings containing "groupTitleUse" show one fixed label; every
                        // other header shows the other label.
                        String text = header.contains("groupTitleUse") ? holder.container.getContext().getString(2131886640)
                                : holder.container.getContext().getString(2131886703);
                        holder.nameText.setText(text);
                    }
                } else {
                    app.groupmessage.GroupMessageViewHolder holder = (app.groupmessage.GroupMessageViewHolder)o;
                    app.model.MessageGroup messageGroup = (app.model.MessageGroup)items.get(n);
                    // The sender is found in two steps: the latest message's startHour is used as
                    // a group member id, and that member's total is used as the user id.
                    app.model.SchoolEvent latest = messageDatabase.getLatestMessage(messageGroup.id);
                    if (latest != null) {
                        app.model.StudentItem studentItem = messageDatabase.getGroupMemberById(latest.startHour);
                        if (studentItem != null) {
                            sender = messageDatabase.getUserInfoByUserId(studentItem.total);
                        }
                    }
                    int groupType = messageGroup.groupType;
                    app.model.UserInfo currentUser = (app.model.UserInfo)this.imageLoader;
                    // In the list modes selectedPhotos holds the MyApplication, used here as the
                    // Context for strings, colours and sizes.
                    Context context = (MyApplication)this.selectedPhotos;
                    String title;
                    String subtitle;
                    // groupType 0 uses the group's own name in the language chosen by e_2.F(),
                    // groupType 1 builds the title from its members, and any other type leaves
                    // title and subtitle empty.
                    if (groupType == 0) {
                        if (com.bumptech.glide.e_2.F().equals("en")) {
                            title = messageGroup.englishName;
                        } else {
                            title = messageGroup.chineseName;
                        }
                        if (sender != null) {
                            // If the latest message came from the current user, a fixed string
                            // replaces the name; otherwise the sender's English or Chinese name is
                            // shown, following e_2.F().
                            subtitle = sender.appUserInfoId == currentUser.appUserInfoId ? context.getResources().getString(2131887240)
                                    : com.bumptech.glide.e_2.F().equals("en") ? sender.englishName : sender.chineseName;
                        } else {
                            subtitle = "";
                        }
                    } else if (groupType != 1) {
                        subtitle = "";
                        title = "";
                    } else {
                        // Members are fetched with the current user's id and true as arguments,
                        // and their names are joined in list order.
                        ArrayList members = messageDatabase.getGroupMembers(messageGroup.id, currentUser.appUserInfoId, true);
                        title = "";
                        for (int i = 0; i < members.size(); i++) {
                            app.model.UserInfo memberInfo = messageDatabase.getUserInfoByUserId(((app.model.StudentItem)members.get(i)).total);
                            if (com.bumptech.glide.e_2.F().equals("en")) {
                                title = new StringBuilder(title).append(memberInfo.englishName).toString();
                            } else {
                                title = new StringBuilder(title).append(memberInfo.chineseName).toString();
                            }
                            // A separator follows every name but the last, so members A, B and C
                            // give "A, B, C", one member gives just its name, and no members give
                            // "".
                            if (i < members.size() - 1) {
                                title = title.concat(", ");
                            }
                        }
                        if (sender != null) {
                            subtitle = sender.appUserInfoId == currentUser.appUserInfoId ? context.getResources().getString(2131887240)
                                    : com.bumptech.glide.e_2.F().equals("en") ? sender.englishName : sender.chineseName;
                        } else {
                            subtitle = "";
                        }
                    }
                    String status;
                    int iconWidth;
                    int markerWidth;
                    int iconResource;
                    // The status line and icon depend on the latest message's kind in location.
                    // "T" shows its title with no icon, "S" shows a fixed string with an icon, "I"
                    // shows its title or a fixed string when the title is empty, and "A" shows its
                    // title with an icon.
                    if (latest != null) {
                        status = latest.title;
                        String kind = latest.location;
                        if (kind.equals("T")) {
                            status = latest.title;
                            iconWidth = 0;
                            iconResource = 0;
                        } else if (kind.equals("S")) {
                            status = context.getResources().getString(2131887154);
                            iconWidth = com.bumptech.glide.e_2.n(17, context);
                            iconResource = 2131231743;
                        } else if (kind.equals("I")) {
                            status = latest.title.isEmpty() ? context.getResources().getString(2131886698) : latest.title;
                            iconWidth = com.bumptech.glide.e_2.n(17, context);
                            iconResource = 2131231213;
                        } else if (kind.equals("A")) {
                            status = latest.title;
                            iconWidth = com.bumptech.glide.e_2.n(17, context);
                            iconResource = 2131231227;
                        } else {
                            // Any other kind keeps the title set above and shows no icon.
                            iconWidth = 0;
                            iconResource = 0;
                        }
                        // Messages with absent equal to 1 show the side marker, sized by e_2.n(17,
                        // context).
                        markerWidth = latest.absent == 1 ? com.bumptech.glide.e_2.n(17, context) : 0;
                        int present = latest.present;
                        // A present value of 1 or 2 overrides the status set by kind with a fixed
                        // string and hides the marker, even when absent is 1.
                        if (present == 1 || present == 2) {
                            status = context.getResources().getString(2131886965);
                            markerWidth = 0;
                        }
                    } else {
                        // A group with no messages gets an empty status and zero widths, which
                        // collapses both the icon and the marker.
                        status = "";
                        iconResource = 0;
                        iconWidth = 0;
                        markerWidth = 0;
                    }
                    // A selected value of 0 picks one badge image; any other value picks the
                    // second.
                    if (messageGroup.selected == 0) {
                        holder.badgeIcon.setImageResource(2131231462);
                    } else {
                        holder.badgeIcon.setImageResource(2131230968);
                    }
                    // The tint is set only when MyApplication.tags contains "T"; nothing here
                    // clears it.
                    if (MyApplication.tags.contains("T")) {
                        holder.avatarImage.setColorFilter(ContextCompat.getColor(context, 2131099709));
                    }
                    holder.titleText.setText(title);
                    holder.subtitleText.setText(subtitle);
                    holder.timeText.setText(status);
                    ImageView avatarImage = holder.avatarImage;
                    // A width of 0 collapses the icon for kinds that have none; a reused holder's
                    // earlier width is overwritten on every bind.
                    avatarImage.getLayoutParams().width = iconWidth;
                    avatarImage.setImageResource(iconResource);
                    View actionIcon = holder.actionIcon;
                    ViewGroup.LayoutParams layoutParams = actionIcon.getLayoutParams();
                    layoutParams.width = markerWidth;
                    actionIcon.setLayoutParams(layoutParams);
                    // Taps are caught on the holder's divider view and go to ClickHandler with
                    // code 12; mode 2 passes 13.
                    ClickHandler clickHandler = new ClickHandler(this, 12, holder);
                    holder.divider.setOnClickListener(clickHandler);
                }
                messageDatabase.setTransactionSuccessful();
                messageDatabase.endTransaction();
                app.database.MessageDatabase.releaseConnection();
                return;
            }
            default: {
                // Same steps as mode 1; only the unselected badge image and the ClickHandler code
                // differ, and groupType 1 and the other types are tested in a different order with
                // the same outcome.
                app.database.MessageDatabase messageDatabase = (app.database.MessageDatabase)this.source;
                messageDatabase.openDatabase(messageDatabase.encryptionKey);
                messageDatabase.beginTransaction();
                int type = getItemViewType(n);
                ArrayList items = this.items;
                if (type != 0) {
                    if (type == 1) {
                        String header = (String)items.get(n);
                        app.groupmessage.MemberItemViewHolder holder = (app.groupmessage.MemberItemViewHolder)o;
                        String text = header.contains("groupTitleUse") ? holder.container.getContext().getString(2131886640)
                                : holder.container.getContext().getString(2131886703);
                        holder.nameText.setText(text);
                    }
                } else {
                    app.groupmessage.GroupMessageViewHolder holder = (app.groupmessage.GroupMessageViewHolder)o;
                    app.model.MessageGroup messageGroup = (app.model.MessageGroup)items.get(n);
                    app.model.SchoolEvent latest = messageDatabase.getLatestMessage(messageGroup.id);
                    if (latest != null) {
                        app.model.StudentItem studentItem = messageDatabase.getGroupMemberById(latest.startHour);
                        if (studentItem != null) {
                            sender = messageDatabase.getUserInfoByUserId(studentItem.total);
                        }
                    }
                    int groupType = messageGroup.groupType;
                    app.model.UserInfo currentUser = (app.model.UserInfo)this.imageLoader;
                    Context context = (MyApplication)this.selectedPhotos;
                    String title;
                    String subtitle;
                    if (groupType == 0) {
                        if (com.bumptech.glide.e_2.F().equals("en")) {
                            title = messageGroup.englishName;
                        } else {
                            title = messageGroup.chineseName;
                        }
                        if (sender != null) {
                            subtitle = sender.appUserInfoId == currentUser.appUserInfoId ? context.getResources().getString(2131887240)
                                    : com.bumptech.glide.e_2.F().equals("en") ? sender.englishName : sender.chineseName;
                        } else {
                            subtitle = "";
                        }
                    } else if (groupType == 1) {
                        ArrayList members = messageDatabase.getGroupMembers(messageGroup.id, currentUser.appUserInfoId, true);
                        title = "";
                        for (int i = 0; i < members.size(); i++) {
                            app.model.UserInfo memberInfo = messageDatabase.getUserInfoByUserId(((app.model.StudentItem)members.get(i)).total);
                            if (com.bumptech.glide.e_2.F().equals("en")) {
                                title = new StringBuilder(title).append(memberInfo.englishName).toString();
                            } else {
                                title = new StringBuilder(title).append(memberInfo.chineseName).toString();
                            }
                            if (i < members.size() - 1) {
                                title = title.concat(", ");
                            }
                        }
                        subtitle = sender != null
                                ? sender.appUserInfoId == currentUser.appUserInfoId ? context.getResources().getString(2131887240)
                                : com.bumptech.glide.e_2.F().equals("en") ? sender.englishName : sender.chineseName : "";
                    } else {
                        subtitle = "";
                        title = "";
                    }
                    String status;
                    int iconWidth;
                    int markerWidth;
                    int iconResource;
                    if (latest != null) {
                        status = latest.title;
                        String kind = latest.location;
                        if (kind.equals("T")) {
                            status = latest.title;
                            iconWidth = 0;
                            iconResource = 0;
                        } else if (kind.equals("S")) {
                            status = context.getResources().getString(2131887154);
                            iconWidth = com.bumptech.glide.e_2.n(17, context);
                            iconResource = 2131231743;
                        } else if (kind.equals("I")) {
                            status = latest.title.isEmpty() ? context.getResources().getString(2131886698) : latest.title;
                            iconWidth = com.bumptech.glide.e_2.n(17, context);
                            iconResource = 2131231213;
                        } else if (kind.equals("A")) {
                            status = latest.title;
                            iconWidth = com.bumptech.glide.e_2.n(17, context);
                            iconResource = 2131231227;
                        } else {
                            iconWidth = 0;
                            iconResource = 0;
                        }
                        markerWidth = latest.absent == 1 ? com.bumptech.glide.e_2.n(17, context) : 0;
                        int present = latest.present;
                        if (present == 1 || present == 2) {
                            status = context.getResources().getString(2131886965);
                            markerWidth = 0;
                        }
                    } else {
                        status = "";
                        iconResource = 0;
                        iconWidth = 0;
                        markerWidth = 0;
                    }
                    if (messageGroup.selected == 0) {
                        // Unlike mode 1, an unselected group here uses the same image that mode 0
                        // uses for a marked photo.
                        holder.badgeIcon.setImageResource(2131230967);
                    } else {
                        holder.badgeIcon.setImageResource(2131230968);
                    }
                    if (MyApplication.tags.contains("T")) {
                        holder.avatarImage.setColorFilter(ContextCompat.getColor(context, 2131099709));
                    }
                    holder.titleText.setText(title);
                    holder.subtitleText.setText(subtitle);
                    holder.timeText.setText(status);
                    ImageView avatarImage = holder.avatarImage;
                    avatarImage.getLayoutParams().width = iconWidth;
                    avatarImage.setImageResource(iconResource);
                    View actionIcon = holder.actionIcon;
                    ViewGroup.LayoutParams layoutParams = actionIcon.getLayoutParams();
                    layoutParams.width = markerWidth;
                    actionIcon.setLayoutParams(layoutParams);
                    // Code 13 tells this mode's taps apart from mode 1's code 12 inside
                    // ClickHandler.
                    ClickHandler clickHandler = new ClickHandler(this, 13, holder);
                    holder.divider.setOnClickListener(clickHandler);
                }
                messageDatabase.setTransactionSuccessful();
                messageDatabase.endTransaction();
                app.database.MessageDatabase.releaseConnection();
                return;
            }
        }
    }

    /**
     * Mode 0 ignores the view type and always builds a PhotoViewHolder2. The list modes build a
     * GroupMessageViewHolder for type 0 and a header MemberItemViewHolder for type 1;
     * getItemViewType yields only these two values in those modes.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup object, int n)
    {
        switch (this.viewType) {
            case 0: {
                View view = app.tasks.AppUtils.inflate(object, 2131558694, object, false);
                PhotoViewHolder2 itemViewHolder = new PhotoViewHolder2(view);
                itemViewHolder.photoImage = (RoundedFadeInNetworkImageView)view.findViewById(2131362373);
                ImageView selectedIcon = itemViewHolder.selectedIcon = (ImageView)view.findViewById(2131362508);
                itemViewHolder.thumbnail = (ImageView)view.findViewById(2131362523);
                itemViewHolder.videoIcon = (ImageView)view.findViewById(2131362403);
                itemViewHolder.actionIcon = (ImageView)view.findViewById(2131362881);
                // selectedIcon starts hidden here and is hidden again on every bind.
                selectedIcon.setVisibility(8);
                return itemViewHolder;
            }
            case 1: {
                RecyclerView.ViewHolder itemViewHolder;
                // Header rows take their text colour from the MyApplication's resources, so
                // selectedPhotos must already hold it when the first header is created.
                if (n != 0) {
                    if (n != 1) {
                        itemViewHolder = null;
                    } else {
                        View view = app.tasks.AppUtils.inflate(object, 2131558701, object, false);
                        app.groupmessage.MemberItemViewHolder holder = new app.groupmessage.MemberItemViewHolder(view);
                        itemViewHolder = holder;
                        holder.container = view;
                        (holder.nameText = (TextView)view.findViewById(2131363327))
                                .setTextColor(((MyApplication)this.selectedPhotos).getResources().getColor(2131099716));
                    }
                } else {
                    View view = app.tasks.AppUtils.inflate(object, 2131558668, object, false);
                    app.groupmessage.GroupMessageViewHolder holder = new app.groupmessage.GroupMessageViewHolder(view);
                    itemViewHolder = holder;
                    holder.rootView = view;
                    holder.divider = view.findViewById(2131361961);
                    holder.titleText = (TextView)view.findViewById(2131363596);
                    holder.subtitleText = (TextView)view.findViewById(2131363557);
                    holder.timeText = (TextView)view.findViewById(2131363379);
                    holder.avatarImage = (ImageView)view.findViewById(2131362494);
                    holder.actionIcon = (ImageView)view.findViewById(2131362458);
                    holder.badgeIcon = (ImageView)view.findViewById(2131362420);
                }
                return itemViewHolder;
            }
            // Same layouts and view lookups as mode 1.
            default: {
                RecyclerView.ViewHolder itemViewHolder;
                if (n != 0) {
                    if (n != 1) {
                        itemViewHolder = null;
                    } else {
                        View view = app.tasks.AppUtils.inflate(object, 2131558701, object, false);
                        app.groupmessage.MemberItemViewHolder holder = new app.groupmessage.MemberItemViewHolder(view);
                        itemViewHolder = holder;
                        holder.container = view;
                        (holder.nameText = (TextView)view.findViewById(2131363327))
                                .setTextColor(((MyApplication)this.selectedPhotos).getResources().getColor(2131099716));
                    }
                } else {
                    View view = app.tasks.AppUtils.inflate(object, 2131558668, object, false);
                    app.groupmessage.GroupMessageViewHolder holder = new app.groupmessage.GroupMessageViewHolder(view);
                    itemViewHolder = holder;
                    holder.rootView = view;
                    holder.divider = view.findViewById(2131361961);
                    holder.titleText = (TextView)view.findViewById(2131363596);
                    holder.subtitleText = (TextView)view.findViewById(2131363557);
                    holder.timeText = (TextView)view.findViewById(2131363379);
                    holder.avatarImage = (ImageView)view.findViewById(2131362494);
                    holder.actionIcon = (ImageView)view.findViewById(2131362458);
                    holder.badgeIcon = (ImageView)view.findViewById(2131362420);
                }
                return itemViewHolder;
            }
        }
    }

    /**
     * In modes 1 and 2 a String item is a header (1) and anything else, MessageGroup or not, is a
     * group row (0); for example, ["x", group] gives 1 then 0. Other modes use RecyclerView's
     * default of 0, which mode 0's create code does not read.
     */
    @Override
    public int getItemViewType(int n)
    {
        switch (this.viewType) {
            case 1: {
                Object item = this.items.get(n);
                return !(item instanceof app.model.MessageGroup) && item instanceof String ? 1 : 0;
            }
            case 2: {
                Object item = this.items.get(n);
                return !(item instanceof app.model.MessageGroup) && item instanceof String ? 1 : 0;
            }
            default: {
                return super.getItemViewType(n);
            }
        }
    }
}
