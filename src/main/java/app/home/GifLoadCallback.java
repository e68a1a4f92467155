/*
 * Result callback for one eKey open attempt, tied to one key and one gif view. Result code 0 shows
 * the loading gif, hides the dialog's room layout when its e0() is true, and then either records
 * an action directly or asks the Bluetooth manager to configure the device. Any other code shows
 * the offline image, makes the view clickable again and records action 3 with -1.
 */
package app.home;

import android.os.Bundle;
import android.view.View;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.ekey.ResultReceiverTask;
import app.model.EKeyItem;
import pl.droidsonroids.gif.GifImageView;
import protocol.ResultReceiverBase;
import androidx.core.content.ContextCompat;

public final class GifLoadCallback extends ResultReceiverBase {
  public final HomeEKeyPresenter HomeEKeyPresenter;
  public final GifImageView gifView;
  public final EKeyItem result;

  public GifLoadCallback(EKeyItem EKeyItem, GifImageView GifImageView, HomeEKeyPresenter HomeEKeyPresenter) {
    this.HomeEKeyPresenter = HomeEKeyPresenter;
    this.gifView = GifImageView;
    this.result = EKeyItem;
  }

  @Override
  public final void w(int resultCode, Bundle resultData) {
    if(resultCode == 0) {

      HomeEKeyPresenter presenter = this.HomeEKeyPresenter;
      GifImageView gifView = this.gifView;
      HomeEKeyPresenter.loadLoadingGif(presenter, gifView);

      HomeEKeyDialogFragment dialog = presenter.homeDialog;
      if(dialog.e0()) {
        dialog.roomLayout.setVisibility(View.GONE);
      }

      EKeyItem EKeyItem = this.result;

      // Model 3 keys record action 2 with 100 and never call configureDevice.
      if (EKeyItem.keyModel == 3) {
        presenter.recordEKeyAction(2, 100, EKeyItem.devSn);
      } else {
        String DeviceMacAddress = this.result.devMac;
        // ResultReceiverTask receives the configure outcome for the same key and view.
        ResultReceiverTask  ResultReceiverTask = new ResultReceiverTask(EKeyItem, gifView, presenter);
        int OpenResult = presenter.bluetoothManager.configureDevice(EKeyItem.devSn, DeviceMacAddress, EKeyItem.devType, EKeyItem.eKey, ResultReceiverTask);

        // Only a non-zero return from configureDevice is recorded here, as action 2 with -1; later
        // outcomes go to ResultReceiverTask.
        if(OpenResult != 0) {
          presenter.recordEKeyAction(2, -1, EKeyItem.devSn);
        }
      }
    } else {
      HomeEKeyPresenter presenter = this.HomeEKeyPresenter;

      this.gifView.setImageDrawable(ContextCompat.getDrawable(presenter.activity, R.drawable.offline_pop));
      this.gifView.setClickable(true);

      presenter.recordEKeyAction(3, -1, this.result.devSn);
    }
  }
}
