/*
 * Only the six calls that return a value declare RemoteException, while in Play services' binder
 * interface every call does.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

// Stand-in for Play services' IMeasurementService interface (called app.measurement.GroupChatFragment).
public interface GroupChatFragment {
    void addConditionalUserProperty(ConditionalUserPropertyParcel property, AppInfoParcel appInfo);

    void addListener(AppInfoParcel appInfo);

    String getAppInstanceId(AppInfoParcel appInfo) throws RemoteException;

    List getConditionalUserProperties(String first, String second, AppInfoParcel appInfo) throws RemoteException;

    List getConditionalUserPropertiesByName(String first, String second, String third) throws RemoteException;

    List getUserProperties(String first, String second, boolean flag, AppInfoParcel appInfo) throws RemoteException;

    List getUserPropertiesForPackage(String first, String second, String third, boolean flag) throws RemoteException;

    void logEventAtTime(long time, String first, String second, String third);

    void logEventWithListener(Bundle bundle, AppInfoParcel appInfo);

    void registerPackageListener(AppInfoParcel appInfo);

    void removeListener(AppInfoParcel appInfo);

    byte[] runBundleAction(ClassListFragment event, String first) throws RemoteException;

    void setConditionalUserPropertyListener(UserPropertyParcel userProperty, AppInfoParcel appInfo);

    void setInterceptor(ClassListFragment event, AppInfoParcel appInfo);

    void unregisterPackageListener(AppInfoParcel appInfo);
}
