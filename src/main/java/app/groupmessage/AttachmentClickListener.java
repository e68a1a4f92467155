/*
 * Opens the image viewer for a group message's attachment when a view is clicked. onClick loads
 * the SQLCipher native libraries and registers a DatabaseOpener with DatabaseManager. For an item
 * whose location is "I", it then queries group_message_attachment by the item's eventId and keeps
 * the FilePath of the last row returned. When a path was found, it starts
 * GroupMessageImageActivity with that path and the message id, through the Activity found by
 * unwrapping the view's context, animating from the clicked view's bounds. Both mode branches run
 * the same steps.
 */
package app.groupmessage;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import app.database.DatabaseOpener;
import app.database.MessageDatabase;
import app.database.DatabaseManager;
import app.model.SchoolEvent;

import com.ralravik.eclassteacher.groupmessage.GroupMessageImageActivity;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public final class AttachmentClickListener implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick; 0 and every other value lead to the same sequence of
     * calls.
     */
    public final int mode;
    /**
     * The clicked message: its location decides whether the database is read at all, and its
     * eventId keys both the query and the extra handed to the viewer.
     */
    public final SchoolEvent item;

    public AttachmentClickListener(SchoolEvent item, int mode) {
        this.mode = mode;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        String attachmentPath = null;
        SchoolEvent item = this.item;
        switch (this.mode) {
            case 0:
                Context context = view.getContext();
                ArrayList tags = MyApplication.tags;
                // The SQLCipher native libraries have to be loaded before any encrypted database
                // is opened, so this comes ahead of the open call.
                SQLiteDatabase.loadLibs(context);
                DatabaseOpener dbHelper = new DatabaseOpener(context);
                // Hands the new helper to the shared manager, whose instance openDatabase is
                // called on below.
                DatabaseManager.initializeInstance2(dbHelper);
                String sql;

                // Only items with location "I" are looked up; for any other location
                // attachmentPath stays null and the click ends without launching anything.
                if (item.location.equals("I")) {
                    int id = item.eventId;
                    SQLiteDatabase database = DatabaseManager.getInstance().openDatabase("AESKEY");
                    sql = "SELECT * FROM group_message_attachment WHERE AppGroupMessageID = '" + id + "'";
                    Cursor attachmentCursor = database.rawQuery(sql, null);

                    // Visits every matching row and overwrites attachmentPath each time, so with
                    // rows A then B the path from B is used; with no rows the path stays null.
                    if (attachmentCursor.moveToFirst()) {
                        while (true) {
                            int index = attachmentCursor.getColumnIndex("FilePath");
                            String path = attachmentCursor.getString(index);
                            attachmentPath = path;
                            if (!attachmentCursor.moveToNext()) {
                                break;
                            }
                        }
                    }

                    // The cursor is closed and the connection released before any activity is
                    // started, so the launch below never holds the database open.
                    attachmentCursor.close();
                    MessageDatabase.releaseConnection();
                }
                if (attachmentPath != null) {
                    Intent intent = new Intent(view.getContext(), GroupMessageImageActivity.class);
                    intent.putExtra("attachmentPath", attachmentPath);
                    int eventId = item.eventId;
                    intent.putExtra("appGroupMessageID", eventId);
                    // Scales up from the view's own top-left (0, 0) across its full width and
                    // height, so the viewer appears to grow out of the tapped attachment.
                    ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
                    Context context2 = view.getContext();

                    // Walk up the context wrappers to find the hosting activity.
                    Activity activity = null;
                    // Stops at the first Activity in the wrapper chain; if the chain ends at a
                    // non-wrapper context without finding one, activity stays null and nothing is
                    // launched.
                    while (context2 instanceof ContextWrapper) {
                        if (context2 instanceof Activity) {
                            activity = (Activity) context2;
                            break;
                        }
                        Context baseContext = ((ContextWrapper) context2).getBaseContext();
                        context2 = baseContext;
                    }
                    if (activity != null) {
                        Bundle bundle = options.toBundle();
                        activity.startActivity(intent, bundle);
                    }
                    return;
                }
                return;
            // Same steps as mode 0: lookup by eventId only for location "I", the last FilePath
            // wins, and a launch only when both a path and a hosting Activity are found.
            default:
                context = view.getContext();
                tags = MyApplication.tags;
                SQLiteDatabase.loadLibs(context);
                dbHelper = new DatabaseOpener(context);
                DatabaseManager.initializeInstance2(dbHelper);
                if (item.location.equals("I")) {
                    int id = item.eventId;
                    SQLiteDatabase database = DatabaseManager.getInstance().openDatabase("AESKEY");
                    sql = "SELECT * FROM group_message_attachment WHERE AppGroupMessageID = '" + id + "'";
                    Cursor attachmentCursor = database.rawQuery(sql, null);
                    if (attachmentCursor.moveToFirst()) {
                        while (true) {
                            int index = attachmentCursor.getColumnIndex("FilePath");
                            String path = attachmentCursor.getString(index);
                            attachmentPath = path;
                            if (!attachmentCursor.moveToNext()) {
                                break;
                            }
                        }
                    }

                    attachmentCursor.close();
                    MessageDatabase.releaseConnection();
                }

                if (attachmentPath != null) {
                    Intent intent = new Intent(view.getContext(), GroupMessageImageActivity.class);
                    intent.putExtra("attachmentPath", attachmentPath);
                    int eventId = item.eventId;
                    intent.putExtra("appGroupMessageID", eventId);
                    ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
                    context = view.getContext();

                    // Walk up the context wrappers to find the hosting activity.
                    Activity activity = null;
                    while(context instanceof ContextWrapper) {
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }

                        Context context2 = ((ContextWrapper) context).getBaseContext();
                        context = context2;
                    }
                    if (activity != null) {
                        Bundle bundle = options.toBundle();
                        activity.startActivity(intent, bundle);
                    }
                    return;
                }
                return;
        }
    }
}
