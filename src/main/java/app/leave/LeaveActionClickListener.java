/*
 * Routes taps from several lists and screens through one View.OnClickListener, picking the action
 * by kind and casting target to the type that kind expects. Kind 0 opens a leave-slot detail
 * fragment, 1 removes an album upload, 2 picks an album category, 3 opens a day's attendance
 * record, 4 asks to confirm removing a temperature item, 5 sends a sticker, and any other kind
 * switches the sticker pack. Each branch reads and changes its target's state directly, so pairing
 * a kind with the wrong target fails with ClassCastException.
 */
package app.leave;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumListFragment;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumUploadActivity;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import app.attendance.AttendanceRecordDialog;
import app.attendance.DayViewHolder;
import app.attendance.MonthDayAdapter;
import app.attendance.MonthFragment;
import app.dialog.DialogClickListener;
import app.dispatch.AlbumNameAdapter;
import app.dispatch.MultiTypeAdapter;
import app.dispatch3.MultiHandler;
import app.groupmessage.ChatFragment;
import app.groupmessage.PhotoAdapter;
import app.media.TaggedHolder;
import app.mediapicker.ObjectHolder;
import app.model.AlbumGroup;
import app.model.ClassSession;
import app.model.FileItem;
import app.model.ImageUploader;
import app.temperature.ApplyTemperatureFragment;
import app.temperature.RemoveItemListener;

public final class LeaveActionClickListener implements View.OnClickListener
{

    /**
     * Selects the branch in onClick and so decides which concrete type target must be.
     */
    public final int kind;
    public final Object target;
    /**
     * Row position of the tapped item; each branch reads it against its own list.
     */
    public final int position;

    public LeaveActionClickListener(int position, int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
        this.position =position;
    }


    public final void onClick(View view)
    {
    	switch (kind){
            case 0: {
                // Positions are offset by 9 from leaveRecords, so position 9 reads record 0 and
                // position 12 reads record 3. The same shifted index is stored as TimeSlotIndex.
                int i = position - 9;
                ApplyLeaveFragment2 d = (ApplyLeaveFragment2)target;
                TimeSlot timeslot = (TimeSlot)d.leaveRecords.get(i);
                // The new detail fragment is kept in the owner's photoDialog and receives every
                // slot field, plus the owner's selected date and flags, through a Bundle.
                d.photoDialog = new ApplyLeaveFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("TimeSlotIndex", i);
                bundle.putInt("TimeSlotID", timeslot.slotId);
                bundle.putString("TimeSlotTitle", timeslot.slotName);
                bundle.putInt("LeaveType", timeslot.leaveType);
                bundle.putInt("LeaveReason", timeslot.reasonCode);
                bundle.putString("LeaveRemarks", timeslot.remarks);
                bundle.putString("SelectedDate", d.selectedDate);
                bundle.putBoolean("IsEnableAttachment", d.allowHalfDay);
                bundle.putInt("FileID", timeslot.fileId);
                bundle.putBoolean("IsApproved", d.isApproved);
                d.photoDialog.I0(bundle);
                FragmentManager manager = d.fragmentManager;
            	// getClass() throws NullPointerException here if the owner has no fragment
            	// manager, before any transaction is built.
            	manager.getClass();
                // The detail fragment goes into container 2131362310 under the tag
                // NEW_APPLY_LEAVE_DETAIL, through a BackStackRecord built on that manager.
                androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(manager);
                transaction.i(2131362310, d.photoDialog, "NEW_APPLY_LEAVE_DETAIL");
            	transaction.c();
            	transaction.e(false);
                return;
            }
            case 1: {
                MultiHandler handler = (MultiHandler)((MultiTypeAdapter)target).owner;
                // With no owner the tap is ignored.
                if (handler != null)
                {
                	int index = position;
                	DC2AlbumUploadActivity uploadActivity = (DC2AlbumUploadActivity)handler.target;
                	// Only the current upload is stopped, and only while it is still running. It
                	// is flagged cancelled and paused, and every loader request tagged UploadTag
                	// is cancelled.
                	if (uploadActivity.currentIndex == index && !((ImageUploader)uploadActivity.uploads.get(index)).paused)
                	{
                		ImageUploader imageuploader = (ImageUploader)((DC2AlbumUploadActivity)handler.target).uploads.get(index);
                		imageuploader.cancelled = true;
                		imageuploader.paused = true;
                		TaggedHolder.getInstance((Context)imageuploader.context).getLoader().cancelAll("UploadTag");
                	}
                	((DC2AlbumUploadActivity)handler.target).uploads.remove(index);
                	DC2AlbumUploadActivity adapterActivity = (DC2AlbumUploadActivity)handler.target;
                	adapterActivity.photoAdapter.items = adapterActivity.uploads;
                	adapterActivity.photoAdapter.notifyDataSetChanged();
                	((DC2AlbumUploadActivity)handler.target).photoAdapter.notifyDataSetChanged();
                	// With nothing left to upload, the activity finishes.
                	if (((DC2AlbumUploadActivity)handler.target).uploads.isEmpty())
                	{
                		((DC2AlbumUploadActivity)handler.target).finish();
                	}
                	else
                	{
                		DC2AlbumUploadActivity remainingActivity = (DC2AlbumUploadActivity)handler.target;
                		int current = remainingActivity.currentIndex;
                		// If the removed item was current, currentIndex now names its successor,
                		// so uploading restarts there. For example, with [A,B,C] and current 1,
                		// removing B makes uploadItem(1) start C.
                		if (current == index)
                		{
                			ArrayList arraylist = remainingActivity.uploads;
                			if (arraylist != null && !arraylist.isEmpty())
                			{
                				DC2AlbumUploadActivity resumeActivity = (DC2AlbumUploadActivity)handler.target;
                				resumeActivity.uploadItem(resumeActivity.currentIndex);
                			}
                		}
                		else if (current > index)
                		{
                			// Removing an earlier item keeps the same upload current. For example,
                			// with [A,B,C] and current 2, removing A gives current 1, which is
                			// still C.
                			remainingActivity.currentIndex = current - 1;
                		}
                	}
                }
                return;
            }
            case 2: {
                ObjectHolder objectholder = ((AlbumNameAdapter)target).selectionListener;
                if (objectholder != null)
                {
                	DC2AlbumListFragment dc2albumlistfragment = (DC2AlbumListFragment)objectholder.primary;
                	int index = position;
                	// Row 0 is a fixed first entry that sets categoryId to -1. Row n maps to group
                	// n-1 of the secondary list, so row 3 loads the id of group 2.
                	if (index == 0)
                	{
                		dc2albumlistfragment.categoryId = -1;
                	}
                	else
                	{
                		dc2albumlistfragment.categoryId = ((AlbumGroup)((ArrayList)objectholder.secondary).get(index - 1)).id;
                	}
                	// Albums reload with the new category before the dialog held in tertiary is
                	// dismissed.
                	dc2albumlistfragment.loadAlbums();
                	((android.app.Dialog)objectholder.tertiary).dismiss();
                }
                return;
            }
            case 3: {
                MonthFragment monthfragment = ((MonthDayAdapter)target).monthFragment;
                if (monthfragment != null)
                {
                	// Only the first ClassSession of the tapped day is read. Its startTime,
                	// formatted as yyyy-MM-dd, becomes RecordDate for the dialog, next to the
                	// account id and the static teacherId.
                	ClassSession classsession = (ClassSession)((ArrayList)monthfragment.dayRecords.get(position)).get(0);
                	SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
                	AttendanceRecordDialog dayRecordDialog = new AttendanceRecordDialog();
                	Bundle bundle1 = new Bundle();
                	bundle1.putInt("AppAccountID", monthfragment.accountId);
                	bundle1.putInt("AppTeacherID", MonthFragment.teacherId);
                	bundle1.putString("RecordDate", simpledateformat.format(classsession.startTime));
                	dayRecordDialog.I0(bundle1);
                	dayRecordDialog.S0(monthfragment.R().k(), null);
                }
                return;
            }
            case 4: {
                ApplyTemperatureFragment applytemperaturefragment = (ApplyTemperatureFragment)target;
                // Removal does not happen here. The positive button gets this listener and the
                // tapped view through RemoveItemListener, and the negative button gets a
                // DialogClickListener of kind 15.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(applytemperaturefragment.R());
                builder.setMessage(0x7f120145);
                builder.setPositiveButton(0x7f1200f6, new RemoveItemListener(this, view));
                builder.setNegativeButton(0x7f1200bf, new DialogClickListener(15));
                builder.setCancelable(true);
                builder.create().show();
                return;
            }
            case 5: {
                ChatFragment messagingFragment = (ChatFragment)((MultiTypeAdapter)target).owner;
                if (messagingFragment != null)
                {
                	ArrayList stickers = messagingFragment.attachmentItems;
                	int index = position;
                	String.valueOf(((FileItem)stickers.get(index)).sequence);
                	// A replyMessageId other than -1 means a reply is pending. In that case the
                	// sticker goes out as a reply of type S in replyGroupId, with the sticker's
                	// fileUrl as the file name; otherwise it is sent as a plain sticker message.
                	if (messagingFragment.replyMessageId != -1)
                	{
                		messagingFragment.pendingSendType = "S";
                		messagingFragment.pendingGroupInfoUpdate = messagingFragment.replyGroupId;
                		messagingFragment.replyFileName = String.valueOf(((FileItem)messagingFragment.attachmentItems.get(index)).fileUrl);
                		messagingFragment.sendReply();
                	}
                	else
                	{
                		messagingFragment.sendStickerMessage(String.valueOf(((FileItem)messagingFragment.attachmentItems.get(index)).fileUrl));
                	}
                }
                return;
            }
            default: {
                PhotoAdapter photoadapter = (PhotoAdapter)target;
                ChatFragment messagingFragment = photoadapter.fragment;
                if (messagingFragment != null)
                {
                	int selected = photoadapter.selectedPosition;
                	int index = position;
                	// Tapping the pack that is already selected does nothing.
                	if (selected != index)
                	{
                		photoadapter.selectedPosition = index;
                		// The pack's items come from groupMessageCache at the same position and
                		// replace the attachment adapter's list.
                		messagingFragment.attachmentItems = (ArrayList)ChatFragment.groupMessageCache.get(index);
                		messagingFragment.attachmentAdapter.items = messagingFragment.attachmentItems;
                		messagingFragment.stickerPack.notifyDataSetChanged();
                		messagingFragment.attachmentAdapter.notifyDataSetChanged();
                		PhotoAdapter stickerAdapter = messagingFragment.stickerPack;
                		stickerAdapter.getClass();
                		// checkedStates is replaced by a new map holding only this position, so
                		// exactly one pack shows as checked.
                		HashMap hashmap = new HashMap();
                		stickerAdapter.checkedStates = hashmap;
                		hashmap.put(index, Boolean.TRUE);
                		stickerAdapter.notifyDataSetChanged();
                		messagingFragment.updateStickerPreview();
                	}
                }
                return;
            }
        }
    }

    /**
     * Always produces a kind 3 listener for a day cell; holder is not stored.
     */
    public LeaveActionClickListener(MonthDayAdapter target, DayViewHolder holder, int position)
    {
        this.kind = 3;
        this.target = target;
        this.position = position;
    }

}
