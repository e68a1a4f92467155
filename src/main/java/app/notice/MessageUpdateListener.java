package app.notice;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import app.database.AppDatabase;

import L1.n_2;

/**
 * Reply of a push-message row action, by mode: 0 the "noted" reply (UpdatePushMessageNotedTime,
 * stores the noted time the server gives), 1 the star toggle (setMessageStarred). On "Y" the
 * stored message changes and the list is reloaded.
 */
public final class MessageUpdateListener implements n_2 {
    public final PushMessageFragment fragment;
    public final int messageId;
    public final int mode;

    public MessageUpdateListener(PushMessageFragment fragment, int messageId, int mode) {
        this.fragment = fragment;
        this.messageId = messageId;
        this.mode = mode;
    }

    @Override
    public final void i(Object response) {
        PushMessageFragment f = this.fragment;
        try {
            JSONObject result = f.cipherHelper.decode((JSONObject) response);
            if (!result.getString("ReturnResult").equals("Y")) {
                return;
            }
            if (this.mode == 0) {
                f.pushMessageDao.markResponseNoted(this.messageId, result.getJSONObject("Result").optString("responseNotedTime", null));
            } else {
                AppDatabase dao = f.pushMessageDao;
                dao.openDatabase(dao.password);
                SQLiteDatabase db = dao.db;
                db.execSQL("UPDATE push_message SET IsStarred = 1 - IsStarred WHERE IntranetReferenceID = ? AND AppTeacherID = ?",
                        new Object[]{this.messageId, f.teacherInfo.id});
                AppDatabase.releaseDb();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        f.loadMessages();
        f.updateFooter();
    }
}
