package app.model;

/**
 * An e-key of the user (table ekey): the door device (serial, MAC, type), the key string the
 * device checks, the room and time text shown, its state and model, and its home-screen priority.
 * deviceAddress and scanMac are filled in when a Bluetooth scan finds the device.
 */
public class EKeyItem {
    public String devSn;
    public String devMac;
    public int devType;
    public String eKey;
    public String room;
    public String time;
    public int keyStatus;
    public int keyModel;
    public String devMacAddress;
    public int priority;
    public String deviceAddress;
    public String scanMac;

    public EKeyItem(String devSn, String devMac, int devType, String eKey, String room, String time, int keyStatus, int keyModel, String devMacAddress, int priority) {
        this.devSn = devSn;
        this.devMac = devMac;
        this.devType = devType;
        this.eKey = eKey;
        this.room = room;
        this.time = time;
        this.keyStatus = keyStatus;
        this.keyModel = keyModel;
        this.devMacAddress = devMacAddress;
        this.priority = priority;
    }
}
