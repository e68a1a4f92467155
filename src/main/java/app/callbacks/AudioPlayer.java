package app.callbacks;

import android.content.SharedPreferences;
import android.widget.ImageView;

import app.bluetooth.BluetoothHelper;
import app.ekey.DialogListener;
import app.home.HomeEKeyPresenter;
import app.model.EKeyItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import L1.n_2;

/**
 * Home e-key callbacks, by kind. 5: the GetUserRelatedEkey reply (extra the e-key image): the
 * priority and normal keys replace the stored ekey rows (as on the e-key list page), the image takes
 * taps again and the server part of the refresh batch ends. 6: the Bluetooth enable-mode dialog
 * (extra MyPrefsFile): confirming stores the mode (1 when "always" is ticked) and turns Bluetooth
 * on; closing it unlocks the e-key image.
 */
public final class AudioPlayer implements n_2, DialogListener {
    public final HomeEKeyPresenter presenter;
    public final int kind;
    public final Object extra;

    public AudioPlayer(HomeEKeyPresenter presenter, int kind, Object extra) {
        this.presenter = presenter;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject decoded = presenter.encryptor.decode((JSONObject) response);
        try {
            if (decoded.getString("ReturnResult").equals("Y")) {
                JSONObject result = decoded.getJSONObject("Result");
                JSONArray priorityKeys = result.getJSONArray("PriorityEKey");
                JSONArray normalKeys = result.getJSONArray("NormalKey");
                ArrayList keys = new ArrayList();
                boolean forever = false;
                // Normal keys continue the priority numbering up to 4; the rest get 0.
                int next = priorityKeys.length();
                for (int i = 0; i < priorityKeys.length() + normalKeys.length(); i++) {
                    boolean isPriority = i < priorityKeys.length();
                    JSONObject key = isPriority ? priorityKeys.getJSONObject(i) : normalKeys.getJSONObject(i - priorityKeys.length());
                    int devType = key.getString("DevType").equals("") ? 0 : Integer.parseInt(key.getString("DevType"));
                    int keyStatus = key.getInt("KeyStatus");
                    if (presenter.appMode == 1 && keyStatus == 1) {
                        keyStatus = 2;
                    }
                    String time = key.getString("Time");
                    forever |= time.contains("all");
                    int priority;
                    if (isPriority) {
                        priority = key.getInt("Priority");
                    } else if (next >= 1 && next < 4) {
                        priority = ++next;
                    } else {
                        priority = 0;
                    }
                    keys.add(new EKeyItem(key.getString("DevSn"), key.getString("DevMac"), devType, key.getString("EKey"),
                            key.getString("Title"), time, keyStatus, key.has("eKeyModel") ? key.getInt("eKeyModel") : 0, "", priority));
                }
                presenter.databaseHelper.saveEkeys(keys);
                presenter.app.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("isContainForeverValidEKey", forever).apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ImageView) extra).setClickable(true);
        if (presenter.appMode == 0 && presenter.loadingCounter != null) {
            presenter.loadingCounter.finish();
        }
    }

    @Override
    public final void onConfirm(boolean forever) {
        int mode = forever ? 1 : 0;
        ((SharedPreferences) extra).edit().putInt("eKey_BluetoothEnableMode", mode).apply();
        presenter.bluetoothEnableMode = mode;
        BluetoothHelper.enableBluetooth();
        presenter.dialogShown = false;
    }

    @Override
    public final void onDismiss() {
        if (presenter.eKeyImage != null) {
            presenter.eKeyImage.setClickable(true);
        }
    }
}
