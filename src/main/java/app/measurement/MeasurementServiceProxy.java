/*
 * A client-side Binder proxy for a remote measurement interface. Every method takes a fresh data
 * parcel from obtainData, writes its arguments in a fixed order and sends it under a numeric
 * transaction code. Methods with no result use transactNoReply; the rest call transact, read one
 * value or typed list from the reply and recycle it. The codes and the order of writes form the
 * contract with the service, so changing either breaks the call unless the remote side changes
 * too.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.RemoteProxy;

import com.google.android.gms.internal.measurement.r_2;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends RemoteProxy implements GroupChatFragment {
    public MeasurementServiceProxy(IBinder iBinder) {
        // The descriptor names the remote interface, and a Binder service normally checks it on
        // each incoming transaction, so it must match the service's exactly.
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 3);
    }

    @Override // app.measurement.GroupChatFragment
    public final void addConditionalUserProperty(ConditionalUserPropertyParcel property, AppInfoParcel appInfo) {
        Parcel data = obtainData();
        // Arguments are written in the order the service reads them, the property first and then
        // the app info, under code 12.
        r_2.c(data, property);
        r_2.c(data, appInfo);
        transactNoReply(data, 12);
    }

    @Override // app.measurement.GroupChatFragment
    public final void addListener(AppInfoParcel appInfo) {
        Parcel data = obtainData();
        r_2.c(data, appInfo);
        // Code 4 reads no reply.
        transactNoReply(data, 4);
    }

    @Override // app.measurement.GroupChatFragment
    public final String getAppInstanceId(AppInfoParcel appInfo) throws RemoteException {
        Parcel data = obtainData();
        r_2.c(data, appInfo);
        // The reply holds a single string. The parcel is recycled right after reading, which
        // returns it to the pool, so it must not be touched afterwards.
        Parcel reply = transact(data, 11);
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override // app.measurement.GroupChatFragment
    public final List getConditionalUserProperties(String first, String second, AppInfoParcel appInfo) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(first);
        data.writeString(second);
        r_2.c(data, appInfo);
        Parcel reply = transact(data, 16);
        // The reply is decoded into a typed list using the element type's CREATOR; if this does
        // not match what the service wrote, the parcel is misread.
        ArrayList list = reply.createTypedArrayList(ConditionalUserPropertyParcel.CREATOR);
        reply.recycle();
        return list;
    }

    @Override // app.measurement.GroupChatFragment
    public final List getConditionalUserPropertiesByName(String first, String second, String third) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(null);
        data.writeString(second);
        data.writeString(third);
        Parcel reply = transact(data, 17);
        ArrayList list = reply.createTypedArrayList(ConditionalUserPropertyParcel.CREATOR);
        reply.recycle();
        return list;
    }

    @Override // app.measurement.GroupChatFragment
    public final List getUserProperties(String first, String second, boolean flag, AppInfoParcel appInfo) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(first);
        data.writeString(second);
        ClassLoader loader = r_2.a;
        // The flag travels as an int, 1 for true and 0 for false, placed between the two strings
        // and the app info.
        data.writeInt(flag ? 1 : 0);
        r_2.c(data, appInfo);
        Parcel reply = transact(data, 14);
        ArrayList list = reply.createTypedArrayList(UserPropertyParcel.CREATOR);
        reply.recycle();
        return list;
    }

    @Override // app.measurement.GroupChatFragment
    public final List getUserPropertiesForPackage(String first, String second, String third, boolean flag) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(null);
        data.writeString(second);
        data.writeString(third);
        ClassLoader loader = r_2.a;
        data.writeInt(flag ? 1 : 0);
        Parcel reply = transact(data, 15);
        ArrayList list = reply.createTypedArrayList(UserPropertyParcel.CREATOR);
        reply.recycle();
        return list;
    }

    @Override // app.measurement.GroupChatFragment
    public final void logEventAtTime(long time, String first, String second, String third) {
        Parcel data = obtainData();
        // Code 10 sends the time as a long ahead of the three strings, with no app info.
        data.writeLong(time);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        transactNoReply(data, 10);
    }

    @Override // app.measurement.GroupChatFragment
    public final void logEventWithListener(Bundle bundle, AppInfoParcel appInfo) {
        Parcel data = obtainData();
        // The bundle goes before the app info, under code 19.
        r_2.c(data, bundle);
        r_2.c(data, appInfo);
        transactNoReply(data, 19);
    }

    @Override // app.measurement.GroupChatFragment
    public final void registerPackageListener(AppInfoParcel appInfo) {
        Parcel data = obtainData();
        r_2.c(data, appInfo);
        transactNoReply(data, 18);
    }

    @Override // app.measurement.GroupChatFragment
    public final void removeListener(AppInfoParcel appInfo) {
        Parcel data = obtainData();
        r_2.c(data, appInfo);
        transactNoReply(data, 6);
    }

    @Override // app.measurement.GroupChatFragment
    public final byte[] runBundleAction(ClassListFragment classListFragment, String first) throws RemoteException {
        Parcel data = obtainData();
        r_2.c(data, classListFragment);
        data.writeString(first);
        Parcel reply = transact(data, 9);
        // createByteArray returns null when the service wrote a null array, so callers can get
        // null as well as an empty array.
        byte[] bytes = reply.createByteArray();
        reply.recycle();
        return bytes;
    }

    @Override // app.measurement.GroupChatFragment
    public final void setConditionalUserPropertyListener(UserPropertyParcel userProperty, AppInfoParcel appInfo) {
        Parcel data = obtainData();
        r_2.c(data, userProperty);
        r_2.c(data, appInfo);
        transactNoReply(data, 2);
    }

    @Override // app.measurement.GroupChatFragment
    public final void setInterceptor(ClassListFragment classListFragment, AppInfoParcel appInfo) {
        Parcel data = obtainData();
        r_2.c(data, classListFragment);
        r_2.c(data, appInfo);
        transactNoReply(data, 1);
    }

    @Override // app.measurement.GroupChatFragment
    public final void unregisterPackageListener(AppInfoParcel appInfo) {
        Parcel data = obtainData();
        r_2.c(data, appInfo);
        // Code 20 pairs with registerPackageListener's 18; both send only the app info.
        transactNoReply(data, 20);
    }
}
