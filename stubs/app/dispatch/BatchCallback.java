// Stand-in for the Fetch2 callback handed with a batch of downloads to the runnable that turns them into
// requests (DispatchRunnable kind 15); the runnable calls nothing on it.
package app.dispatch;

public interface BatchCallback {
}
