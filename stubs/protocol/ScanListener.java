// Stand-in for the Intelligoo/DoorMaster SDK's callback interface (result code + data bundle). Implementors name its
// one method onResult or onDeviceConfigured; each default hands on to the other, so an implementor overrides one.
package protocol;

import android.os.Bundle;

public interface ScanListener {
    default void onResult(int resultCode, Bundle resultData) {
        onDeviceConfigured(resultCode, resultData);
    }

    default void onDeviceConfigured(int resultCode, Bundle resultData) {
        onResult(resultCode, resultData);
    }
}
