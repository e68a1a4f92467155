// Stand-in for the Intelligoo/DoorMaster SDK's result callback that the app extends: onReceiveResult(code, data)
// (0 = done; also w in another build), v(serials, rssi) for scan results, sendResult to deliver a result.
package protocol;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class ResultReceiverBase {
    public void onReceiveResult(int resultCode, Bundle resultData) {
        w(resultCode, resultData);
    }

    public void w(int resultCode, Bundle resultData) {
    }

    /** Scan result: the serial numbers of the locks in range and their signal strengths, index by index. */
    public void v(ArrayList devSns, ArrayList rssi) {
    }

    public void sendResult(int resultCode, Bundle resultData) {
        onReceiveResult(resultCode, resultData);
    }
}
