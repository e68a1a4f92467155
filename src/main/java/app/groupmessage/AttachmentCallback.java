package app.groupmessage;

/**
 * Told when fetched attachments (getGroupMessageAttachments) have been written to
 * group_message_attachment, or could not be. GroupMessageApi.unusedStore holds it.
 */
public interface AttachmentCallback {
    void onAttachmentsDownloaded();

    default void onAttachmentsSaved() {
        onAttachmentsDownloaded();
    }

    // Nothing new was stored; the displayed paths are refreshed all the same.
    default void onAttachmentsSaveFailed() {
        onAttachmentsDownloaded();
    }
}
