package protocol;

import android.os.Bundle;

// Stand-in for the Intelligoo/DoorMaster SDK's result receiver: a result code and its data.
public interface ResultHandler {
    void onReceiveResult(int resultCode, Bundle resultData);
}
