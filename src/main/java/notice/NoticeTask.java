package notice;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import app.model.LeaveRecord;
import app.model.SettingsItem;

import com.facebook.imagepipeline.nativecode.c_2;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * A push notification with a picture: fetches the attachment image (url in execute) and shows it
 * under the message, opening the push messages like the plain notification does.
 */
public final class NoticeTask extends AsyncTask<String, Void, Bitmap> {
    public WeakReference<Context> serviceRef;
    public LeaveRecord account;
    public SettingsItem teacher;
    public String contentTitle;
    public String contentText;
    public String tickerText;
    public String summaryText;
    public int notificationId;

    @Override
    protected final Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Bitmap picture) {
        Context service = serviceRef.get();
        if (service == null) {
            return;
        }
        // c_2.p builds the plain notification (channel, icon, texts, open intent); the picture
        // replaces its inbox style when it could be fetched.
        Notification.Builder builder = Notification.Builder.recoverBuilder(service,
                c_2.p(service, contentTitle, contentText, tickerText, null, c_2.d(service, account, teacher.id, notificationId)).build());
        if (picture != null) {
            builder.setLargeIcon(picture).setStyle(new Notification.BigPictureStyle().bigPicture(picture).setSummaryText(summaryText));
        }
        ((NotificationManager) service.getSystemService("notification")).notify(notificationId, builder.build());
    }
}
