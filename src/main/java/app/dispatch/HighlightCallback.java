/*
 * Serves the edit-highlight fragment in two roles. As an observer it stores each new PhotoList in
 * the fragment's highlight. As a response handler it reads the save result, takes the same step as
 * the fragment's home-item branch when it gets "Y", and shows the fragment's confirmation alert
 * otherwise.
 */
package app.dispatch;

import androidx.lifecycle.Observer;

import com.ralravik.eclassteacher.includes.MyApplication;

import app.model.PhotoList;
import L1.n_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class HighlightCallback implements n_2, Observer {
	public final EditHighlightFragment fragment;

	public HighlightCallback(EditHighlightFragment listener) {
		this.fragment = listener;
	}

	@Override
	public void onChanged(Object value) {
		PhotoList photoList = (PhotoList) value;
		this.fragment.highlight = photoList;
	}

	@Override
	public void onResponse(Object response) {
		JSONObject jsonObject = (JSONObject) response;
		boolean success;
		try {
			// A response without ReturnResult, or one that fails to read, is ignored.
			if (!jsonObject.has("ReturnResult")) {
				return;
			}
			success = jsonObject.getString("ReturnResult").equals("Y");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		EditHighlightFragment fragment = this.fragment;
		if (success) {
			fragment.R().k().O();
		} else {
			EditHighlightFragment.showConfirmDialog(fragment);
		}
	}

}
