// Stand-in for the VIANS BLE SDK's event notice handed to observers: code and device id (message).
package result;

public class ResultInfo {
    public final int code;
    public final String message;

    public ResultInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
