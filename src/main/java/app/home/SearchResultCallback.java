/*
 * Receives a Bluetooth scan's results and has the presenter choose a key from them. In
 * auto-collect mode it stops the refresh animation and shows the chosen key's room and time, or
 * blank strings when selectKey returns null. Otherwise it finishes one unit of the presenter's
 * loading batch, but only while the host's e0() is true.
 */
package app.home;

import android.widget.ImageView;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.model.EKeyItem;
import protocol.ResultReceiverBase;

public final class SearchResultCallback extends ResultReceiverBase {
  public final HomeEKeyPresenter HomeEKeyPresenter;
  public final boolean autoCollect;
  public final ImageView imageView;

  public SearchResultCallback(HomeEKeyPresenter HomeEKeyPresenter, boolean autoCollect, ImageView imageView) {
    this.HomeEKeyPresenter = HomeEKeyPresenter;
    this.autoCollect = autoCollect;
    this.imageView = imageView;
  }

  @Override
  public final void v(ArrayList signType, ArrayList callbackAddresses) {
    signType.toString();
    callbackAddresses.toString();

    HomeEKeyPresenter presenter = this.HomeEKeyPresenter;
    EKeyItem TargetKey = presenter.selectKey(signType, callbackAddresses);

    if(autoCollect) {
      presenter.stopRefreshAnimation(this.imageView, true);

      if(TargetKey != null) {
        HomeEKeyDialogFragment dialog = presenter.homeDialog;

        // keyState is shown together with the chosen key's room and time.
        dialog.updateView(presenter.keyState, TargetKey.room, TargetKey.time);
        return;
      }

      HomeEKeyDialogFragment dialog = presenter.homeDialog;
      dialog.updateView(presenter.keyState, "", "");
    } else {
      if (!presenter.host.e0()) {
        // IGNORED
      } else {
        // The scan is one part of the presenter's loading batch; selectKey above already kept its result.
        app.batch.RequestBatch batch = presenter.loadingCounter;

        batch.finish();
      }
    }
  }
}
