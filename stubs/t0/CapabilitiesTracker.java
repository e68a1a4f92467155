package t0;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;

// Stand-in for media3's AudioCapabilitiesReceiver: keeps the latest capabilities for the player's audio
// attributes and routed device.
public class CapabilitiesTracker {
    public AudioAttributes attributes;
    public AudioDeviceInfo routedDevice;
    public Capabilities capabilities;

    public void onCapabilitiesChanged(Capabilities newCapabilities) {
        if (!newCapabilities.equals(capabilities)) {
            capabilities = newCapabilities;
        }
    }
}
