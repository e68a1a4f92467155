/*
 * Holds the shared HeartBeatStore that HeartBeatRegistrar hands to callers.
 */
package app.heartbeat;

public final class HeartBeatHolder {
    public HeartBeatStore store;
}
