/*
 * Shows one zoomable image and lets the user save what is displayed into the device's pictures.
 * The image is either an attachment of a stored group message or a local image, and messageId
 * marks which: -1 means there is no stored message. j0 reads the arguments from g and, for a
 * stored message, loads the message, its group member and that member's UserInfo from
 * MessageDatabase. y0 relies on those results to fill the header. For messageId -1 the save menu
 * item and the header are hidden, and the chat box is shown with a CallbackDispatcher listener
 * instead. The bitmap comes from Base64 session data when received is true, otherwise from the
 * file at attachmentPath.
 */
package app.groupmessage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.notice.MediaScanCompletionListener;
import app.database.MessageDatabase;
import app.dispatch.CallbackDispatcher;
import app.dispatch.CallbackDispatcher2;
import app.model.SchoolEvent;
import app.model.SessionState;
import app.model.StudentItem;
import app.model.UserInfo;
import app.tasks.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import app.imaging.ErrorListener;

import com.ralravik.chatboxview.ChatBoxView;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.material.appbar.AppBarLayout;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageAttachmentFragment extends androidx.fragment.app.Fragment {
    public MessageDatabase databaseHelper;
    public ErrorListener fileHelper;
    /**
     * Taken from the activity passed to h0. An activity that does not implement LocalizedLabel
     * makes h0 throw ClassCastException.
     */
    public LocalizedLabel listener;

    /**
     * True when the image comes as Base64 text in imageData rather than as a file at
     * attachmentPath.
     */
    public boolean received;

    /**
     * A missing argument reads as 0, not -1. Callers that want the no-message mode must pass -1
     * explicitly, or j0 looks up message 0.
     */
    public int messageId;
    public ImageViewTouch imageView;
    public RelativeLayout attachmentLayout;
    public ChatBoxView chatBox;

    public SchoolEvent message;
    public UserInfo userInfo;
    /**
     * Copied from SessionState.INSTANCE.token in j0, and decoded as Base64 in y0 only when
     * received is true.
     */
    public String imageData;

    public String attachmentPath = null;
    public String attachmentSource = "";
    /**
     * Rotation in degrees for a received bitmap. Any value above -1, including the default 0,
     * triggers a rotation pass in y0.
     */
    public int rotationDegree;

    @Override
    public final void h0(androidx.fragment.app.FragmentActivity activity) {
        super.h0(activity);
        if (activity instanceof LocalizedLabel) {
            this.listener = (LocalizedLabel) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement MyListFragment.OnItemSelectedListener");
        }
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        // When g is null every field keeps its declared default: messageId stays 0, so the
        // database lookup below still runs.
        BaseBundle b = this.g;

        if (b != null) {
            this.rotationDegree = b.getInt("rotationDegree");
            this.received = b.getBoolean("isReceive", false);
            this.attachmentPath = b.getString("attachmentPath");
            this.messageId = b.getInt("appGroupMessageID", 0);
            // The default "Album" is used only when the key is absent from the bundle.
            this.attachmentSource = b.getString("attachmentSource", "Album");
        }

        SessionState session = SessionState.INSTANCE;
        this.imageData = session.token;

        this.J0(true);
        fileHelper = new ErrorListener(11);
        databaseHelper = new MessageDatabase(R(), 3);

        // The lookups chain, and each one needs the previous result. The message's startHour gives
        // the group member, that member's total gives the user id, and the user id gives the
        // UserInfo used for the header.
        if (this.messageId != -1) {
            message = this.databaseHelper.getGroupMessage(this.messageId);
            StudentItem m = databaseHelper.getGroupMemberById(message.startHour);
            userInfo = databaseHelper.getUserInfoByUserId(m.total);
        }
    }

    @Override
    public final void k0(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_attachment, menu);

        // Hides the first item of R.menu.menu_attachment when there is no stored message.
        if (this.messageId == -1) {
            MenuItem saveItem = menu.getItem(0);
            saveItem.setVisible(false);
        }
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_attachment, container, false);

        AppBarLayout firstAppbar = rootView.findViewById(R.id.firstAppbar);
        Toolbar toolbar = rootView.findViewById(R.id.view_toolbar);
        toolbar.setTitle("");

        AppUtils.setupToolbar((AppCompatActivity) this.R(), toolbar, R.drawable.backarrow, true);
        return rootView;
    }

    @Override
    public final boolean q0(MenuItem item) {
        int id = item.getItemId();

        // The home arrow first hides the soft keyboard if a view has focus, then performs a back
        // press.
        if (id == android.R.id.home) {
            View view = this.R().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.R().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            this.R().onBackPressed();

            return true;
        } else if (id == R.id.action_save) {
            // Passes true so that a toast confirms a successful save.
            saveImage(true);
            return true;
        }

        return false;
    }

    /**
     * Writes the current drawing of imageView as a quality-100 JPEG named JPEG_ plus a
     * yyyyMMdd_HHmmss timestamp plus an underscore. On API 29 and above the image goes through
     * MediaStore. Below that, File.createTempFile adds random digits before the .jpeg suffix in
     * the directory from ErrorListener.getImageDirectory. Any exception is printed and the method
     * returns normally. The stream is closed afterwards on both paths.
     */
    public final void saveImage(Boolean showNotification) {
        FileOutputStream out = null;
        File file = null;
        try {
            // Construct a file in Pictures directory
            File dir = ErrorListener.getImageDirectory(this.T());
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date today = new Date();
            String photoName = "JPEG_" + timeStampFormat.format(today) + "_";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String folder = this.T().getString(2131886450);

                ContentResolver resolver = this.T().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, photoName + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                // RELATIVE_PATH places the image in Pictures/folder, where folder is read from a
                // string resource.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folder);

                // insert creates the MediaStore row first. The returned Uri is then opened as the
                // output stream.
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                out = (FileOutputStream) resolver.openOutputStream(imageUri);
            } else {
                file = File.createTempFile(photoName, ".jpeg", dir);
                out = new FileOutputStream(file);
            }

            // With the drawing cache enabled, getDrawingCache returns a bitmap of what the view
            // currently displays. The saved file therefore shows the on-screen view, not the
            // decoded source bitmap.
            imageView.setDrawingCacheEnabled(true);
            if (imageView.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                dir.toString();

                // The toast appears only when compress reports success and showNotification is
                // true.
                if (showNotification) {
                    Toast.makeText(this.T(), this.T().getResources().getString(R.string.imagesaved), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only the pre-API-29 branch sets file, so only a file written straight to disk is passed
        // to the media scanner. A MediaStore insert already creates its own row.
        if (file != null) {
            MediaScannerConnection.scanFile(this.T(), new String[]{file.getPath()}, new String[]{"image/jpeg"}, new MediaScanCompletionListener());
        }
    }


    @Override
    public final void y0(View rootView) {
        // For a stored message, j0 must already have filled message and userInfo. If either is
        // null, the header texts stay as inflated.
        imageView = rootView.findViewById(R.id.image);

        attachmentLayout = rootView.findViewById(R.id.attachmentLayout);
        TextView titleTxt = attachmentLayout.findViewById(R.id.titleTxt);
        TextView teacherTxt = attachmentLayout.findViewById(R.id.teacherTxt);

        chatBox = rootView.findViewById(R.id.chatBox);
        TextView inputTxt = chatBox.findViewById(R.id.inputTxt);
        // The image and attachment buttons of the chat box are hidden in both modes.
        chatBox.imageButton.setVisibility(View.GONE);
        chatBox.attachmentButton.setVisibility(View.GONE);
        View backgroundView = chatBox.findViewById(R.id.backgroundView);
        ViewGroup.LayoutParams backgroundParams = backgroundView.getLayoutParams();
        // Sets the background strip width to 5 dp converted to pixels and rounded. At density 2.0
        // this gives (int)(10 + 0.5) = 10 px; at 1.5 it gives (int)(7.5 + 0.5) = 8 px.
        backgroundParams.width = (int) (5 * this.W().getDisplayMetrics().density + 0.5f);
        backgroundView.setLayoutParams(backgroundParams);

        int activeColor = com.bumptech.glide.e_2.n(11, this.T());

        chatBox.imageIconRes = R.drawable.imageico;
        chatBox.attachmentIconRes = R.drawable.attacmentbutton;
        chatBox.sendIconRes = R.drawable.send_btn;
        chatBox.activeColor = activeColor;
        chatBox.primaryTextColorRes = R.color.villain;
        chatBox.secondaryTextColorRes = R.color.smudged;
        chatBox.borderColorRes = 2131099732;
        chatBox.focusedBorderColorRes = 2131099733;
        chatBox.backgroundColorRes = R.color.cinder;
        // Called only after every icon and colour field above has been assigned.
        chatBox.applyStyle();

        // With a stored message, the header shows the title and sender, and the chat box is made
        // INVISIBLE, so it keeps its space. Without one, the header is hidden the same way, and
        // the chat box gets button type 2 and a CallbackDispatcher of code 27.
        if (this.messageId != -1) {
            titleTxt.setMovementMethod(new ScrollingMovementMethod());
            if (this.message != null && this.userInfo != null) {
                String title = this.message.title;
                titleTxt.setText(title);
                // An empty title hides the title view with GONE, so it takes no space.
                if (title.equals("")) {
                    titleTxt.setVisibility(View.GONE);
                }

                String contentStr;
                // When F() returns "en", the English name is used; any other value uses the
                // Chinese name. Both versions append the event date formatted by
                // MessageDatabase.formatDate.
                if (com.bumptech.glide.e_2.F().equals("en")) {
                    contentStr = this.userInfo.englishName + " - " + MessageDatabase.formatDate(message.eventDate);
                } else {
                    contentStr = this.userInfo.chineseName + " - " + MessageDatabase.formatDate(message.eventDate);
                }
                teacherTxt.setText(contentStr);
            }

            chatBox.setVisibility(View.INVISIBLE);
        } else {
            attachmentLayout.setVisibility(View.INVISIBLE);
            chatBox.extraButton.setVisibility(View.GONE);
            chatBox.imageButton.setVisibility(View.GONE);
            chatBox.setButtonType(2);
            chatBox.setChatBoxViewListener(new CallbackDispatcher(27, this));
        }

        Bitmap billitmap = null;
        String path = this.attachmentPath;
        // Received images are decoded from the Base64 text in imageData. All others are decoded
        // from the file at attachmentPath by ErrorListener.decodeBitmap.
        if (this.received) {
            try {
                // Received images come as Base64 data
                String data = this.imageData;
                if (data != null && !data.isEmpty()) {
                    try {
                        // Malformed Base64 throws IllegalArgumentException, which is caught here
                        // and leaves the bitmap null. decodeByteArray itself returns null for
                        // bytes that are not an image.
                        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                        billitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                // Rotation runs even for the default 0, which produces a same-size copy. At 90
                // degrees, a 400x300 bitmap becomes 300x400 because the filtered matrix swaps the
                // sides.
                int degree = this.rotationDegree;
                if (degree > -1) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    billitmap = Bitmap.createBitmap(billitmap, 0, 0, billitmap.getWidth(), billitmap.getHeight(), matrix, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            billitmap = ErrorListener.decodeBitmap(path);
        }

        // Whenever attachmentPath is set, received images included, the bitmap from either branch
        // goes through ErrorListener.adjustBitmap and is replaced by the result. An IOException
        // keeps the earlier bitmap.
        path = this.attachmentPath;
        if (path != null) {
            try {
                billitmap = ErrorListener.adjustBitmap(path, billitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.imageView.h(billitmap, this.imageView.getImageViewMatrix());

        this.imageView.setSingleTapListener(new CallbackDispatcher2(27, this));
    }
}
