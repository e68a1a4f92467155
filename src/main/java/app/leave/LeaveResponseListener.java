/*
 * Handles server responses for an ApplyLeaveFragment2. Mode 0 parses the load reply: it rebuilds
 * the reason lists, time slot records and image maps, then picks the fragment's leave type. Any
 * other mode handles a submit reply by re-enabling the submit button and showing a
 * ResultDialogFragment. Only a true "result" gives that dialog a "ReturnResult" value of "Y" and a
 * pending action. In the load path, a missing key or wrong JSON type throws JSONException and
 * sends the user back.
 */
package app.leave;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import L1.n_2;
import app.util.MultiDispatcher;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LeaveResponseListener implements n_2 {
    public final int mode;
    public final ApplyLeaveFragment2 fragment;

    public LeaveResponseListener(ApplyLeaveFragment2 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object result) {
        ApplyLeaveFragment2 fragment = this.fragment;
        JSONObject response;
        switch (this.mode) {
            // The response is decoded by the fragment's requestHelper before any field is read.
            case 0:
                response = (JSONObject) result;
                try {
                    JSONObject decoded = fragment.requestHelper.decode(response);
                    decoded.toString();
                    JSONObject jsonObject = decoded.getJSONObject("Result");
                    // Both maps are cleared before parsing, so images from an earlier load do not
                    // remain.
                    fragment.photoMap.clear();
                    fragment.remarkMap.clear();
                    int isFullDay;
                    // A new record is treated as full day even when IsFullDay is false.
                    if (jsonObject.getBoolean("IsFullDay") || fragment.isNewRecord) {
                        isFullDay = 1;
                    } else {
                        isFullDay = 0;
                    }

                    // The key is optional. When present it sets allowHalfDay, which later decides
                    // whether images are read and is passed to every TimeSlot.
                    if (jsonObject.has("isEnableAttachment")) {
                        fragment.allowHalfDay = jsonObject.getBoolean("isEnableAttachment");
                    }

                    // Each list is replaced by a new ArrayList rather than cleared. Fragments that
                    // hold the old list by reference keep the old contents.
                    JSONArray jsonArray = jsonObject.getJSONArray("LeaveReasons");
                    fragment.sessionList = new ArrayList();

                    int i;
                    JSONObject item;
                    for(i = 0; i < jsonArray.length(); ++i) {
                        item = jsonArray.getJSONObject(i);
                        fragment.sessionList.add(new LeaveReason(item));
                    }

                    jsonArray = jsonObject.getJSONArray("OutingReasons");
                    fragment.categoryList = new ArrayList();

                    int j;
                    for(i = 0; i < jsonArray.length(); ++i) {
                        item = jsonArray.getJSONObject(i);
                        fragment.categoryList.add(new LeaveReason(item));
                    }

                    jsonArray = jsonObject.getJSONArray("TimeSlotRecords");
                    fragment.leaveRecords = new ArrayList();

                    for(i = 0; i < jsonArray.length(); ++i) {
                        item = jsonArray.getJSONObject(i);
                        fragment.leaveRecords.add(new TimeSlot(fragment, item, fragment.allowHalfDay));
                    }

                    // A type already set on the fragment takes priority over the server's full-day
                    // flag.
                    if (fragment.leaveTypeIndex > 0) {
                        fragment.setLeaveType(fragment.leaveTypeIndex);
                    } else if (isFullDay != 0) {
                        jsonArray = jsonObject.getJSONArray("FullDayRecords");
                        // Only the first FullDayRecords entry is used, and only for an existing
                        // record.
                        if (jsonArray.length() > 0 && !fragment.isNewRecord) {
                            response = jsonArray.getJSONObject(0);
                            fragment.durationIndex = response.getInt("LeaveType");
                            String reasonIdText = response.getString("ReasonID");
                            isFullDay = 0;
                            // The int variable is reused for the reason id. "" or "null" gives 0,
                            // which leaves categoryId unchanged; for example, "7" sets categoryId
                            // to 7.
                            if (reasonIdText.length() > 0 && !reasonIdText.equals("null")) {
                                isFullDay = Integer.parseInt(reasonIdText);
                            }

                            if (isFullDay > 0) {
                                fragment.categoryId = isFullDay;
                            }

                            fragment.remark = response.getString("Remark");
                            if (fragment.allowHalfDay) {
                                // FileID and ImageData are read as parallel arrays: entry j of
                                // each belongs together, and fileIds sets the count.
                                JSONArray fileIds = response.getJSONArray("FileID");
                                JSONArray imageData = response.getJSONArray("ImageData");

                                for(j = 0; j < fileIds.length(); ++j) {
                                    String imageText = imageData.getString(j);
                                    isFullDay = fileIds.getInt(j);
                                    byte[] bytes = Base64.decode(imageText, 0);
                                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    fragment.photoMap.put(isFullDay, imageText);
                                    // After the loop, savedPhotoKey holds the last file id, and
                                    // photoMap maps each id to its Base64 text.
                                    fragment.savedPhotoKey = isFullDay;
                                }
                            }
                        } else {
                            // With no usable full-day record, durationIndex falls back to 4.
                            fragment.durationIndex = 4;
                        }

                        // Both outcomes set hasDateSection before calling setLeaveType, with type
                        // 1 for full day and 2 otherwise.
                        fragment.hasDateSection = true;
                        fragment.setLeaveType(1);
                    } else {
                        fragment.hasDateSection = true;
                        fragment.setLeaveType(2);
                    }
                } catch (JSONException e) {
                    // hasDateSection is set even on a parse failure, before leaving the screen.
                    e.printStackTrace();
                    fragment.hasDateSection = true;
                    fragment.R().onBackPressed();
                }
                break;
            default:
                response = (JSONObject) result;
                // The submit button is re-enabled before parsing, so it is usable again whatever
                // the outcome.
                fragment.submitButton.setEnabled(true);
                fragment.progressDialog.P0(false, false);

                try {
                    JSONObject resultObject = response.getJSONObject("Result");
                    // Only a true result attaches the "Y" argument and a MultiDispatcher built
                    // with code 16 and this listener. A false result or a parse error shows a
                    // dialog with neither.
                    if (resultObject.getBoolean("result")) {
                        ResultDialogFragment dialog = new ResultDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("ReturnResult", "Y");
                        dialog.I0(bundle);
                        dialog.pendingAction = new MultiDispatcher(16, this);

                        dialog.S0(fragment.R().k(), (String)null);
                    } else {
                        (new ResultDialogFragment()).S0(fragment.R().k(), (String)null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    (new ResultDialogFragment()).S0(fragment.R().k(), (String)null);
                }
        }

    }
}
