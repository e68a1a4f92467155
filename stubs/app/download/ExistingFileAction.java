// Stand-in for Fetch2's EnqueueAction: what to do when the download's file already exists.
package app.download;

public enum ExistingFileAction {
    REPLACE_EXISTING, INCREMENT_FILE_NAME, DO_NOT_ENQUEUE_IF_EXISTING, UPDATE_ACCORDINGLY
}
