package app.source;

import android.os.Bundle;

import app.dialog.ResultDialog;
import app.model.AttendanceRecord;
import app.network.request.RequestFactory;
import app.temperature.ApplyTemperatureFragment;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONObject;

import L1.n_2;

/**
 * Reply of SubmitStaffHealthCodeRecord (the health code or RAT part of ApplyTemperatureFragment's
 * record). When the screen also takes the body temperature, the same record is sent next as
 * SubmitStaffBodyTemperatureRecord with this part's success, and that reply shows both results;
 * otherwise this reply's result is shown.
 */
public final class TaskSource implements n_2 {
    public final ApplyTemperatureFragment fragment;
    public final boolean missedHealthCode;
    public final AttendanceRecord record;

    public TaskSource(ApplyTemperatureFragment fragment, boolean missedHealthCode, AttendanceRecord record) {
        this.fragment = fragment;
        this.missedHealthCode = missedHealthCode;
        this.record = record;
    }

    @Override
    public void onResponse(Object response) {
        ApplyTemperatureFragment fragment = this.fragment;
        JSONObject reply = fragment.jsonEncoder.parseResponse((JSONObject) response);
        String returnResult = reply.optString("ReturnResult");
        JSONObject result = reply.optJSONObject("Result");
        boolean success = returnResult.equals("Y") && result != null && result.optBoolean("Result");
        fragment.loadingDialog.P0(false, false);
        if (fragment.hasBodyTemperature) {
            fragment.sendRequest(RequestFactory.submitBodyTemperatureRequest(record, fragment.teacherRecord, fragment.sessionId), success);
            return;
        }
        fragment.submitButton.setEnabled(true);
        ResultDialog dialog = new ResultDialog();
        Bundle args = new Bundle();
        args.putString("ReturnResult", success ? "Y" : "N");
        dialog.I0(args);
        dialog.S0(fragment.R().k(), null);
    }
}
