/*
 * Runs one of two background jobs, chosen by which constructor was used. The PushMessageFragment
 * job (mode 0) parses a JSON array of push messages into PushMessage objects. It splits them into
 * new and already-stored ones using the DAO's reference count, inserts or updates them, stores the
 * current time under the given preferences key, and asks the fragment to fetch remote data. The
 * ImageUploader job (mode 1) queues one chunk of the uploader's image bytes as a Base64 JSON
 * request with an MD5 checksum. onPostExecute then advances to the next chunk, retries after a
 * failure, or reports the end through the uploader's listener.
 */
package app.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import app.callback.TaggedCallback;
import app.dispatch.ActionDispatcher;
import app.media.TaggedHolder;
import app.mediapicker.ObjectHolder;
import app.model.ImageUploader;
import app.model.PushMessage;
import app.network.JsonBodyRequest;

import com.bumptech.glide.e_2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundTask extends AsyncTask<Object, Void, Object> {
   /**
    * Selects the job, 0 for the push message import or 1 for a chunk upload; it is set only by the
    * constructors.
    */
   public final int mode;
   /**
    * The PushMessageFragment or ImageUploader that the job reads from and reports to, cast back
    * according to mode.
    */
   public final Object owner;
   /**
    * In mode 0, the number of array entries to read; in mode 1, the user id sent as UserID and
    * passed again to upload.
    */
   public final int count;
   /**
    * A JSONArray of messages in mode 0; the extra string handed back to upload in mode 1.
    */
   public final Object payload;
   /**
    * The preferences key that receives the sync time in mode 0; the session id in mode 1.
    */
   public final String key;

   // mode=1: ImageUploader upload task. owner=ImageUploader.
   public BackgroundTask(ImageUploader uploader, int userId, String sessionId, String extra) {
      this.mode = 1;
      this.owner = uploader;
      this.count = userId;
      this.key = sessionId;
      this.payload = extra;
   }
   // mode=0: push message data task. owner=PushMessageFragment. payload=jsonPushMessage.
   public BackgroundTask(PushMessageFragment pushMessageFragment, int jsonPushMessageLength, JSONArray jsonPushMessage, String preferences_EarliestPushMessage) {
      this.mode = 0;
      this.owner = pushMessageFragment;
      this.count = jsonPushMessageLength;
      this.payload = jsonPushMessage;
      this.key = preferences_EarliestPushMessage;
   }

   @SuppressLint("SimpleDateFormat")
   protected @Override Object doInBackground(Object... params) {
      switch (this.mode) {
         // owner=PushMessageFragment, payload=jsonPushMessage
         case 0: {
            PushMessageFragment pushMessageFragment = (PushMessageFragment) this.owner;
            try {
               ArrayList<PushMessage> temp1 = new ArrayList<PushMessage>();
               ArrayList<PushMessage> temp2 = new ArrayList<PushMessage>();

               // Only the first count entries are read. A count larger than the array makes
               // getJSONObject throw JSONException, which jumps to the outer catch before any
               // save.
               for (int i = 0; i < this.count; i++) {
                  JSONObject obj = ((JSONArray) this.payload).getJSONObject(i);
                  String content = obj.getString("content");
                  String title = obj.getString("title");
                  // CategoryID is optional and becomes -1 when missing. content, title,
                  // referenceId and notifyDateTime are required, and a missing one aborts the
                  // whole batch through the outer catch.
                  int categoryId = obj.optInt("CategoryID", -1);
                  int referenceId = obj.getInt("referenceId");
                  Timestamp notifyDateTime = e_2.H(obj.getString("notifyDateTime"));
                  String fromModule = "";
                  String moduleRecordId = "";
                  String attachmentUrl = "";
                  // These three lookups share one try, so if moduleRecordID is missing,
                  // attachmentUrl keeps its empty default even when the object has it.
                  try {
                     fromModule = obj.getString("fromModule");
                     moduleRecordId = obj.getString("moduleRecordID");
                     attachmentUrl = obj.getString("attachmentUrl");
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  boolean responseNoted = false;
                  try {
                     // Flags arrive as strings, and only the exact text "1" counts as true; "0",
                     // "true" or a missing key all give false.
                     responseNoted = obj.getString("responseNoted").equals("1");
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  Date responseNotedTime = null;
                  try {
                     String responseNotedTimeString = obj.getString("responseNotedTime");
                     // A malformed date is caught as ParseException and leaves responseNotedTime
                     // null. A missing key raises JSONException, which only the outer catch
                     // handles. The pattern has no Locale, so the device default is used.
                     SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                     responseNotedTime = dateFormat.parse(responseNotedTimeString);
                  } catch(ParseException e) {
                     e.printStackTrace();
                  }

                  boolean important = false;
                  try {
                     important = obj.getString("ImportantMessage").equals("1");
                  } catch(JSONException e) {
                     e.printStackTrace();
                  }

                  boolean starred = false;
                  try {
                     starred = obj.getString("Starred").equals("1");
                  } catch(JSONException e) {
                     e.printStackTrace();
                  }

                  boolean pinned = false;
                  try {
                     pinned = obj.getString("Pinned").equals("1");
                  } catch(JSONException e) {
                     e.printStackTrace();
                  }

                  String meetingUrl = "";
                  try {
                     meetingUrl = obj.getString("MeetingUrl");
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  String fileAttachmentUrl = "";
                  try {
                     fileAttachmentUrl = obj.getString("FileAttachmentUrl");
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  String fileName = "";
                  try {
                     fileName = obj.getString("FileName");
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  String moduleRecordType = "";
                  try {
                     moduleRecordType = obj.getString("ModuleRecordType");
                  } catch(JSONException e) {
                     e.printStackTrace();
                  }

                  String moduleExtraInfo = "";
                  try {
                     moduleExtraInfo = obj.getString("ModuleExtraInfo");
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }

                  // userId here is also the key that is paired with referenceId when looking for
                  // an existing row.
                  int status = pushMessageFragment.account.leaveType;
                  int userId = pushMessageFragment.teacherInfo.id;
                  String lan = pushMessageFragment.account.slotName;
                  PushMessage pushMessage = new PushMessage(status, userId, lan, referenceId, title, content,
                     notifyDateTime, fromModule, moduleRecordId, attachmentUrl, responseNoted ? 1 : 0, responseNotedTime, important ? 1 : 0, starred ? 1 : 0, pinned ? 1 : 0, meetingUrl, fileAttachmentUrl, fileName, moduleRecordType, categoryId, moduleExtraInfo);
                  // Existing rows are found by referenceId plus userId. For example, a message
                  // with referenceId 42 already stored for this user goes to the update list;
                  // otherwise it goes to the insert list.
                  if (pushMessageFragment.pushMessageDao.countReferences(referenceId, userId) == 0) {
                     temp1.add(pushMessage);
                  } else {
                     temp2.add(pushMessage);
                  }
               }
               // insert
               if (!temp1.isEmpty()) {
                  pushMessageFragment.pushMessageDao.savePushMessages(temp1);
               }
               // update
               if (!temp2.isEmpty()) {
                  pushMessageFragment.pushMessageDao.updatePushMessages(temp2);
               }

               // The sync time is taken after both writes and formatted with Locale.US so the
               // digits stay ASCII. commit writes it synchronously on this worker thread.
               Date now = new Date();
               SimpleDateFormat dfCurrent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
               String earliestPushMessage = dfCurrent.format(now);
               pushMessageFragment.prefs.edit().putString(this.key, earliestPushMessage).commit();

               pushMessageFragment.fetchRemoteData();

            } catch (JSONException e) {
               e.printStackTrace();
               // Both DAO writes come after the loop, so a JSON error while parsing stores nothing
               // from this batch; the fragment is asked to reload instead.
               pushMessageFragment.reload();
            }
            return null;
         }
         // owner=ImageUploader
         default:
            // Check for termination.
            ImageUploader imageUploader = (ImageUploader) this.owner;
            // A cancelled upload, or a chunk index at or past chunkCount, returns false, and
            // onPostExecute treats false as a failed attempt.
            if (imageUploader.cancelled) {
               return false;
            }

            // No chunk left to upload.
            if (imageUploader.chunk >= imageUploader.chunkCount) {
               return false;
            }

            // Determine chunk size.
            int chunkSize = 10485760;
            if (imageUploader.chunk == imageUploader.chunkCount - 1) {
               chunkSize = imageUploader.images.length % 10485760;
            }

            // Create chunk.
            byte[] chunk = new byte[chunkSize];
            // The source offset is the chunk index times 10485760, computed in int; chunk 2 starts
            // at byte 20971520.
            System.arraycopy(imageUploader.images, imageUploader.chunk * 10485760, chunk, 0, chunkSize);
            String mediaData = Base64.encodeToString(chunk, Base64.DEFAULT);

            // MD5 checksum of the chunk as a hex string.
            String mediaChecksum = "";
            try {
               MessageDigest md = MessageDigest.getInstance("MD5");
               byte[] thedigest = md.digest(chunk);
               StringBuilder sb = new StringBuilder();
               // Each digest byte is masked with 0xFF to make it unsigned, then padded to two hex
               // digits. So -1 becomes "ff" and 10 becomes "0a", giving 32 characters for MD5's 16
               // bytes, or an empty string if MD5 is unavailable.
               for (byte b : thedigest) {
                  String hex = Integer.toHexString(b & 0xFF);
                  while (hex.length() < 2)
                     hex = "0" + hex;
                  sb.append(hex);
               }
               mediaChecksum = sb.toString();
            } catch (NoSuchAlgorithmException e) {
               e.printStackTrace();
            }

            // Upload chunk.
            int userID = this.count;
            int albumID = imageUploader.id;
            String sessionID = this.key;
            String fileName = imageUploader.name;
            int fileID = imageUploader.chunk;
            int chunkCount = imageUploader.chunkCount;
            long fileSize = imageUploader.images.length;

            JSONObject jsMain = new JSONObject();
            try {
               JSONObject jsRequest = new JSONObject();
               jsRequest.put("AlbumID", albumID);
               // The file name is sent upper-cased, and FileID carries the zero-based chunk index.
               jsRequest.put("FileName", fileName.toUpperCase());
               jsRequest.put("FileID", fileID);
               jsRequest.put("ChunkCount", chunkCount);
               jsRequest.put("MediaDataList", mediaData);
               jsRequest.put("FileChecksum", mediaChecksum);
               jsRequest.put("FileSize", fileSize);
               jsRequest.put("UserID", userID);
               JSONObject jsRequests = new JSONObject();
               jsRequests.put("Request", jsRequest);
               jsRequests.put("SessionID", sessionID);
               jsRequests.put("RequestMethod", "DigitalChannelAddPhotoToAlbum");
               jsMain.put("eClassRequest", jsRequests);
            } catch (JSONException e) {
               e.printStackTrace();
            }

            ObjectHolder objectHolder = imageUploader.uploadRequest;
            objectHolder.getClass();
            jsMain.toString();

            // The success and error callbacks wrap the uploader's request holder, whose secondary
            // field supplies the URL and whose tertiary field supplies the Context.
            ActionDispatcher l = new ActionDispatcher(20, objectHolder);
            TaggedCallback el = new TaggedCallback(25, objectHolder);
            JsonBodyRequest jsArrayReq = new JsonBodyRequest((String) objectHolder.secondary, jsMain, l, el, 0);
            jsArrayReq.retryPolicy = new L1.e_2((float) 1.0, 20000, 1);
            TaggedHolder.getInstance((Context) objectHolder.tertiary).getLoader().add(jsArrayReq);
            jsArrayReq.setTag("UploadTag");

            // true only means the request was queued; the server's answer arrives later through
            // the callbacks, not through this return value.
            return true;
      }
   }

   protected @Override void onPostExecute(Object result) {
      switch (this.mode) {
         // owner=PushMessageFragment, payload=jsonPushMessage
         case 0:
            super.onPostExecute(result);
            break;
         // owner=ImageUploader
         default: {
            boolean success = (boolean) result;
            super.onPostExecute(success);
            if (!success) { // Upload failed.
               ImageUploader imageUploader = ((ImageUploader) this.owner);
               if (!imageUploader.cancelled) { // Continue only when not terminated.
                  ImageUploader iu = ((ImageUploader) this.owner);
                  int userId = this.count;
                  String newSessionID = this.key;
                  String extra = (String) this.payload;

                  // attempt allows one retry. The first failure raises it from 0 to 1 and uploads
                  // again at the same chunk index. A later failure calls onStart and sets it back
                  // to 0, which is the only place it is reset.
                  if (iu.attempt < 1) {
                     iu.attempt++;
                     iu.upload(userId, newSessionID, extra);
                  } else {
                     // Upload failed completely. Terminate.
                     iu.listener.onStart();
                     iu.attempt = 0;
                  }
               }
            } else { // Upload succeeded.
               // Last chunk uploaded.
               if (((ImageUploader) this.owner).chunk == ((ImageUploader) this.owner).chunkCount - 1) {
                  ((ImageUploader) this.owner).state = 0;
                  ((ImageUploader) this.owner).listener.onStop();
               } else {
                  ImageUploader iu = ((ImageUploader) this.owner);
                  int userId = this.count;
                  String newSessionID = this.key;
                  String extra = (String) this.payload;

                  // Report progress and continue uploading the
                  // next chunk.
                  if (!iu.cancelled) { // Continue only when not terminated.
                     // Progress is the fraction of chunks done after the increment. With
                     // chunkCount 4, finishing chunk 1 raises chunk to 2 and reports 0.5; the
                     // double cast avoids integer division.
                     iu.progress = (double) ++iu.chunk / iu.chunkCount;
                     iu.listener.onSeek(iu.progress);
                     // The upload continues through upload with the same user id, session id and
                     // extra string, now at the incremented chunk index.
                     iu.upload(userId, newSessionID, extra);
                  }
               }
            }
            break;
         }
      }
   }
}
