package app.notice;

import org.json.JSONException;
import org.json.JSONObject;

import app.database.AppDatabase;

import L1.n_2;

/**
 * Reply of the pin toggle of a push-message row (setMessagePinned): on "Y" the message keeps the
 * pinned value sent and the list is reloaded, pinned rows first.
 */
public final class PinUpdateListener implements n_2 {
    public final PushMessageFragment fragment;
    public final int messageId;
    public final int isPinned;

    public PinUpdateListener(PushMessageFragment fragment, int messageId, int isPinned) {
        this.fragment = fragment;
        this.messageId = messageId;
        this.isPinned = isPinned;
    }

    @Override
    public final void i(Object response) {
        PushMessageFragment f = this.fragment;
        try {
            JSONObject result = f.cipherHelper.decode((JSONObject) response);
            if (!result.getString("ReturnResult").equals("Y")) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        AppDatabase dao = f.pushMessageDao;
        dao.openDatabase(dao.password);
        dao.db.execSQL("UPDATE push_message SET IsPinned = ? WHERE IntranetReferenceID = ? AND AppTeacherID = ?",
                new Object[]{this.isPinned, this.messageId, f.teacherInfo.id});
        AppDatabase.releaseDb();
        f.loadMessages();
        f.updateFooter();
    }
}
