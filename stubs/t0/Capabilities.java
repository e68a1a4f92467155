package t0;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;

import java.util.Arrays;

// Stand-in for media3's AudioCapabilities: the encodings and channel count an HDMI plug broadcast
// reports (PCM stereo when nothing is plugged).
public class Capabilities {
    public final int[] encodings;
    public final int maxChannelCount;

    public Capabilities(int[] encodings, int maxChannelCount) {
        this.encodings = encodings;
        this.maxChannelCount = maxChannelCount;
    }

    /**
     * Context, attributes and routedDevice are ignored here, whereas media3's version also reads
     * them, for example a device surround setting and the routed output.
     */
    public static Capabilities fromIntent(Context context, Intent intent, AudioAttributes attributes, AudioDeviceInfo routedDevice) {
        if (intent == null || intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 0) == 0) {
            return new Capabilities(new int[]{2}, 8);
        }
        int[] encodings = intent.getIntArrayExtra("android.media.extra.ENCODINGS");
        return new Capabilities(encodings == null ? new int[]{2} : encodings, intent.getIntExtra("android.media.extra.MAX_CHANNEL_COUNT", 8));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Capabilities && Arrays.equals(encodings, ((Capabilities) other).encodings)
                && maxChannelCount == ((Capabilities) other).maxChannelCount;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(encodings) * 31 + maxChannelCount;
    }
}
