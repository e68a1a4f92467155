// Stand-in for the VIANS BLE SDK's base reply of a lock: success, the request's key (callerTag) and the code.
package data;

public class ResponseData {
    public boolean success;
    public String key;
    public int code;
}
