/*
 * Handles a tap on a push message's attachment in one of three ways, picked by the mode given to
 * the constructor. Mode 0 puts the URL in a Bundle under "AttachmentUrl" and places a new
 * ImageDetailFragment into push_message_layout. Mode 1 sends URLs containing
 * "/pdf_viewer_module.php" to PdfActivity and any other URL to an ACTION_VIEW intent. Any other
 * mode sends the URL straight to an ACTION_VIEW intent. Every branch reaches the
 * PushMessageFragment by casting the adapter's host field.
 */
package app.notice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.file.PdfActivity;

/**
 * All three fields are final and set once, so a listener's behaviour is fixed when it is created.
 */
public final class AttachmentClickListener implements View.OnClickListener {
   public final int mode;
   public final ItemAdapter holder;
   public final String url;

    // mode=0 : show attachment in ImageDetailFragment
    // mode=1 : open attachment in PdfActivity or an external app
    // other  : open URL in an external app
    public AttachmentClickListener(ItemAdapter holder, String attachmentUrl, int mode) {
       this.mode = mode;
       this.holder = holder;
       this.url = attachmentUrl;
    }

    @Override
    public final void onClick(View view) {
       switch (this.mode) {
          case 0:
          {
             ItemAdapter holder = this.holder;
             String url = this.url;
             // The getClass call has no effect except throwing NullPointerException here when the
             // adapter is null, before any work is done.
             holder.getClass();
             Bundle bundle = new Bundle();
             bundle.putString("AttachmentUrl", url);
             Fragment imageDetailFragment = new ImageDetailFragment();
             imageDetailFragment.I0(bundle);
             // Casting host to PushMessageFragment throws ClassCastException when the adapter is
             // hosted by any other fragment type.
             FragmentManager fragmentManager = ((PushMessageFragment) holder.host).R().k();
             BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
             fragmentTransaction.i(R.id.push_message_layout, imageDetailFragment, null);
             fragmentTransaction.c();
             fragmentTransaction.e(false);
             break;
          }
          case 1: {
             ItemAdapter holder = this.holder;
             String url = this.url;
             holder.getClass();
             PushMessageFragment pushMessageFragment = (PushMessageFragment) holder.host;
             // This is a plain substring test: ".../pdf_viewer_module.php?id=7" goes to
             // PdfActivity, while ".../file.pdf" falls through to an external viewer.
             if (url.contains("/pdf_viewer_module.php")) {
                Intent intent = new Intent(pushMessageFragment
                   .R(), PdfActivity.class);
                intent.putExtra("pdfUrl", url);
                // Besides the PDF URL, PdfActivity receives the school's base URL and the type
                // value 4.
                intent.putExtra("schoolUrl", pushMessageFragment.serverInfo.baseUrl);
                intent.putExtra("type", 4);
                pushMessageFragment.startActivity(intent);
             } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // URI, so the catch turns an unhandled link into a logged stack trace instead of a
                // crash.
                try {
                   pushMessageFragment.startActivity(intent);
                } catch (Exception e) {
                   e.printStackTrace();
                }
             }
             break;
          }
          default: {
             ItemAdapter holder = this.holder;
             String url = this.url;
             holder.getClass();
             // Here the try also covers Uri.parse and the host cast, so a wrong host type is
             // logged rather than thrown, unlike the other two branches.
             try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                PushMessageFragment pushMessageFragment = (PushMessageFragment) holder.host;
                pushMessageFragment.startActivity(intent);
             } catch (Exception e) {
                e.printStackTrace();
             }
          }
       }
    }
}
