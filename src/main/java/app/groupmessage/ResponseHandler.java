/*
 * Handles JSON responses to GroupMessageApi requests, with kind choosing the handling, and runs
 * each response through converter.decode before reading it. Kind 0 covers group creation and ends
 * in onCreated or onCreateFailed on owner.dateHelper. A null response, a ReturnResult other than
 * "Y", a JSON error or a missing success flag all give failure type 5, and a false flag maps the
 * server's errorCode to a type. Any other kind calls owner.memberChangeListener.onSaved only on
 * success.
 */
package app.groupmessage;

import app.api.ApiClient;
import builders.BuilderFactory;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler implements L1.n_2 {
	public final ApiClient converter;
	public final int kind;
	public final GroupMessageApi owner;

	public ResponseHandler(GroupMessageApi owner, ApiClient converter, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.converter = converter;
	}

	@Override
	public final void onResponse(Object response) {
		ApiClient converter = this.converter;
		GroupMessageApi owner = this.owner;
		switch(this.kind) {
		case 0: {
			JSONObject json = (JSONObject) response;
			if (json == null) {
				owner.dateHelper.onCreateFailed(5);
			} else {
				JSONObject decoded = converter.decode(json);

				try {
					if (decoded.getString("ReturnResult").equals("Y")) {
						JSONObject result = decoded.getJSONObject("Result");
						JSONObject successAry;
						boolean created;
						// created stays false when either successAry or createGroupSuccess is
						// absent.
						if (result.has("successAry") && (successAry = result.getJSONObject("successAry")).has("createGroupSuccess")) {
							created = successAry.getBoolean("createGroupSuccess");
						} else {
							created = false;
						}

						if (created && result.has("createdGroupID")) {
							int groupId = result.getInt("createdGroupID");
							owner.dateHelper.onCreated(groupId);
						} else if (result.has("successAry") && result.getJSONObject("successAry").has("createGroupSuccess") && !result.getJSONObject("successAry").getBoolean("createGroupSuccess")) {
							// A missing errorCode becomes -1, which matches type 5.
							int errorCode = result.getJSONObject("successAry").optInt("errorCode", -1);
							int[] errorTypes = BuilderFactory.values(5);
							int length = errorTypes.length;

							int index = 0;

              int errorType;
							// Find the error type whose code matches the server's error code; defaults to 5.
							while(true) {
								if (index >= length) {
                  errorType = 5;
									break;
								}

								errorType = errorTypes[index];
								// Types 1, 2, 3, 4 and 5 map to codes 0, 1, 2, 3 and -1. For
								// example, errorCode 2 matches type 3 if that type is listed, and
								// errorCode 7 matches nothing and leaves 5. An entry outside 1..5
								// throws a NullPointerException.
								int code;
								if (errorType != 1) {
									if (errorType != 2) {
										if (errorType != 3) {
											if (errorType != 4) {
												if (errorType != 5) {
                          throw null;
												} else {
                          code = -1;
                        }
											} else {
                        code = 3;
                      }
										} else {
                      code = 2;
                    }
									} else {
                    code = 1;
                  }
								} else {
                  code = 0;
                }

								if (code == errorCode) {
									break;
								}

								++index;
							}

							owner.dateHelper.onCreateFailed(errorType);
							return;
						} else {
							owner.dateHelper.onCreateFailed(5);
						}
					} else {
						owner.dateHelper.onCreateFailed(5);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					owner.dateHelper.onCreateFailed(5);
				}
			}

			return;
		}
		default: {
			// This branch has no null check, so it assumes the response is a JSONObject.
			JSONObject decoded = converter.decode((JSONObject) response);
			decoded.toString();

			try {
				if (decoded.getString("ReturnResult").equals("Y")) {
					// The value is discarded, but getBoolean throws JSONException when saveLocal
					// is missing, so onSaved runs only when that key is present.
					decoded.getJSONObject("Result").getJSONObject("successAry").getBoolean("saveLocal");
					owner.memberChangeListener.onSaved();
				} else {
					// getClass calls no listener method, so on this path nothing is reported to
					// memberChangeListener.
					owner.memberChangeListener.getClass();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				owner.memberChangeListener.getClass();
			}
			return;
		}
		}
	}
}
