// Stand-in for Fetch2's NetworkInfoProvider network callback (called app.connectivity.NetworkStateCallback
// by the code): a network of the watched transports coming or going tells the provider's subscribers.
package app.connectivity;

import android.net.ConnectivityManager;
import android.net.Network;

import app.groupmessage.WebSocketManager;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final WebSocketManager provider;

    public NetworkStateCallback(WebSocketManager provider) {
        this.provider = provider;
    }

    @Override
    public void onAvailable(Network network) {
        WebSocketManager.notifySubscribers(provider);
    }

    @Override
    public void onLost(Network network) {
        WebSocketManager.notifySubscribers(provider);
    }
}
