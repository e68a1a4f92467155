package app.notice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import L1.m_2;
import L1.n_2;
import L1.o_2;

/**
 * Replies of the push-message sync that PushMessageFragment.fetchRemoteData sends, by kind: 13
 * categories, 7 deleted messages, 3 noted messages, 5 starred, 1 pinned; the even kinds 0, 2, 4, 6
 * and 8 are their errors. Each reply or error ends one part of the fragment's request batch, whose
 * completion reloads the list. Kind 9 is the error of the latest-messages fetch: the sync goes on
 * with the messages already stored.
 */
public final class RequestCallback implements n_2, m_2 {
    public final PushMessageFragment fragment;
    public final int kind;

    public RequestCallback(PushMessageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void i(Object response) {
        PushMessageFragment f = this.fragment;
        int teacherId = f.teacherInfo.id;
        try {
            JSONObject result = f.cipherHelper.decode((JSONObject) response);
            if (result.getString("ReturnResult").equals("Y")) {
                switch (this.kind) {
                    case 13:
                        f.pushMessageDao.saveMessageCategories(teacherId, result.getJSONArray("Result"));
                        break;
                    case 7: {
                        JSONArray ids = result.getJSONObject("Result").getJSONArray("Result");
                        ArrayList list = new ArrayList();
                        for (int i = 0; i < ids.length(); i++) {
                            list.add(ids.getInt(i));
                        }
                        f.pushMessageDao.markMessagesDeleted(list, teacherId);
                        break;
                    }
                    case 3: {
                        JSONArray noted = result.getJSONArray("Result");
                        for (int i = 0; i < noted.length(); i++) {
                            JSONObject item = noted.getJSONObject(i);
                            f.pushMessageDao.markResponseNoted(item.getInt("referenceId"), item.optString("responseNotedTime", null));
                        }
                        break;
                    }
                    case 5:
                        f.pushMessageDao.updateStarred(teacherId, result.getJSONArray("Result"));
                        break;
                    case 1:
                        f.pushMessageDao.updatePinned(teacherId, result.getJSONArray("Result"));
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        f.requestBatch.finish();
    }

    @Override
    public final void e(o_2 error) {
        if (this.kind == 9) {
            this.fragment.fetchRemoteData();
            return;
        }
        this.fragment.requestBatch.finish();
    }
}
