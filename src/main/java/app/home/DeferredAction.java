/*
 * Runnable that performs one of four HomeEKeyPresenter actions, chosen by the type given at
 * construction, so a presenter call can be handed over as a plain Runnable.
 */
package app.home;

import ble.scan.BluetoothScanner;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class DeferredAction implements Runnable {
  public final int type;

  public final HomeEKeyPresenter HomeEKeyPresenter;

  public DeferredAction(HomeEKeyPresenter HomeEKeyPresenter, int TypeNumber) {
    this.type = TypeNumber;
    this.HomeEKeyPresenter = HomeEKeyPresenter;
  }

  @Override
  public final void run() {
    // 0 refreshes the key image status, 1 starts its refresh animation, and 2 passes Bluetooth
    // state 1 with the gif view and selected key; any other value stops the scanner obtained from
    // the app.
    switch(this.type) {
      case 0:
        this.HomeEKeyPresenter.refreshKeyStatus(this.HomeEKeyPresenter.eKeyImage);
        break;
      case 1:
        this.HomeEKeyPresenter.startRefreshAnimation(this.HomeEKeyPresenter.eKeyImage, true);
        break;
      case 2:
        this.HomeEKeyPresenter.handleBluetoothState(1, this.HomeEKeyPresenter.gifView, this.HomeEKeyPresenter.selectedKey, true);
        break;
      default:
        BluetoothScanner scanner = (BluetoothScanner) android.support.v4.media.session.b_2.l(this.HomeEKeyPresenter.app);
        scanner.stopSearch();
        break;
    }
  }
}
