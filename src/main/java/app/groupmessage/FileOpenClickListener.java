/*
 * Handles a tap on a file message. With a local path, it wraps the file in a FileProvider content
 * URI, asks the content resolver for its MIME type, and shows an "Open With" chooser for a VIEW
 * intent that grants read access. Without a path, it asks the ChatFragment held by the adapter to
 * send the item's attachment at the stored position. Both mode values run the same logic.
 */
package app.groupmessage;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.dispatch.RecordListAdapter;
import app.model.SchoolEvent;

import java.io.File;

public final class FileOpenClickListener implements View.OnClickListener {

    public final int mode;
    public final RecordListAdapter holder;
    /**
     * A null path switches the click from opening the file to calling sendFileAttachment with item
     * and position.
     */
    public final String path;
    public final SchoolEvent item;
    public final int position;

    public FileOpenClickListener(RecordListAdapter holder, String path, SchoolEvent item, int position, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.path = path;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                String path = this.path;
                if (path != null) {
                    File file = new File(path);
                    Context context = view.getContext();
                    Context context2 = view.getContext();
                    String packageName = context2.getPackageName();
                    // The authority is the package name plus ".fileprovider" (for package com.x it
                    // is com.x.fileprovider); it has to match a declared provider, or
                    // getUriForFile throws.
                    String authority = packageName + ".fileprovider";
                    Uri uri = FileProvider.getUriForFile(context, authority, file);

                    Context context3 = view.getContext();
                    ContentResolver contentResolver = context3.getContentResolver();
                    String type = contentResolver.getType(uri);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri, type);
                    // Without this read grant, the app picked in the chooser could not read the
                    // content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    String chooser = "Open With";
                    Intent obj = Intent.createChooser(intent, chooser);
                    view.getContext().startActivity(obj);
                } else {
                    // The adapter's selectable object is cast to ChatFragment, so this branch
                    // requires the adapter to be attached to one.
                    ChatFragment messagingFragment = (ChatFragment) this.holder.selectable;
                    SchoolEvent item = this.item;
                    int position = this.position;
                    messagingFragment.sendFileAttachment(item, position);
                }
                return;
            // Same behaviour as mode 0, with the context calls written inline.
            default:
                path = this.path;
                if (path != null) {
                    File file = new File(path);
                    Uri uri = FileProvider.getUriForFile(view.getContext(), view.getContext().getPackageName() + ".fileprovider", file);
                    String type = view.getContext().getContentResolver().getType(uri);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri, type);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent obj = Intent.createChooser(intent, "Open With");
                    view.getContext().startActivity(obj);
                } else {
                    ChatFragment messagingFragment = (ChatFragment) this.holder.selectable;
                    SchoolEvent item = this.item;
                    int position = this.position;
                    messagingFragment.sendFileAttachment(item, position);
                }
                return;
        }
    }
}
