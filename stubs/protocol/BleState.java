package protocol;

// Stand-in for the Intelligoo/DoorMaster SDK's current-operation state: its code and the listener the
// operation's result goes to.
public final class BleState {
    public static int state;
    public static ScanListener scanListener;

    private BleState() {
    }
}
