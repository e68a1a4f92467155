/*
 * Routes many unrelated screens' clicks through one listener that branches on an integer kind and
 * acts on a target object given at construction. On each click, onClick casts target to the type
 * that kind's case expects and changes that object's views, starts an activity, shows a menu or
 * dialog, or sends messages. Some kinds hand this listener itself to another dispatcher
 * (SwitchRunnable, MultiHandler, ActionClickListener), which can read the same kind and target
 * from it. A target whose runtime type does not match its kind's cast throws ClassCastException on
 * the click. Kinds with no case do nothing.
 */
package app.listeners;

import app.task.SwitchRunnable;

import app.dispatch.AlbumPhotosFragment;
import app.dispatch.AlbumFragment;
import app.dispatch.ActionDispatcher;
import app.dispatch.GroupViewHolder;
import app.dispatch.MixedItemAdapter;
import app.dispatch.PhotoViewHolder5;

import app.media.viewer.PhotoFragment;
import app.dispatch3.MultiHandler;
import app.dialog.ActionClickListener;
import app.model.MessageGroup;
import app.model.SchoolEvent;
import app.model.SessionState;
import app.home.EventListAdapter;
import app.notice2.NoticeFilterDialog;
import app.attendance.AttendanceRecordDialog;
import app.menu.MenuClickListener;

import app.groupmessage.GroupHeaderHolder;
import app.groupmessage.GroupInfoFragment;
import app.groupmessage.ForwardMessageFragment;
import app.groupmessage.GroupMessageSendFragment;
import app.groupmessage.MemberViewHolder;

import media.ImageRequest;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.ralravik.eclassteacher.digitalchannels.DigitalChannelPhotoViewPager;
import com.ralravik.eclassteacher.digitalchannels2.BatchDownloadActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumUploadActivity;
import com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity;
import com.ralravik.eclassteacher.groupmessage.GroupMessageImageActivity;
import com.ralravik.eclassteacher.login.LoginActivity;
import com.ralravik.eclassteacher.login.SchoolListActivity;
import com.ralravik.eclassteacher.main.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;

public final class TaggedClickListener implements View.OnClickListener {
    /**
     * Selects which case of onClick runs; fixed for the listener's lifetime.
     */
    public final int kind;
    /**
     * Object the chosen case works on; for example kind 1 needs a LoginActivity and kind 21 a
     * ForwardMessageFragment.
     */
    public final Object target;

    public TaggedClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(final View v) {
        // Kinds 12 to 14, 16 to 18 and any value outside 0 to 25 reach default and do nothing.
        switch (kind) {
            case 0:
                NoticeFragment noticeFragment = (NoticeFragment) target;
                noticeFragment.bannerLayout.setVisibility(View.GONE);
                noticeFragment.refreshNeeded = false;
                break;
            case 1:
                LoginActivity loginActivity = (LoginActivity) target;
                // Request code 1 tags this launch, so the result comes back to LoginActivity under
                // that code; the fade pair replaces the default transition for this launch.
                loginActivity.startActivityForResult(
                        new Intent(loginActivity.getApplicationContext(), SchoolListActivity.class), 1);
                loginActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case 2:
                // The no-argument Handler binds to the calling thread's Looper, so SwitchRunnable
                // runs 100 ms later on that thread with this listener, and so with the same
                // target.
                new android.os.Handler().postDelayed(new SwitchRunnable(16, this), 100);
                break;
            case 3:
                PhotoFragment photoFragment = (PhotoFragment) target;
                // The pager is cast from photoFragment.R() on the first click only and cached, so
                // later clicks reuse it.
                if (photoFragment.pager == null) {
                    photoFragment.pager = ((DigitalChannelPhotoViewPager) photoFragment.R());
                }

                // The current visibility of titleView decides the direction of the toggle.
                // INVISIBLE keeps the views' layout space, and when schoolType is "K" the two
                // count views are left as they are in both directions.
                if (photoFragment.titleView.getVisibility() == View.VISIBLE) {
                    photoFragment.titleView.setVisibility(View.INVISIBLE);
                    photoFragment.thumbnail.setVisibility(View.INVISIBLE);
                    if (!photoFragment.album.schoolType.equals("K")) {
                        photoFragment.countView1.setVisibility(View.INVISIBLE);
                        photoFragment.countView2.setVisibility(View.INVISIBLE);
                    }
                    photoFragment.pager.setControlsVisible(false);

                } else {
                    photoFragment.titleView.setVisibility(View.VISIBLE);
                    photoFragment.thumbnail.setVisibility(View.VISIBLE);
                    if (!photoFragment.album.schoolType.equals("K")) {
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
                // With no listener attached the click is ignored; getAdapterPosition can be -1
                // while the holder is being rebound or removed.
                if (gvh.listener != null) {
                    gvh.listener.updateSelection(gvh.getAdapterPosition(), true);
                }
                break;
            case 6:
                final Context wrapper = v.getContext();
                // The popup is anchored to the clicked view and built fresh on every click, so its
                // items follow the holder's current flags.
                final PopupMenu contactHolder = new PopupMenu(wrapper, v);
                PhotoViewHolder5 holder = (PhotoViewHolder5) target;
                Menu menu = contactHolder.getMenu();
                String url = holder.thumbnailUrl;
                // With a null or empty thumbnailUrl the download item needs both download flags;
                // with any other URL it is added unless the URL is exactly "1". For example, url
                // "" with canDownloadPhoto true and canDownloadVideo false adds no download item.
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
                    // The span colours the whole title red; the item is added with group 0, id 0
                    // and order 2, which sorts it after items added with the default order 0.
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableString.length(), 0);
                    menu.add(0, 0, 2, spannableString);
                }

                final MenuClickListener menuListener = new MultiHandler(28, this);
                // The lambda returns true whatever MultiHandler does, so the popup always treats
                // the selection as handled.
                contactHolder.setOnMenuItemClickListener(item -> { menuListener.onMenuItemClick(item); return true; });

                contactHolder.show();
                break;
            case 7:
                ((DC2AlbumUploadActivity) target).finish();
                break;
            case 8:
                AlbumPhotosFragment view = (AlbumPhotosFragment) target;
                FragmentManager fragmentManager = view.s_3;
                // When s_3 is null the click does nothing.
                if (fragmentManager != null) {
                    fragmentManager.O();
                }
                break;
            case 9:
                AlbumFragment albumFragment = (AlbumFragment) target;
                FragmentManager fragmentManager3 = albumFragment.R().k();
                // A null d counts as zero entries, and Q() runs twice only when d holds at least
                // two entries; with fewer, nothing is called.
                int count2 = fragmentManager3.d != null ? fragmentManager3.d.size() : 0;
                if (count2 >= 2) {
                    fragmentManager3.Q();
                    fragmentManager3.Q();
                }
                break;
            case 10:
                MixedItemAdapter adapter = (MixedItemAdapter) target;
                // The adapter's schoolInfo is cast to an ActionDispatcher whose target is then
                // cast to DCEditAddAlbumActivity; when schoolInfo is null the click does nothing.
                ActionDispatcher dispatcher = ((ActionDispatcher) adapter.schoolInfo);
                if (dispatcher != null) {
                    DCEditAddAlbumActivity activity = (DCEditAddAlbumActivity) dispatcher.target;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/* video/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    String[] mimeTypes = {"image/*", "video/*"};
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    // EXTRA_ALLOW_MULTIPLE lets the picker return several items, and request code
                    // 10 identifies this picker result in the activity.
                    activity.startActivityForResult(Intent.createChooser(intent, "Select Photo/Video"), 10);
                }
                break;
            case 11:
                ((DCEditAddAlbumActivity) target).progressBar.setVisibility(View.VISIBLE);
                break;
            case 15:
                AttendanceRecordDialog opener = (AttendanceRecordDialog) target;
                // Kinds 15 and 19 make the same P0(false, false) call, each on its own dialog
                // type.
                opener.P0(false, false);
                break;
            case 19:
                NoticeFilterDialog filterDialog = (NoticeFilterDialog) target;
                filterDialog.P0(false, false);
                break;
            case 20:
                GroupHeaderHolder groupHeaderHolder = (GroupHeaderHolder) target;
                if (groupHeaderHolder.childAdapter != null) {
                    groupHeaderHolder.childAdapter.onSelectionChanged(groupHeaderHolder.getAdapterPosition(), true);
                }
                break;
            case 21:
                final ForwardMessageFragment forwardFragment = (ForwardMessageFragment) target;
                // Both stay empty unless location is "I" or "A", and those empty values are what
                // the T, S and F sends pass on.
                String eventToken = "";
                String fileExt1 = "";

                if (forwardFragment.originalMessage.location.equals("I")) {
                    // Image: encode the stored bitmap
                    String filePath = forwardFragment.dbHelper.getAttachmentPath(forwardFragment.originalMessage.eventId);
                    // The extension keeps its dot, so "/x/photo.jpg" gives ".jpg"; a path with no
                    // dot gives lastIndexOf -1 and substring throws.
                    fileExt1 = filePath.substring(filePath.lastIndexOf("."));
                    final Bitmap image = forwardFragment.pendingBuffer.loadBitmap(filePath);
                    Bitmap rotated = image;
                    // If reading the EXIF data fails, the unrotated bitmap is the one encoded.
                    try {
                        rotated = forwardFragment.pendingBuffer.rotateByExif(filePath, image);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    eventToken = forwardFragment.pendingBuffer.encodeBase64(rotated);
                } else if (forwardFragment.originalMessage.location.equals("A")) {
                    // Audio: encode the stored file
                    String filePath = forwardFragment.dbHelper.getAttachmentPath(forwardFragment.originalMessage.eventId);
                    // The audio file is encoded as is, and the send below labels it ".m4a"
                    // whatever the stored file's extension.
                    eventToken = ImageRequest.encodeFile(new File(filePath));
                }

                // The attachment is encoded once before the loop, and every selected group reuses
                // the same token. A location code other than T, S, I, A or F sends nothing to any
                // group.
                for (final MessageGroup group : (ArrayList<MessageGroup>) forwardFragment.selectedGroups) {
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
                // photoData (a shared image) takes precedence even when it is empty. An empty string
                // then does nothing; sessionId (shared text) and userName (a shared file) are skipped.
                if (fragment.photoData != null) {
                    if (fragment.photoData.length() > 0) {
                        // Open the image in full screen
                        Context context = fragment.T();
                        intent = new Intent(context, GroupMessageImageActivity.class);
                        // The image reaches GroupMessageImageActivity through
                        // SessionState.INSTANCE.token, not as an intent extra.
                        SessionState.INSTANCE.token = fragment.photoData;
                        intent.putExtra("isReceive", true);
                        intent.putExtra("rotationDegree", fragment.rotationDegree);
                        intent.putExtra("appGroupMessageID", -1);
                        // The scale-up animation starts from the full bounds of fragment.W, from
                        // its top-left corner to its width and height.
                        ActivityOptions options = ActivityOptions
                                .makeScaleUpAnimation(fragment.W, 0, 0,
                                        fragment.W.getWidth(), fragment.W.getHeight());

                        Activity activity = null;
                        Context ctx = fragment.T();
                        // Unwraps nested ContextWrapper layers until an Activity is found. If none
                        // is found, nothing is launched, but SessionState.INSTANCE.token has
                        // already been set.
                        while (ctx instanceof ContextWrapper) {
                            if (ctx instanceof Activity) {
                                activity = (Activity) ctx;
                                break;
                            }
                            ctx = ((ContextWrapper) ctx).getBaseContext();
                        }

                        if (activity != null) {
                            // Request code 3 and the animation bundle are passed to O0 with the
                            // intent.
                            fragment.O0(intent, 3, options.toBundle());
                        }
                    }
                } else if (fragment.sessionId != null) {
                    if (fragment.sessionId.length() > 0) {
                        for (MessageGroup sendingGroup : (ArrayList<MessageGroup>) fragment.selectedGroups) {
                            // Each group gets its own SchoolEvent of type "T", with the same key
                            // and user id.
                            SchoolEvent tempEvent = new SchoolEvent(fragment.sessionId, "T", new Date(), fragment.userInfo.appUserInfoId, sendingGroup.id, 0);
                            // absent is set to 0 after construction, whatever value the
                            // constructor gave it.
                            tempEvent.absent = 0;
                            fragment.sendToGroup(tempEvent, "", "", sendingGroup);
                        }
                    }

                } else if (fragment.userName != null && fragment.userName.length() > 0) {
                    // File message: send the file's text content
                    String fileExt = null;
                    // fileExt stays null when fileName has no dot; "report.txt" gives ".txt",
                    // which is passed as the extension for every group.
                    int extIndex = fragment.fileName.lastIndexOf(".");
                    if (extIndex >= 0) {
                        fileExt = fragment.fileName.substring(extIndex);
                    }

                    String sharedFileUri = fragment.userName;
                    // Only the path of the parsed URI is opened as a local file, so the URI must
                    // point at a file path.
                    Uri uri = Uri.parse(fragment.userName);
                    String filePath = uri.getPath();
                    File file = new File(filePath);
                    String fileContent = "";
                    // InputStreamReader uses the platform default charset, and readLine drops line
                    // terminators, so every line, the last included, ends in a single "\n".
                    try (FileInputStream fis = new FileInputStream(file);
                         InputStreamReader isr = new InputStreamReader(fis);
                         BufferedReader br = new BufferedReader(isr)) {
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = br.readLine()) != null) {
                            sb.append(line).append("\n");
                        }
                        fileContent = sb.toString();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // "error" marks a failed read. Because each read line gets "\n" appended,
                        // a file whose text is "error" yields "error\n" and is still sent.
                        fileContent = "error";
                    }

                    // Until the sends below finish, userName holds the file text rather than the
                    // URI it was parsed from.
                    fragment.userName = fileContent;

                    if (fragment.userName.equals("error")) {
                        Toast.makeText(fragment.R(), fragment.R().getString(2131886737), Toast.LENGTH_SHORT).show();
                    } else {
                        for (MessageGroup sendingGroup : (ArrayList<MessageGroup>) fragment.selectedGroups) {
                            if (fragment.userName != null) {
                                // Every group gets a new "F" event named after fileName, carrying
                                // the file text and extension read above.
                                fragment.sendToGroup(new SchoolEvent(fragment.fileName, "F", new java.util.Date(), fragment.userInfo.appUserInfoId, sendingGroup.id, 0), fragment.userName, fileExt, sendingGroup);
                            } else {
                                Toast.makeText(fragment.R(), fragment.R().getString(2131886737), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // Restores the URI even after a failed read, so a later click reads the file
                    // again.
                    fragment.userName = sharedFileUri;
                }
                break;

            case 23:
                GroupInfoFragment info = (GroupInfoFragment) target;
                Context context = info.T();
                // Nothing is sent here; the positive button hands the work to ActionClickListener
                // kind 18 with this listener, and the negative button has no listener, so it only
                // closes the dialog.
                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context)
                        .setTitle(info.X(2131886403));
                String message = info.X(2131886407);
                alertDialog.setMessage(message);
                String ok = info.X(2131886326);
                ActionClickListener listener = new ActionClickListener(18, this);
                alertDialog.setPositiveButton(ok, listener);
                String cancel = info.X(2131886271);
                alertDialog.setNegativeButton(cancel, null);
                alertDialog.create().show();
                break;

            case 24:
                MemberViewHolder memberHolder = (MemberViewHolder) target;
                if (memberHolder.linkedFragment != null) {
                    // The first argument is always 0 here, and the position is the holder's
                    // adapter position at click time.
                    memberHolder.linkedFragment.setMemberSelected(0, memberHolder.getAdapterPosition(), true);
                }
                break;
            case 25:
                EventListAdapter eventAdapter = (EventListAdapter) target;
                if (eventAdapter.sectionHelper != null) {
                    // Type selects the fragment to switch to: 0 gives 1, 1 gives 6, 2 gives 4 and
                    // 7 gives 8. Any other type does nothing, as does a null sectionHelper or a
                    // null result from host.R().
                    int itemType = eventAdapter.Type;
                    MainActivity mainActivity = (MainActivity) eventAdapter.sectionHelper.host.R();
                    if (mainActivity != null) {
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
            default:
                break;
        }
    }
}
