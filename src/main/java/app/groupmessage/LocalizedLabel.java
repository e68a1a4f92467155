package app.groupmessage;

/**
 * Marks the activity that hosts MessageAttachmentFragment (GroupMessageImageActivity).
 */
public interface LocalizedLabel {
}
