package app.jobs;

import app.groupmessage.AttachmentCallback;
import app.groupmessage.ChatFragment;
import app.groupmessage.GroupMessageApi;

/**
 * Kind 16: error listener of SubmitUpdateGroupMessageInfo; the update role of the API
 * (threadHelper) hears onPositionRemoved(callbackId). Kind 17: the chat waiting for a file it asked
 * to download (ChatFragment.sendFileAttachment); once stored, the chat shows the new paths and
 * hides its progress.
 */
public final class AttendanceTask implements L1.m_2, AttachmentCallback {
    public final int value;
    public final int kind;
    public final Object target;

    public AttendanceTask(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void e(L1.o_2 error) {
        error.printStackTrace();
        ((GroupMessageApi) target).threadHelper.onPositionRemoved(value);
    }

    @Override
    public void onAttachmentsDownloaded() {
        ChatFragment fragment = (ChatFragment) target;
        fragment.onAttachmentsDownloaded();
        fragment.refreshView();
    }
}
