/*
 * Handles incoming Binder transactions in one of two modes chosen by the constructor. In the mode
 * built by the no-argument constructor, it accepts one transaction with code 1 carrying a
 * StatusResult, and completes the PendingTask of the CompletionSource held in a TaggedDelegate
 * stored in target. In the mode built with a MultiInstanceInvalidationService, it serves Room's
 * IMultiInstanceInvalidationService calls. Clients register a callback under a name and get an id
 * back, unregister by id, and send invalidated table names. Those names are relayed to the other
 * clients registered under the same name. Here the service's id counter, callback list and
 * id-to-name map are read and changed only while holding the callback list's lock.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService;

import app.async.CompletionSource;
import app.async.PendingTask;
import app.dispatch2.TaggedDelegate;
import app.error.ResolvableStatusException;
import app.error.StatusException;
import app.result.StatusResult;
import app.result.SuccessResult;
import app.room.InvalidationCallbackList;
import app.room.InvalidationCallbackProxy;

import com.google.android.gms.common.api.Status;

public final class InvalidationStub extends Binder implements IInterface {
    /**
     * Holds a TaggedDelegate in mode 0 and the MultiInstanceInvalidationService in mode 1.
     * onTransact casts it to the type its mode expects, so in mode 0 it must be set before the
     * first transaction arrives.
     */
    public Object target;
    /**
     * Selects behavior: 0 for the status-result receiver, 1 for the invalidation service. asBinder
     * returns this either way, and onTransact sends every value other than 0 down the service
     * path.
     */
    public final int kind;

    /**
     * Leaves target unset and attaches no interface descriptor; the TaggedDelegate has to be
     * assigned to target afterwards.
     */
    public InvalidationStub() {
        kind = 0;
    }

    public InvalidationStub(MultiInstanceInvalidationService service) {
        kind = 1;
        target = service;
        // Attaching the descriptor lets queryLocalInterface on this binder return the stub itself
        // to callers in the same process.
        attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public final IBinder asBinder() {
        switch (kind) {
            case 0:
            case 1:
                return this;
            default:
                return this;
        }
    }

    @Override
    public final boolean onTransact(int code, Parcel data1, Parcel data2, int code2) throws RemoteException {
        boolean result = true;
        boolean result1 = false;

        switch (kind) {
            case 0:
                // Codes above 16777215 (IBinder.LAST_CALL_TRANSACTION) are system transactions
                // left to Binder. If Binder does not handle one, the switch below matches nothing
                // and false is returned. Lower codes must carry this binder's interface token.
                if (code > 16777215) {
                    result1 = super.onTransact(code, data1, data2, code2);
                    if (result1) {
                        return result;
                    }
                } else {
                    data1.enforceInterface(getInterfaceDescriptor());
                }
                switch (code) {
                    case 1:
                        StatusResult data;
                        Parcelable.Creator<StatusResult> creator = StatusResult.CREATOR;
                        // A leading int of 0 marks an absent parcelable, as in AIDL's encoding;
                        // any other value means a StatusResult follows in the parcel.
                        if (!(data1.readInt() == 0)) {
                            data = creator.createFromParcel(data1);
                        } else {
                            data = null;
                        }
                        TaggedDelegate delegate = (TaggedDelegate) target;
                        Status status = data.status;
                        // The outcome picks how the task ends. When status.c() is true it gets a
                        // SuccessResult. Otherwise a non-null status.d yields a
                        // ResolvableStatusException, and a null one a plain StatusException.
                        boolean success = status.c();
                        PendingTask task = ((CompletionSource) delegate.payload).task;
                        if (success) {
                            task.setResult(new SuccessResult());
                        } else if (status.d != null) {
                            task.setException(new ResolvableStatusException(status));
                        } else {
                            task.setException(new StatusException(status));
                        }
                        // Drops the delegate once its task has been completed, so this binder
                        // keeps no reference to it.
                        target = null;
                        return true;
                }
                // Any code other than 1 is reported to the caller as unhandled.
                return false;

            default:
                switch (code) {
                    case 1:
                        // Each service call checks the interface token first, so a parcel written
                        // for another interface throws here before any argument is read.
                        data1.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                        int code2x = 0;
                        IBinder binder2 = data1.readStrongBinder();
                        InvalidationCallbackProxy callback2 = null;
                        // A null binder leaves the callback null. A same-process binder that
                        // already is an InvalidationCallbackProxy is used as is; any other binder
                        // is wrapped in a new proxy that forwards to it.
                        if (binder2 != null) {
                            IInterface iface = binder2.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                            if (iface != null && iface instanceof InvalidationCallbackProxy) {
                                callback2 = (InvalidationCallbackProxy) iface;
                            } else {
                                InvalidationCallbackProxy proxy = new InvalidationCallbackProxy();
                                proxy.remote = binder2;
                                callback2 = proxy;
                            }
                        }

                        String str1 = data1.readString();
                        // A null name registers nothing, and the reply carries 0.
                        if (str1 != null) {
                            MultiInstanceInvalidationService service = (MultiInstanceInvalidationService) target;

                            InvalidationCallbackList fall3 = ((MultiInstanceInvalidationService) target).c;
                            // Taking the callback list's lock keeps the id counter, the list and
                            // the id-to-name map in step with the unregister and broadcast paths,
                            // which take the same lock.
                            synchronized (fall3) {
                                // The new id is the counter plus one and doubles as the callback's
                                // cookie, so broadcasts can map each callback back to its name.
                                // Example: with the counter at 4 the id is 5; if register refuses
                                // the callback, the counter drops back to 4 and the reply carries
                                // 0.
                                int code3 = service.a + 1;
                                service.a = code3;
                                if (service.c.register(callback2, code3)) {
                                    ((MultiInstanceInvalidationService) target).b.put(code3, str1);
                                    code2x = code3;
                                } else {
                                    ((MultiInstanceInvalidationService) target).a--;
                                }
                            }
                        }

                        // Reply layout: the no-exception header, then the assigned id, or 0 when
                        // nothing was registered.
                        data2.writeNoException();
                        data2.writeInt(code2x);
                        break;

                    case 2:
                        data1.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                        IBinder binder = data1.readStrongBinder();
                        InvalidationCallbackProxy callback = null;
                        if (binder != null) {
                            IInterface iface = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                            if (iface != null && iface instanceof InvalidationCallbackProxy) {
                                callback = (InvalidationCallbackProxy) iface;
                            } else {
                                InvalidationCallbackProxy proxy = new InvalidationCallbackProxy();
                                proxy.remote = binder;
                                callback = proxy;
                            }
                        }

                        // The callback is unregistered and the id's name removed under the same
                        // lock used for registration.
                        int code1 = data1.readInt();
                        InvalidationCallbackList fall = ((MultiInstanceInvalidationService) target).c;
                        synchronized (fall) {
                            fall.unregister(callback);
                            ((MultiInstanceInvalidationService) target).b.remove(Integer.valueOf(code1));
                        }
                        data2.writeNoException();
                        break;

                    case 3:
                        data1.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                        // The sender's id comes first, then the names of the invalidated tables.
                        int code4x = data1.readInt();
                        String[] array = data1.createStringArray();
                        InvalidationCallbackList callbackList = ((MultiInstanceInvalidationService) target).c;
                        synchronized (callbackList) {
                            // An id with no recorded name, such as one already unregistered, sends
                            // nothing.
                            String str2 = (String) ((MultiInstanceInvalidationService) target).b.get(code4x);
                            if (str2 != null) {
                                // finishBroadcast runs in the finally block, so the broadcast
                                // begun here is closed even if something other than a
                                // RemoteException is thrown mid-loop.
                                int beginBroadcast = ((MultiInstanceInvalidationService) target).c.beginBroadcast();
                                try {
                                    for (int i = 0; i < beginBroadcast; i++) {
                                        int i2 = (int) ((MultiInstanceInvalidationService) target).c.getBroadcastCookie(i);
                                        String str3 = (String) ((MultiInstanceInvalidationService) target).b.get(i2);
                                        // Only clients other than the sender whose name equals the
                                        // sender's are notified. Example: ids 1 and 2 are
                                        // registered under one name and 3 under another; a call
                                        // from 1 notifies only 2.
                                        if (code4x != i2 && str2.equals(str3)) {
                                            try {
                                                InvalidationCallbackProxy callback3 = (InvalidationCallbackProxy) ((MultiInstanceInvalidationService) target).c.getBroadcastItem(i);
                                                callback3.notifyInvalidation(array);
                                            } catch (RemoteException e) {
                                                // an unreachable client is skipped
                                            }
                                        }
                                    }
                                } finally {
                                    ((MultiInstanceInvalidationService) target).c.finishBroadcast();
                                }
                            }
                        }
                        // Nothing is written to the reply for this call.
                        break;

                    // 1598968902 is IBinder.INTERFACE_TRANSACTION; the reply carries the
                    // descriptor so a caller can check which interface this binder serves.
                    case 1598968902:
                        data2.writeString("androidx.room.IMultiInstanceInvalidationService");
                        break;

                    default:
                        // Unknown codes fall back to Binder, and its return value is passed on.
                        result = super.onTransact(code, data1, data2, code2);
                        break;
                }
                return result;
        }
    }
}
