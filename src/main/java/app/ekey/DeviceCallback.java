/*
 * Turns a key-list response into stored EKeyItem records and the matching list screen, and also
 * reacts to location-service callbacks by clearing the fragment's locationDialogShown flag.
 * Priority keys are read first, then normal keys, which are numbered after the priority keys.
 * Everything is saved through dbHelper, and the forever-key flag is written to preferences. The
 * Bluetooth state then decides which layout is shown. Any JSONException, such as a missing field,
 * switches the fragment to its empty state.
 */
package app.ekey;

import android.content.SharedPreferences;
import android.widget.Toast;

import app.model.EKeyItem;
import L1.n_2;
import app.receivers.StateCallbacks;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceCallback implements n_2, StateCallbacks {
    public final EKeyListFragment owner;

    public DeviceCallback(EKeyListFragment fragment) {
        owner = fragment;
    }

    /**
     * Clearing the flag lets the location dialog be shown again later.
     */
    @Override
    public void notifyChanged() {
        owner.locationDialogShown = false;
    }

    /**
     * Besides clearing the flag, warns with a long toast that location is unavailable.
     */
    @Override
    public void reset() {
        EKeyListFragment fragment = owner;
        fragment.locationDialogShown = false;
        Toast.makeText(fragment.appContext, "location service not available", 1).show();
        fragment.R().k().O();
    }

    @Override
    public void onResponse(Object response) {
        EKeyListFragment fragment = owner;
        JSONObject json = (JSONObject) response;
        JSONObject parsed = fragment.requestHelper.parseResponse(json);
        parsed.toString();
        ArrayList keyList = new ArrayList();
        try {
            // Only a ReturnResult of "Y" goes on; any other value leaves storage, preferences and
            // the UI as they were.
            if (parsed.getString("ReturnResult").equals("Y")) {
                JSONObject result = parsed.getJSONObject("Result");
                JSONArray priorityKeys = result.getJSONArray("PriorityEKey");

                // j2 starts as the number of priority keys and is later incremented to number the
                // normal keys, so it stays above 0 only when at least one priority key exists.
                int j2 = priorityKeys.length();
                boolean isContainForeverValidEKey = false;
                for (int j = 0; j < priorityKeys.length(); j++) {
                    JSONObject key = priorityKeys.getJSONObject(j);

                    String devSn = key.getString("DevSn");
                    String devMac = key.getString("DevMac");
                    int priority = key.getInt("Priority");
                    // An empty DevType string counts as type 0.
                    int devType = key.getString("DevType").equals("") ? 0
                            : Integer.parseInt(key.getString("DevType"));
                    int keyStatus = key.getInt("KeyStatus");
                    String eKey = key.getString("EKey");
                    String title = key.getString("Title");
                    String timeFrom = key.getString("Time");
                    // eKeyModel is optional and defaults to 0 when absent.
                    int eKeyModel = key.has("eKeyModel") ? key.getInt("eKeyModel") : 0;
                    // A single key of either kind whose time contains "all" is enough to set the
                    // forever flag saved below.
                    if (timeFrom.contains("all")) {
                        isContainForeverValidEKey = true;
                    }
                    // With keyType 1, status 1 is stored as 2, and the normal keys below get the
                    // same rule.
                    if (fragment.keyType == 1 && keyStatus == 1) {
                        keyStatus = 2;
                    }
                    keyList.add(new EKeyItem(devSn, devMac, devType, eKey, title, timeFrom, keyStatus, eKeyModel, "", priority));
                }
                JSONArray normalKeys = result.getJSONArray("NormalKey");

                for (int i3 = 0; i3 < normalKeys.length(); i3++) {
                    JSONObject normalKey = normalKeys.getJSONObject(i3);

                    String devSn = normalKey.getString("DevSn");
                    String devMac = normalKey.getString("DevMac");
                    int devType = normalKey.getString("DevType").equals("") ? 0
                            : Integer.parseInt(normalKey.getString("DevType"));
                    String eKey = normalKey.getString("EKey");
                    int keyStatus = normalKey.getInt("KeyStatus");
                    String title = normalKey.getString("Title");
                    String timeFrom = normalKey.getString("Time");
                    if (timeFrom.contains("all")) {
                        isContainForeverValidEKey = true;
                    }
                    int eKeyModel = normalKey.has("eKeyModel") ? normalKey.getInt("eKeyModel") : 0;
                    if (fragment.keyType == 1 && keyStatus == 1) {
                        keyStatus = 2;
                    }
                    // Normal keys continue the priority numbering only while j2 is between 1 and
                    // 3. For example, with 2 priority keys the first normal key gets 3, the second
                    // gets 4, and later ones get 0. With no priority keys, every normal key gets
                    // 0.
                    if (j2 >= 1 && j2 < 4) {
                        j2++;
                        keyList.add(new EKeyItem(devSn, devMac, devType, eKey, title, timeFrom,
                                keyStatus, eKeyModel, "", j2));
                    } else {
                        keyList.add(new EKeyItem(devSn, devMac, devType, eKey, title, timeFrom,
                                keyStatus, eKeyModel, "", 0));
                    }
                }
                // Keys are saved before any branch below reloads them from the fragment.
                fragment.dbHelper.saveEkeys(keyList);

                SharedPreferences.Editor editor = fragment.appContext.getSharedPreferences("MyPrefsFile", 0).edit();
                editor.putBoolean(
                        "isContainForeverValidEKey", isContainForeverValidEKey);
                editor.apply();

                boolean isBluetoothEnabled = fragment.isBluetoothEnabled();

                // The list layout is shown only when there is at least one priority key and
                // Bluetooth is on.
                if (j2 > 0 && isBluetoothEnabled) {
                    fragment.showListLayout();
                }

                // With keys but Bluetooth off, every key is loaded, the loading bar is hidden and
                // the empty layout made invisible. With no keys, the empty state is shown.
                // Otherwise, priority and all keys are loaded, the scan layout is shown and the
                // scan restarted.
                if (keyList.size() > 0 && !isBluetoothEnabled) {
                    fragment.permissionChecked = true;
                    EKeyListFragment.loadAllKeys(fragment);
                    fragment.loadingBar.setVisibility(8);
                    fragment.emptyLayout.setVisibility(4);
                } else if (keyList.size() == 0) {
                    fragment.showEmptyStateView();
                } else {
                    fragment.loadPriorityKeys();
                    fragment.reloadAllKeys();
                    fragment.loadingBar.setVisibility(8);
                    fragment.scanLayout.setVisibility(0);
                    fragment.emptyLayout.setVisibility(8);
                    fragment.restartScanIfVisible();
                }

                ArrayList allKeys = fragment.dbHelper.getEkeys();
                allKeys.size();
                Iterator it = allKeys.iterator();
                while (it.hasNext()) {
                    EKeyItem key = (EKeyItem) it.next();
                    String devMac = key.devMac;
                }
                fragment.keyAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.showEmptyStateView();
        }
    }
}
