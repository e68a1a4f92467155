package protocol;

// Stand-in for the Intelligoo/DoorMaster SDK's holder of its BLE scanner.
public class BleHolder {
    public BleScanner scanner;
}
