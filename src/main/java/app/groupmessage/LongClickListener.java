/*
 * Starts message selection on a long press in the chat list. The adapter supplies the ChatFragment
 * (selectable), the current member (extraState, whose label "A" skips the reply check) and the
 * group (context, with reply and archive flags). A press proceeds only if the label is "A" or
 * member replies are allowed, the group is not archived, and the adapter is not already in
 * selection mode. It then highlights the holder's bubble, shows options for the item and sets
 * selectionMode; mode picks the holder type and the return value.
 */
package app.groupmessage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.dispatch.RecordListAdapter;
import app.model.MessageGroup;
import app.model.SchoolEvent;
import app.model.StudentItem;

public final class LongClickListener implements View.OnLongClickListener {

    public final int mode;
    public final RecordListAdapter holder;
    public final BaseViewHolder owner;
    public final SchoolEvent item;

    public LongClickListener(RecordListAdapter holder, BaseViewHolder owner, SchoolEvent item, int position, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.owner = owner;
        this.item = item;
    }

    private final boolean onLongClickC(View view) {
        ChatFragment messagingFragment = (ChatFragment) holder.selectable;
        // Members without label "A" in a group with isAllowMemberReply 0 get no selection, yet the
        // press is still reported as consumed.
        if (!((StudentItem)holder.extraState).label.equals("A") && ((MessageGroup)holder.context).isAllowMemberReply == 0) {
            return true;
        }

        if (((MessageGroup)holder.context).isArchive == 1) {
            return true;
        }

        // Label "A" gets the full message options; any other label gets showOneToOneButton
        // instead.
        boolean isAdmin = ((StudentItem)holder.extraState).label.equals("A");
        SchoolEvent item = this.item;
        if (isAdmin) {
            if (!holder.selectionMode) {
                ImageMessageViewHolder imageViewHolder = (ImageMessageViewHolder)owner;
                RelativeLayout mediaBackground = imageViewHolder.bubbleLayout;
                mediaBackground.setBackgroundResource(2131231173);
                ((ChatFragment) messagingFragment).showMessageOptions(item);
                // Once set, later long presses skip the highlight and options until selectionMode
                // is cleared.
                holder.selectionMode = Boolean.TRUE;
            }
        } else {
            if (!holder.selectionMode) {
                ImageMessageViewHolder imageViewHolder = (ImageMessageViewHolder)owner;
                RelativeLayout mediaBackground = imageViewHolder.bubbleLayout;
                mediaBackground.setBackgroundResource(2131231173);
                ((ChatFragment) messagingFragment).showOneToOneButton(item);
                holder.selectionMode = Boolean.TRUE;
            }
        }
        return true;
    }

    /**
     * For ImageViewHolder items: highlights rightLayout with a different background, always shows
     * message options, and returns true whether or not anything changed.
     */
    private final boolean onLongClickD(View view) {
        ChatFragment messagingFragment = (ChatFragment) holder.selectable;
        if (((StudentItem)holder.extraState).label.equals("A") || ((MessageGroup)holder.context).isAllowMemberReply != 0) {
            if (((MessageGroup)holder.context).isArchive != 1) {
                if (!holder.selectionMode) {
                    ImageViewHolder imageViewHolder = (ImageViewHolder)owner;
                    RelativeLayout mediaBackground = imageViewHolder.rightLayout;
                    mediaBackground.setBackgroundResource(2131231170);
                    ((ChatFragment) messagingFragment).showMessageOptions(item);
                    holder.selectionMode = Boolean.TRUE;
                }
            }
        }
        return true;
    }

    /**
     * For MediaViewHolder items: runs the same checks as onLongClickD but highlights playLayout
     * and returns false, so the press is not reported as consumed.
     */
    public final boolean onLongClickOld(View view) {
        ChatFragment messagingFragment = (ChatFragment) holder.selectable;
        if (((StudentItem)holder.extraState).label.equals("A") || ((MessageGroup)holder.context).isAllowMemberReply != 0) {
            if (((MessageGroup)holder.context).isArchive != 1) {
                if (!holder.selectionMode) {
                    MediaViewHolder mediaViewHolder = (MediaViewHolder)owner;
                    RelativeLayout mediaBackground = mediaViewHolder.playLayout;
                    mediaBackground.setBackgroundResource(2131231170);
                    ((ChatFragment) messagingFragment).showMessageOptions(item);
                    holder.selectionMode = Boolean.TRUE;
                }
            }
        }
        return false;
    }

    /**
     * For MediaMessageViewHolder items: branches like onLongClickC, but returns false on every
     * path.
     */
    private final boolean onLongClickB(View view) {
        ChatFragment messagingFragment = (ChatFragment) holder.selectable;
        if (!((StudentItem)holder.extraState).label.equals("A") && ((MessageGroup)holder.context).isAllowMemberReply == 0) {
            return false;
        } else{
            if (((MessageGroup)holder.context).isArchive == 1) {
                return false;
            } else {
                boolean isAdmin = ((StudentItem)holder.extraState).label.equals("A");
                SchoolEvent item = this.item;
                if (isAdmin) {
                    if (!holder.selectionMode) {
                        MediaMessageViewHolder mediaSelectableViewHolder = (MediaMessageViewHolder)owner;
                        RelativeLayout mediaBackground = mediaSelectableViewHolder.bubbleLayout;
                        mediaBackground.setBackgroundResource(2131231173);
                        ((ChatFragment) messagingFragment).showMessageOptions(item);
                        holder.selectionMode = Boolean.TRUE;
                    }
                } else {
                    if (!holder.selectionMode) {
                        MediaMessageViewHolder mediaSelectableViewHolder = (MediaMessageViewHolder)owner;
                        RelativeLayout mediaBackground = mediaSelectableViewHolder.bubbleLayout;
                        mediaBackground.setBackgroundResource(2131231173);
                        ((ChatFragment) messagingFragment).showOneToOneButton(item);
                        holder.selectionMode = Boolean.TRUE;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // Mode 0 uses MediaMessageViewHolder, 1 MediaViewHolder, 2 ImageMessageViewHolder, and any
        // other ImageViewHolder; the cast of owner in each handler must match the mode.
        switch (this.mode) {
            case 0:
                return this.onLongClickB(view);
            case 1:
                return this.onLongClickOld(view);
            case 2:
                return this.onLongClickC(view);
            default:
                return this.onLongClickD(view);
        }
    }
}
