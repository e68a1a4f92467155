/*
 * Mode 1 is used first: on success it shows a loading state and either reports model-3 keys
 * directly or starts device configuration with a mode-0 receiver. That receiver then sends the
 * time request with the reported electricity value. The pendingChoice flag is cleared on every
 * path that ends the action.
 */
package app.ekey;

import android.os.Bundle;
import android.view.View;

import app.home.HomeEKeyPresenter;
import app.model.EKeyItem;

import com.ralravik.eclassteacher.R;

import pl.droidsonroids.gif.GifImageView;

import protocol.ResultReceiverBase;

/**
 * Receives the result of configuring an eKey device and reports it to either
 * the eKey list fragment or the home eKey presenter.
 * 
 * Modes:
 * - 0: configuration result for the list fragment
 * - 1: result of the step before configuration for the list fragment
 * - 2: configuration result for the home presenter
 */
public final class ResultReceiverTask extends ResultReceiverBase {
    public final int mode;
    public final Object owner;
    public final EKeyItem key;

    /**
     * Builds the fragment-side receivers for modes 0 and 1; the presenter-side receiver uses the
     * second constructor.
     */
    public ResultReceiverTask(EKeyListFragment fragment, EKeyItem key, int mode) {
        this.mode = mode;
        owner = fragment;
        this.key = key;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        EKeyListFragment fragment;
        Object obj = owner;
        EKeyItem ekey = key;
        switch (mode) {
            case 0 -> {
                fragment = (EKeyListFragment) obj;
                // Result code 0 counts as success, and of the values read only electricity is
                // passed on; any other code sends -1 in its place.
                if (resultCode == 0) {
                    resultData.getInt("CONFIGURE_DEVICE_WIEGAND");
                    resultData.getInt("CONFIGURE_DEVICE_OPENTIMESECOND");
                    resultData.getInt("CONFIGURE_DEVICE_RELAYSWITCH");
                    int electricity = resultData.getInt("CONFIGURE_DEVICE_ELECTRICITY");

                    fragment.sendTimeRequest(2, electricity, ekey.devSn);
                } else {
                    fragment.sendTimeRequest(2, -1, ekey.devSn);
                }
                // Every mode-0 result clears pendingChoice, whether it succeeded or failed.
                fragment.pendingChoice = false;
            }
            case 1 -> {
                fragment = (EKeyListFragment) obj;
                if (resultCode == 0) {
                    // pendingView must be set: a view containing first_slot_gif gets the slot
                    // loading state, otherwise the card loading state.
                    View pending = fragment.pendingView;
                    if (pending.findViewById(R.id.first_slot_gif) != null)
                        EKeyListFragment.showSlotLoading(fragment, pending);
                    else
                        EKeyListFragment.showCardLoading(fragment, pending);
                    if (!fragment.isFromLogin) {
                        // Key model 3 skips configuration and reports 100 directly.
                        if (ekey.keyModel == 3) {
                            fragment.sendTimeRequest(2, 100, ekey.devSn);
                        } else {
                            // A nonzero return is handled right here with -1 and a cleared
                            // pendingChoice; on zero, both are left to the mode-0 receiver passed
                            // in.
                            if (fragment.permissionHelper.configureDevice(ekey.devSn, ekey.devMac, ekey.devType,
                                    ekey.eKey, new ResultReceiverTask(fragment, ekey, 0)) != 0) {
                                fragment.sendTimeRequest(2, -1, ekey.devSn);
                                fragment.pendingChoice = false;
                            }
                        }
                    } else {
                        fragment.pendingChoice = false;
                    }
                } else {
                    View pendingView = fragment.pendingView;
                    // When the view has no first_slot_gif child, the view itself is used as the
                    // GIF; its image is cleared and clicks are re-enabled.
                    GifImageView gif = pendingView.findViewById(R.id.first_slot_gif);
                    if (gif == null)
                        gif = (GifImageView) pendingView;
                    pendingView.setClickable(true);
                    gif.setImageDrawable(null);
                    if (!fragment.isFromLogin) {
                        // Outside the login flow the failure is reported as request type 3 with
                        // -1; in the login flow the key type dialog is shown instead.
                        fragment.sendTimeRequest(3, -1, ekey.devSn);
                    } else {
                        EKeyListFragment.showKeyTypeDialog(fragment);
                        fragment.pendingChoice = false;
                    }
                }
            }
            default -> {
                // Mirrors mode 0 but reports to the presenter and leaves pendingChoice alone.
                HomeEKeyPresenter presenter = (HomeEKeyPresenter) obj;
                if (resultCode == 0) {
                    resultData.getInt("CONFIGURE_DEVICE_WIEGAND");
                    resultData.getInt("CONFIGURE_DEVICE_OPENTIMESECOND");
                    resultData.getInt("CONFIGURE_DEVICE_RELAYSWITCH");
                    int electricity = resultData.getInt("CONFIGURE_DEVICE_ELECTRICITY");

                    presenter.recordEKeyAction(2, electricity, ekey.devSn);
                } else {
                    presenter.recordEKeyAction(2, -1, ekey.devSn);
                }
            }
        }
    }

    /**
     * Always builds mode 2; the view argument is not stored.
     */
    public ResultReceiverTask(EKeyItem key, GifImageView view, HomeEKeyPresenter presenter) {
        this.mode = 2;
        owner = presenter;
        this.key = key;
    }
}
