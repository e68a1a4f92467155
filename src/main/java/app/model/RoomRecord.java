/*
 * Mutable holder for a room's id, name and code.
 */
package app.model;

public final class RoomRecord {
    public int roomId;
    public String roomName;
    public String roomCode;
}
