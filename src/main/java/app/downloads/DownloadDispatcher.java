/*
 * Groups a batch of download records by status and, unless the update reason is
 * DOWNLOAD_BLOCK_UPDATED, posts a ChatTargetProvider to ReviewClickListener.handler. That task
 * carries this dispatcher, the batch, the reason and the single record.
 */
package app.downloads;

import B0.ChatTargetProvider;

import c7.AttachmentClickListener;

import d7.DatabaseManager;

import h7.ReviewClickListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import m7.CursorUtils;

public final class DownloadDispatcher {

   /**
    * Insertion-ordered with no duplicates: registering the same listener twice keeps one entry,
    * and iteration follows registration order.
    */
   public final LinkedHashSet listeners = new LinkedHashSet();

   /**
    * Nine full passes build the groups. With three records that are queued, paused and failed,
    * three groups hold one record each and the other six stay empty. A null list throws before
    * anything is posted, while an empty one still reaches the post step.
    */
   public final void dispatchDownloadUpdate(List downloads, DatabaseManager download, CursorUtils reason) {
      // Downloads grouped by status; the groups are not used further.
      List<Object> queued = new ArrayList<>();
      // Each element is cast to DatabaseManager, so any other type throws ClassCastException;
      // status is compared with ==, by identity.
      for (Object element : downloads) {
         if (((DatabaseManager)element).status == AttachmentClickListener.QUEUED) {
            queued.add(element);
         }
      }

      List<Object> added = new ArrayList<>();
      for (Object element : downloads) {
         if (((DatabaseManager)element).status == AttachmentClickListener.ADDED) {
            added.add(element);
         }
      }

      List<Object> paused = new ArrayList<>();
      for (Object element : downloads) {
         if (((DatabaseManager)element).status == AttachmentClickListener.PAUSED) {
            paused.add(element);
         }
      }

      List<Object> downloading = new ArrayList<>();
      for (Object element : downloads) {
         if (((DatabaseManager)element).status == AttachmentClickListener.DOWNLOADING) {
            downloading.add(element);
         }
      }

      List<Object> completed = new ArrayList<>();
      for (Object element : downloads) {
         if (((DatabaseManager)element).status == AttachmentClickListener.COMPLETED) {
            completed.add(element);
         }
      }

      List<Object> cancelled = new ArrayList<>();
      for (Object element : downloads) {
         if (((DatabaseManager)element).status == AttachmentClickListener.CANCELLED) {
            cancelled.add(element);
         }
      }

      List<Object> failed = new ArrayList<>();
      for (Object element : downloads) {
         if (((DatabaseManager)element).status == AttachmentClickListener.FAILED) {
            failed.add(element);
         }
      }

      List<Object> deleted = new ArrayList<>();
      for (Object element : downloads) {
         if (((DatabaseManager)element).status == AttachmentClickListener.DELETED) {
            deleted.add(element);
         }
      }

      List<Object> removed = new ArrayList<>();
      for (Object element : downloads) {
         if (((DatabaseManager)element).status == AttachmentClickListener.REMOVED) {
            removed.add(element);
         }
      }

      // The reason is also compared by identity; any other value, null included, gets a task
      // posted.
      if (reason != CursorUtils.DOWNLOAD_BLOCK_UPDATED) {
         ReviewClickListener.handler.post(new ChatTargetProvider(this, downloads, reason, download));
      }

   }
}
