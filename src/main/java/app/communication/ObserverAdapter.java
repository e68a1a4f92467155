/*
 * Routes one set of CommunicationObserver callbacks to one of three receivers, chosen by mode at
 * construction and reached through the untyped target field. In mode 0, failures and successful
 * token or error responses go to a reactive subscriber held by WeakReference. In mode 1 they drive
 * an EKeyListFragment's pending key view, and in any other mode a HomeEKeyPresenter's GIF and
 * dialog. ObserverNotifier and ViewUpdater ask d before calling the other callbacks, so d decides
 * which result codes reach this adapter. Each branch casts target to its mode's type, so mode and
 * target must match.
 */
package app.communication;

import android.view.View;
import android.widget.ImageView;

import app.ekey.EKeyListFragment;
import app.home.HomeEKeyDialogFragment;
import app.home.HomeEKeyPresenter;

import data.ResponseData;
import app.logging.AppLogger;
import manager.CommunicationManager;
import reactive.RequestEmitter;
import request.RequestSubscriber;
import androidx.core.content.ContextCompat;
import response.ErrorResponse;
import response.StatusResponse;
import response.TokenResponse;

import com.vians.ble.connect.inter.CommunicationObserver;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifImageView;

public final class ObserverAdapter implements CommunicationObserver {

    public final int mode; // 0: token/key request callbacks, 1: EKeyListFragment, otherwise: HomeEKeyPresenter
    /**
     * Mode 1 expects an EKeyListFragment here and any other mode a HomeEKeyPresenter; the casts in
     * e and b throw if the type does not match.
     */
    public Object target; // WeakReference to the request subscriber in mode 0

    /**
     * Leaves target null, so e and b return at their reference null check without doing anything.
     */
    public ObserverAdapter() {
        mode = 0;
    }

    public ObserverAdapter(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean d(int code) {
        switch (mode) {
            case 0:
                return code == 0 || code == 1;
            case 1:
                return true;
            case 2:
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onCommunicationStart(int code, String deviceId) {
        if (mode == 0) {
            AppLogger.log("requestTokenOrKeyS Start == " + code);
        } else if (mode == 1) {
        } else if (mode == 2) {
        }
    }

    @Override
    public void e(int reason, String deviceId, String message) {
        if (mode == 0) {
            AppLogger.log("requestTokenOrKeyS Failed == " + message);
            // The subscriber may already have been collected; a cleared reference drops the
            // failure silently.
            Reference ref = (WeakReference) target;
            if (ref != null && ref.get() != null) {
                RequestEmitter emitter = (RequestEmitter) (RequestSubscriber) ((WeakReference) target).get();
                // A disposed subscriber gets no error; otherwise reason 16 with message x yields
                // "request failed code == 16 errorMsg == x".
                if (!emitter.isUnsubscribed()) {
                    emitter.onError(new Throwable("request failed code == "
                            + reason + " errorMsg == " + message));
                }
            }
        } else if (mode == 1) {
            // Only reason 16 is handled; any other reason leaves the fragment untouched.
            if (reason == 16) {
                CommunicationManager.getInstance();
                ReaderInfo.getDispatcher().bind(deviceId);
                final EKeyListFragment frag2 = ((EKeyListFragment) target);
                final View sheetRoot = frag2.pendingView;
                // When the lookup finds nothing, the pending view itself is used as the image;
                // either way clicks are re-enabled and the image is cleared.
                ImageView keyRingImg = (GifImageView) sheetRoot.findViewById(2131362874);
                if (keyRingImg == null) keyRingImg = (GifImageView) sheetRoot;
                sheetRoot.setClickable(true);
                keyRingImg.setImageDrawable(null);
                // Outside the login flow this records action 3 with code -1, the failure
                // counterpart of the action 2 sent from b; from login it shows the key type dialog
                // instead.
                if (!frag2.isFromLogin) {
                    frag2.sendTimeRequest(3, -1,
                            frag2.pendingKey.devSn);
                } else {
                    EKeyListFragment.showKeyTypeDialog(frag2);
                    frag2.pendingChoice = false;
                }
            }
        } else {
            // Same reason 16 filter as mode 1, but the presenter's GIF gets a fixed drawable
            // instead of being cleared.
            if (reason == 16) {
                CommunicationManager.getInstance();
                ReaderInfo.getDispatcher().bind(deviceId);
                final HomeEKeyPresenter frag2 = ((HomeEKeyPresenter) target);
                final GifImageView keyRingImg = frag2.gifView;
                keyRingImg.setImageDrawable(ContextCompat.getDrawable(frag2.activity,
                        2131231301));
                // reset clickable
                keyRingImg.setClickable(true);
                // With no selected key there is no device serial, so the action record is skipped.
                if (frag2.selectedKey != null) {
                    frag2.recordEKeyAction(3, -1,
                            frag2.selectedKey.devSn);
                }
            }
        }
    }

    @Override
    public void c() {
        if (mode == 0) {
        } else if (mode == 1) {
        } else if (mode == 2) {
        }
    }

    @Override
    public void a() {
        if (mode == 0) {
        } else if (mode == 1) {
        } else if (mode == 2) {
        }
    }

    private void reset() {
    }

    private void release() {
    }

    @Override
    public void b(Object data, String key) {
        if (mode == 0) {
            Reference ref = (WeakReference) target;
            // Mode 0 needs a live subscriber; a null or cleared reference ends the call.
            if (ref == null || ref.get() == null) return;
            // dispatch after checking validity
            {
                RequestSubscriber subscriber = (RequestSubscriber) ((WeakReference) target).get();
                AppLogger.log("requestTokenOrKeyS Success == " + data);
                RequestEmitter emitter = (RequestEmitter) subscriber;
                if (emitter.isUnsubscribed()) {
                    return;
                }
                // Only token and error responses are forwarded; any other data type is dropped
                // with no signal to the subscriber.
                if (data instanceof TokenResponse || data instanceof ErrorResponse) {
                    ResponseData outer = (ResponseData) data;
                    boolean null_status = outer == null;
                    if (null_status) {
                        NullPointerException npe = new NullPointerException(
                                "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
                        emitter.onError(npe);
                    } else {
                        // Re-checks disposal right before emitting to the subscriber's downstream
                        // actual observer.
                        if (!emitter.isUnsubscribed()) {
                            emitter.actual.onNext(outer);
                        }
                    }
                }
            }
        } else if (mode == 1) {
            // Only a StatusResponse with its success flag set is acted on; anything else is
            // ignored here.
            if (data instanceof StatusResponse) {
                StatusResponse respParsed = (StatusResponse) data;
                if (respParsed.success) {
                    CommunicationManager.getInstance();
                    ReaderInfo.getDispatcher().bind(key);
                    final EKeyListFragment frag2 = ((EKeyListFragment) target);
                    // The loading style follows the layout: slot loading when the pending view
                    // contains this child, card loading otherwise.
                    final View above = frag2.pendingView.findViewById(2131362874);
                    if (above != null)
                        EKeyListFragment.showSlotLoading(frag2, frag2.pendingView);
                    else EKeyListFragment.showCardLoading(frag2, frag2.pendingView);
                    // not from login
                    if (!frag2.isFromLogin) {
                        // Records action 2 with the response's own code; the login flow only
                        // clears pendingChoice and, unlike e, opens no dialog.
                        frag2.sendTimeRequest(2, respParsed.code, frag2.pendingKey.devSn);
                    } else {
                        frag2.pendingChoice = false;
                    }
                }
            }
        } else {
            if (data instanceof StatusResponse) {
                StatusResponse respParsed = (StatusResponse) data;
                if (respParsed.success) {
                    CommunicationManager.getInstance();
                    ReaderInfo.getDispatcher().bind(key);
                    final HomeEKeyPresenter frag2 = ((HomeEKeyPresenter) target);
                    // showing loading gif for user
                    HomeEKeyPresenter.loadLoadingGif(frag2, frag2.gifView);
                    final HomeEKeyDialogFragment dialog = frag2.homeDialog;
                    if (dialog.e0()) {
                        dialog.roomLayout.setVisibility(View.GONE);
                    }
                    // As in e, the action record needs a selected key for its device serial.
                    if (frag2.selectedKey != null) {
                        frag2.recordEKeyAction(2, respParsed.code, frag2.selectedKey.devSn);
                    }
                }
            }
        }
    }
}
