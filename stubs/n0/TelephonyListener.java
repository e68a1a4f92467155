package n0;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

// Stand-in for media3's NetworkTypeObserver display-info callback: a 5G NSA override reports 5G (10),
// anything else 4G (5).
public class TelephonyListener extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final RequestBatch batch;

    public TelephonyListener(RequestBatch batch) {
        this.batch = batch;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
        int override = info.getOverrideNetworkType();
        boolean is5gNsa = override == 3 || override == 4 || override == 5;
        RequestBatch.updateNetworkType(batch, is5gNsa ? 10 : 5);
    }
}
