package app.listeners;

import app.task.SwitchRunnable;

import I5.G_2;

import app.dispatch.AlbumPhotosFragment;
import app.dispatch.AlbumFragment;
import app.dispatch.ActionDispatcher;
import app.dispatch.GroupViewHolder;
import app.dispatch.MixedItemAdapter;
import app.dispatch.PhotoViewHolder5;

import app.media.viewer.PhotoFragment;
import app.communication.ContactHolder;
import app.dispatch3.MultiHandler;
import app.dialog.ActionClickListener;
import app.model.MessageGroup;
import app.model.SchoolEvent;
import app.model.SessionState;
import app.home.EventListAdapter;
import app.notice2.NoticeFilterDialog;
import attendance.DatabaseOpener;

import app.groupmessage.GroupHeaderHolder;
import app.groupmessage.GroupInfoFragment;
import app.groupmessage.ForwardMessageFragment;
import app.groupmessage.GroupMessageSendFragment;
import app.groupmessage.MemberViewHolder;

import media.ImageRequest;
import calendar.CalendarModel;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.K_2;
import androidx.media3.ui.TrackSelectionView;

import com.ralravik.eclassteacher.digitalchannels.DigitalChannelPhotoViewPager;
import com.ralravik.eclassteacher.digitalchannels2.BatchDownloadActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumUploadActivity;
import com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity;
import com.ralravik.eclassteacher.groupmessage.GroupMessageImageActivity;
import com.ralravik.eclassteacher.login.LoginActivity;
import com.ralravik.eclassteacher.login.SchoolListActivity;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.internal.NavigationMenuItemView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import k0.Y_2;

import l.l_2;
import l.n_2;
import l.v_2;

import m.b1_2;

/**
 * One listener class serves many unrelated click actions, chosen by kind. The target must be the
 * type that its kind casts to, or the click throws ClassCastException. Any kind above 26 falls to
 * the default branch.
 */
public final class TaggedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public TaggedClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(final View v) {
        switch (kind) {
            case 0:
                NoticeFragment noticeFragment = (NoticeFragment) target;
                noticeFragment.bannerLayout.setVisibility(View.GONE);
                noticeFragment.refreshPending = false;
                break;
            case 1:
                LoginActivity loginActivity = (LoginActivity) target;
                // Request code 1 identifies the school list result. The fade pair replaces the
                // default transition.
                loginActivity.startActivityForResult(
                        new Intent(loginActivity.getApplicationContext(), SchoolListActivity.class), 1);
                loginActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 2:
                // Runs 100 ms later, with this listener passed on to SwitchRunnable.
                new android.os.Handler().postDelayed(new SwitchRunnable(16, this), 100);
                break;
            case 3:
                PhotoFragment photoFragment = (PhotoFragment) target;
                // pager is fetched once from R() and reused on later clicks.
                if (photoFragment.pager == null) {
                    photoFragment.pager = ((DigitalChannelPhotoViewPager) photoFragment.R());
                }

                if (photoFragment.titleView.getVisibility() == View.VISIBLE) {
                    photoFragment.titleView.setVisibility(View.INVISIBLE);
                    photoFragment.thumbnail.setVisibility(View.INVISIBLE);
                    // For album type "K", the count views are left alone both when hiding and when
                    // showing.
                    if (!photoFragment.album.type.equals("K")) {
                        photoFragment.countView1.setVisibility(View.INVISIBLE);
                        photoFragment.countView2.setVisibility(View.INVISIBLE);
                    }
                    photoFragment.pager.setControlsVisible(false);

                } else {
                    photoFragment.titleView.setVisibility(View.VISIBLE);
                    photoFragment.thumbnail.setVisibility(View.VISIBLE);
                    if (!photoFragment.album.type.equals("K")) {
                        photoFragment.countView1.setVisibility(View.VISIBLE);
                        photoFragment.countView2.setVisibility(View.VISIBLE);
                    }
                    photoFragment.pager.setControlsVisible(true);
                }
                break;
            case 4:
                ((BatchDownloadActivity) target).finish();
                break;
            case 5:
                GroupViewHolder gvh = (GroupViewHolder) target;
                if (gvh.listener != null) {
                    // The holder's c() position is passed only when a listener is attached.
                    gvh.listener.updateSelection(gvh.c(), true);
                }
                break;
            case 6:
                final Context wrapper = v.getContext();
                final ContactHolder contactHolder = new ContactHolder(wrapper, v);
                PhotoViewHolder5 holder = (PhotoViewHolder5) target;
                l_2 menu = (l_2) contactHolder.menu;
                String url = holder.thumbnailUrl;
                // With no thumbnail URL, the entry needs both download flags. With a URL, it is
                // added unless the URL equals "1".
                if (url == null || url.isEmpty()) {
                    if (holder.canDownloadPhoto && holder.canDownloadVideo) {
                        menu.add(2131886367);
                    }
                } else if (!holder.thumbnailUrl.equals("1")) {
                    menu.add(2131886367);
                }

                if (holder.canRemove) {
                    String cancel = wrapper.getString(2131886379);
                    SpannableString spannableString = new SpannableString(cancel);
                    // The red span covers the whole string, from 0 to its length.
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableString.length(), 0);
                    menu.a(0, 0, 2, spannableString);
                }

                contactHolder.listener = new MultiHandler(28, this);

                v_2 popu = (v_2) contactHolder.popupHelper;
                // Runs only when b() returns false. A null e throws before d is reached.
                if (!popu.b()) {
                    if (popu.e == null) {
                        throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                    }

                    popu.d(0, 0, false, false);
                }
                break;
            case 7:
                ((DC2AlbumUploadActivity) target).finish();
                break;
            case 8:
                AlbumPhotosFragment view = (AlbumPhotosFragment) target;
                K_2 fragmentManager = view.childFragmentManager;
                if (fragmentManager != null) {
                    fragmentManager.O();
                }
                break;
            case 9:
                AlbumFragment albumFragment = (AlbumFragment) target;
                K_2 fragmentManager3 = albumFragment.R().k();
                // A null d counts as 0. Both Q() calls happen only with at least two entries; with
                // 0 or 1, nothing is popped.
                int count2 = fragmentManager3.d != null ? fragmentManager3.d.size() : 0;
                if (count2 >= 2) {
                    fragmentManager3.Q();
                    fragmentManager3.Q();
                }
                break;
            case 10:
                MixedItemAdapter adapter = (MixedItemAdapter) target;
                ActionDispatcher dispatcher = ((ActionDispatcher) adapter.schoolInfo);
                if (dispatcher != null) {
                    DCEditAddAlbumActivity activity = (DCEditAddAlbumActivity) dispatcher.target;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    // EXTRA_MIME_TYPES lists both types separately. Request code 10 lets the
                    // activity's onActivityResult pick out this result.
                    intent.setType("image/* video/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    String[] mimeTypes = {"image/*", "video/*"};
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    activity.startActivityForResult(Intent.createChooser(intent, "Select Photo/Video"), 10);
                }
                break;
            case 11:
                ((DCEditAddAlbumActivity) target).progressBar.setVisibility(View.VISIBLE);
                break;
            case 12:
                MaterialCalendarView calendarView = (MaterialCalendarView) target;
                // The next arrow moves one page forward and the previous arrow moves one back. Any
                // other view is ignored.
                if (v == calendarView.d) {
                    calendarView.e.w(calendarView.e.getCurrentItem() + 1, true);
                } else if (v == calendarView.c) {
                    calendarView.e.w(calendarView.e.getCurrentItem() - 1, true);
                }
                break;
            case 13:
                CalendarModel model = (CalendarModel) target;
                model.updateCalendar();
                if (model.dateSetListener != null) {
                    Calendar cal = model.calendar;
                    // Calendar.MONTH is zero-based, so January is passed as 0.
                    model.dateSetListener.onDateSet(model, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                            cal.get(Calendar.DAY_OF_MONTH));
                }
                // updateCalendar runs first, so the listener reads the refreshed calendar. P0 is
                // called whether or not a listener is set.
                model.P0(false, false);
                break;
            case 14:
                k_2 picker = (k_2) target;

                // Toggle between the two input modes
                if (picker.s0 == 2) {
                    // Any value of s0 other than 1 or 2 is left unchanged.
                    picker.Q0(1);
                } else if (picker.s0 == 1) {
                    picker.Q0(2);
                }

                break;
            case 15:
                DatabaseOpener opener = (DatabaseOpener) target;
                opener.P0(false, false);
                break;
            case 16:
                g.e_2 alertController = (g.e_2) target;
                Message m = null;
                if (v == alertController.i && alertController.k != null) {
                    // Message.obtain sends a copy, so the stored message stays available for the
                    // next click. Only the message paired with the clicked view is sent.
                    m = Message.obtain(alertController.k);
                } else if (v == alertController.l && alertController.n != null) {
                    m = Message.obtain(alertController.n);
                } else if (v == alertController.o && alertController.q != null) {
                    m = Message.obtain(alertController.q);
                }
                if (m != null) {
                    m.sendToTarget();
                }
                // Sent on every click, even when the view matched none of the three or its message
                // was null.
                alertController.E.obtainMessage(1, alertController.b).sendToTarget();
                break;
            case 17:
                ((k.a_2) target).a();
                break;
            case 18:
                Toolbar toolbar = ((Toolbar) target);
                b1_2 expandedPresenter = toolbar.e0;
                n_2 expandedItem = expandedPresenter != null ? expandedPresenter.b : null;

                if (expandedItem != null) expandedItem.collapseActionView();
                break;
            case 19:
                NoticeFilterDialog filterDialog = (NoticeFilterDialog) target;
                filterDialog.P0(false, false);
                break;
            case 20:
                GroupHeaderHolder groupHeaderHolder = (GroupHeaderHolder) target;
                if (groupHeaderHolder.childAdapter != null) {
                    groupHeaderHolder.childAdapter.onSelectionChanged(groupHeaderHolder.c(), true);
                }
                break;
            case 21:
                final ForwardMessageFragment forwardFragment = (ForwardMessageFragment) target;
                String eventToken = "";
                String fileExt1 = "";

                if (forwardFragment.originalMessage.location.equals("I")) {
                    // Image: encode the stored bitmap
                    String filePath = forwardFragment.dbHelper.getFilePath(forwardFragment.originalMessage.eventId);
                    // The extension keeps the dot: "photo.jpg" gives ".jpg". The path must contain
                    // a dot, because lastIndexOf returns -1 and substring(-1) throws.
                    fileExt1 = filePath.substring(filePath.lastIndexOf("."));
                    final Bitmap image = forwardFragment.pendingBuffer.loadBitmap(filePath);
                    Bitmap rotated = image;
                    try {
                        // If rotateByExif throws, the unrotated bitmap is encoded instead.
                        rotated = forwardFragment.pendingBuffer.rotateByExif(filePath, image);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    eventToken = forwardFragment.pendingBuffer.encodeBase64(rotated);
                } else if (forwardFragment.originalMessage.location.equals("A")) {
                    // Audio: encode the stored file
                    String filePath = forwardFragment.dbHelper.getFilePath(forwardFragment.originalMessage.eventId);
                    eventToken = ImageRequest.encodeFile(new File(filePath));
                }

                // The token is built once and reused for every group. "I" sends the path's
                // extension and "A" always sends ".m4a". "T", "S" and "F" send empty token and
                // extension, and any other code sends nothing.
                for (final MessageGroup group : forwardFragment.selectedGroups) {
                    if (forwardFragment.originalMessage.location.equals("T")) {
                        forwardFragment.sendForwardMessage(forwardFragment.originalMessage, "", "", group);
                    } else if (forwardFragment.originalMessage.location.equals("S")) {
                        forwardFragment.sendForwardMessage(forwardFragment.originalMessage, "", "", group);
                    } else if (forwardFragment.originalMessage.location.equals("I")) {
                        forwardFragment.sendForwardMessage(forwardFragment.originalMessage, eventToken, fileExt1, group);
                    } else if (forwardFragment.originalMessage.location.equals("A")) {
                        forwardFragment.sendForwardMessage(forwardFragment.originalMessage, eventToken, ".m4a", group);
                    } else if (forwardFragment.originalMessage.location.equals("F")) {
                        forwardFragment.sendForwardMessage(forwardFragment.originalMessage, "", "", group);
                    }
                }
                break;
            case 22:
                GroupMessageSendFragment fragment = (GroupMessageSendFragment) target;
                Intent intent;
                // imageBase64 takes precedence even when it is empty. An empty string then does
                // nothing, and userKey and userAccount are not checked.
                if (fragment.imageBase64 != null) {
                    if (fragment.imageBase64.length() > 0) {
                        // Open the image in full screen
                        Context context = fragment.T();
                        intent = new Intent(context, GroupMessageImageActivity.class);
                        // The image reaches GroupMessageImageActivity through
                        // SessionState.instance.token, not as an intent extra.
                        SessionState.instance.token = fragment.imageBase64;
                        intent.putExtra("isReceive", true);
                        intent.putExtra("rotationDegree", fragment.rotationDegree);
                        intent.putExtra("appGroupMessageID", -1);
                        ActivityOptions options = ActivityOptions
                                .makeScaleUpAnimation(fragment.W, 0, 0,
                                        fragment.W.getWidth(), fragment.W.getHeight());

                        Activity activity = null;
                        Context ctx = fragment.T();
                        // Walks the ContextWrapper chain until it finds an Activity. If there is
                        // none, the image is not opened. Request code 3 identifies the result.
                        while (ctx instanceof ContextWrapper) {
                            if (ctx instanceof Activity) {
                                activity = (Activity) ctx;
                                break;
                            }
                            ctx = ((ContextWrapper) ctx).getBaseContext();
                        }

                        if (activity != null) {
                            fragment.O0(intent, 3, options.toBundle());
                        }
                    }
                } else if (fragment.userKey != null) {
                    if (fragment.userKey.length() > 0) {
                        for (MessageGroup sendingGroup : fragment.selectedGroups) {
                            // Each group gets its own SchoolEvent of type "T", with the same key
                            // and group info id.
                            SchoolEvent tempEvent = new SchoolEvent(fragment.userKey, "T", new Date(), fragment.groupInfo.id, sendingGroup.id, 0);
                            tempEvent.absent = 0;
                            fragment.forwardMessageToGroup(tempEvent, "", "", sendingGroup);
                        }
                    }

                } else if (fragment.userAccount != null && fragment.userAccount.length() > 0) {
                    // File message: send the file's text content
                    String fileExt = null;
                    // fileExt keeps the dot, e.g. "notes.txt" gives ".txt". With no dot it stays
                    // null.
                    int extIndex = fragment.fileName.lastIndexOf(".");
                    if (extIndex >= 0) {
                        fileExt = fragment.fileName.substring(extIndex);
                    }

                    Uri uri = Uri.parse(fragment.userAccount);
                    String filePath = uri.getPath();
                    File file = new File(filePath);
                    String fileContent = "";
                    try (FileInputStream fis = new FileInputStream(file);
                         InputStreamReader isr = new InputStreamReader(fis);
                         BufferedReader br = new BufferedReader(isr)) {
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            // readLine strips "\n" and "\r\n", and each line gets "\n" back.
                            // "a\r\nb" becomes "a\nb\n".
                            sb.append(line).append("\n");
                        }
                        fileContent = sb.toString();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // "error" marks a failed read. A file that was read never equals it,
                        // because non-empty content always ends in "\n" and an empty file gives
                        // "".
                        fileContent = "error";
                    }

                    // From here on, userAccount holds the file text rather than the URI it was
                    // parsed from.
                    fragment.userAccount = fileContent;

                    if (fragment.userAccount.equals("error")) {
                        Toast.makeText(fragment.R(), fragment.R().getString(2131886737), Toast.LENGTH_SHORT).show();
                    } else {
                        for (MessageGroup sendingGroup : fragment.selectedGroups) {
                            if (fragment.userAccount != null) {
                                fragment.forwardMessageToGroup(new SchoolEvent(fragment.fileName, "F", new java.util.Date(), fragment.groupInfo.id, sendingGroup.id, 0), fragment.userAccount, fileExt, sendingGroup);
                            } else {
                                Toast.makeText(fragment.R(), fragment.R().getString(2131886737), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;

            case 23:
                GroupInfoFragment info = (GroupInfoFragment) target;
                Context context = info.T();
                g.f_2 alertDialog = new g.f_2(context)
                        .setTitle(info.X(2131886403));
                String message = info.X(2131886407);
                alertDialog.a.f = message;
                String ok = info.X(2131886326);
                // Only the positive button gets a listener, which is given this listener. The
                // negative button has a null listener.
                ActionClickListener listener = new ActionClickListener(18, this);
                alertDialog.a.g = ok;
                alertDialog.a.h = listener;
                String cancel = info.X(2131886271);
                alertDialog.a.i = cancel;
                alertDialog.a.j = null;
                alertDialog.create().show();
                break;

            case 24:
                MemberViewHolder memberHolder = (MemberViewHolder) target;
                if (memberHolder.linkedFragment != null) {
                    memberHolder.linkedFragment.setMemberSelected(0, memberHolder.c(), true);
                }
                break;
            case 25:
                EventListAdapter eventAdapter = (EventListAdapter) target;
                if (eventAdapter.sectionHelper != null) {
                    int itemType = eventAdapter.mode;
                    MainActivity mainActivity = (MainActivity) eventAdapter.sectionHelper.host.R();
                    if (mainActivity != null) {
                        // Mode 0 switches to 1, 1 to 6, 2 to 4 and 7 to 8. Other modes do nothing,
                        // and so does a null activity.
                        switch (itemType) {
                            case 0:
                                mainActivity.switchFragment(1, 0);
                                break;
                            case 1:
                                mainActivity.switchFragment(6, 0);
                                break;
                            case 2:
                                mainActivity.switchFragment(4, 0);
                                break;
                            case 7:
                                mainActivity.switchFragment(8, 0);
                                break;
                        }
                    }
                }
                break;
            case 26:
                NavigationMenuItemView itemView = (NavigationMenuItemView) v;
                r5.q_2 menuPresenter = (r5.q_2) target;
                r5.i_2 listener2 = menuPresenter.e;
                if (listener2 != null) {
                    // f stays true through q and j, and it is cleared before e() runs.
                    listener2.f = true;
                }
                n_2 iData = itemView.getItemData();
                boolean result = menuPresenter.c.q(iData, menuPresenter, 0);
                boolean checkStateChanged = iData != null && iData.isCheckable() && result;
                // j and e() run only when an item exists, is checkable and q returned true.
                if (checkStateChanged) {
                    menuPresenter.e.j(iData);
                }
                r5.i_2 listener3 = menuPresenter.e;
                if (listener3 != null) {
                    listener3.f = false;
                }
                if (checkStateChanged) {
                    menuPresenter.e();
                }
                break;
            default:
                TrackSelectionView trackSelectionView = (TrackSelectionView) target;
                CheckedTextView checkedTextView = trackSelectionView.c;
                HashMap<k0.T_2, k0.U_2> map = trackSelectionView.g;
                // Either of the two fixed views sets l and clears all overrides. Only other views
                // change per-track selection.
                if (v == checkedTextView) {
                    trackSelectionView.l = true;
                    map.clear();
                } else if (v == trackSelectionView.d) {
                    trackSelectionView.l = false;
                    map.clear();
                } else {
                    trackSelectionView.l = false;
                    Object tag = v.getTag();
                    // getClass() makes a view without a tag throw NullPointerException here,
                    // before the cast.
                    tag.getClass();
                    s1.K_2 trackInfo = (s1.K_2) tag;
                    Y_2 mGroup = trackInfo.a;
                    k0.T_2 key = mGroup.b;
                    k0.U_2 override = map.get(key);
                    int tracks = trackInfo.b;
                    if (override == null) {
                        // With no override for this group, the track becomes the group's only
                        // entry. When i is false and other groups already have entries, the map is
                        // cleared first, so only one group keeps an override.
                        if (trackSelectionView.i || map.size() <= 0) {
                            map.put(key, new k0.U_2(key, G_2.r(tracks)));
                        } else {
                            map.clear();
                            map.put(key, new k0.U_2(key, G_2.r(tracks)));
                        }
                    } else {
                        G_2 tempTracks = override.b;
                        ArrayList<Integer> selectedTracks = new ArrayList<>(tempTracks);
                        boolean prevIsSelected = ((CheckedTextView) v).isChecked();
                        boolean tempBool = trackSelectionView.h && mGroup.c;
                        boolean IsMulti = trackSelectionView.i && trackSelectionView.f.size() > 1;
                        boolean traIsMulti = tempBool || IsMulti;
                        // Example: the override holds [0, 2], track 2 is checked and multi-select
                        // applies, so it becomes [0]. Clicking 0 then empties the list and removes
                        // the key. A checked track without multi-select changes nothing.
                        if (prevIsSelected && traIsMulti) {
                            // Integer.valueOf makes this remove by value, not by index;
                            // remove(tracks) would drop the element at that position.
                            selectedTracks.remove(Integer.valueOf(tracks));
                            if (selectedTracks.isEmpty()) {
                                map.remove(key);
                            } else {
                                map.put(key, new k0.U_2(key, selectedTracks));
                            }
                        } else if (!prevIsSelected) {
                            // Adding to the list happens only when h and the group's c flag are
                            // both set. Otherwise the clicked track replaces the selection.
                            if (tempBool) {
                                selectedTracks.add(Integer.valueOf(tracks));
                                map.put(key, new k0.U_2(key, selectedTracks));
                            } else {
                                map.put(key, new k0.U_2(key, G_2.r(tracks)));
                            }
                        }
                    }
                }
                // Runs after every branch, including both clear cases.
                trackSelectionView.a();
                break;
        }
    }
}
