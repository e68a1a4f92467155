/*
 * Responds to taps on MediaDetailFragment controls, with the behavior picked by an action code
 * fixed at construction. Codes 0 to 3 toggle fullscreen, call the player, send a like request
 * through the fragment's DigitalChannelApiClient, or open DC2CommentActivity. Any other code opens
 * a popup menu anchored on the tapped view. Each branch reads the fragment's state at click time,
 * not when the listener was made.
 */
package app.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels2.DC2CommentActivity;

import app.media.TaggedHolder;
import app.model.ParcelableLesson;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;

public final class ActionClickListener3 implements View.OnClickListener {
  public final int action;
  public final MediaDetailFragment fragment;

  public ActionClickListener3(MediaDetailFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.action) {
      case 0:
        MediaDetailFragment mediaDetailFragment = this.fragment;
        // Favorite entries ignore this tap; otherwise the call gets true when the controls layout
        // is currently VISIBLE (0) and false when it is not.
        if (mediaDetailFragment.isFavorite) {
            return;
        }
        mediaDetailFragment.setFullscreen(mediaDetailFragment.controlsLayout.getVisibility() == 0);
        return;
      case 1:
        app.playback.A_2 playerController = this.fragment.player;
        // The player field can be null, and then the tap does nothing.
        if (playerController != null) {
          playerController.Y(true);
          return;
        }
        return;
      case 2:
        MediaDetailFragment mediaDetailFragment2 = this.fragment;
          DigitalChannelApiClient client = mediaDetailFragment2.photoApi;
          ParcelableLesson photo = mediaDetailFragment2.photo;
          // The body carries the client's user count field as the user id, the photo's idB and the
          // session id, and it is encrypted with the client's cipher before it is sent;
          // PhotoApiCallback is the second listener attached.
          int userId = client.user.count;
          int photoID = photo.idB;
          String sessionId = client.sessionId;
          JsonBodyRequest request = new JsonBodyRequest(
                  client.school.baseUrl + "eclassappapi/index.php",
                  client.cipher.encrypt(RequestFactory.getDigitalChannelLikeRequest(userId, photoID, sessionId).toString()),
                  new com.google.android.gms.internal.measurement.r0_2(client, photo, 17, false),
                  new PhotoApiCallback(client), 0);
          request.retryPolicy = new L1.e_2(1.0f, 20000, 1);
          // Nothing is sent until the request joins the loader queue taken from the client's
          // application.
          TaggedHolder.getInstance(client.app).getLoader().add(request);

        return;
      case 3:
        MediaDetailFragment mediaDetailFragment3 = this.fragment;
        Intent intent = new Intent(mediaDetailFragment3.R(), DC2CommentActivity.class);
        Bundle bundle = new Bundle();
        // These keys and values are the same ones PhotoPagerAdapter puts in each
        // MediaDetailFragment's bundle.
        bundle.putInt("AppAccountID", mediaDetailFragment3.appAccountId);
        bundle.putInt("AppTeacherID", mediaDetailFragment3.appTeacherId);
        bundle.putInt("AppPhotoID", mediaDetailFragment3.appPhotoId);
        bundle.putInt("PhotoID", mediaDetailFragment3.photoId);
        intent.putExtras(bundle);
        mediaDetailFragment3.O0(intent, 101, null);
        return;
      default:
        MediaDetailFragment mediaDetailFragment4 = this.fragment;
        android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(mediaDetailFragment4.R(), view);
        boolean isPhoto = mediaDetailFragment4.photo.location.equals("Photo");
        android.view.Menu menu = popupMenu.getMenu();
        if (isPhoto) {
          if (mediaDetailFragment4.allowPhotoDownload) {
            menu.add(R.string.download);
          }
        } else if (mediaDetailFragment4.allowVideoDownload) {
          menu.add(R.string.download);
        }
        // Report is offered unless the school type is K and digital channels are off, which is the
        // same rule AlbumTabsFragment uses for its third tab.
        if (!mediaDetailFragment4.serverInfo.schoolType.equals("K") || mediaDetailFragment4.digitalChannelsEnabled) {
          menu.add(R.string.report_photo);
        }
        final CallbackDispatcher2 menuListener = new CallbackDispatcher2(2, this);
        // Every menu click goes to CallbackDispatcher2 and is reported as handled.
        popupMenu.setOnMenuItemClickListener(item -> { menuListener.onMenuItemClick(item); return true; });
        popupMenu.show();
    }
  }
}
