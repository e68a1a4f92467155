// Stand-in for the VIANS BLE SDK's unlock reply: success, and the lock's battery level as code.
package response;

import data.ResponseData;

public class StatusResponse extends ResponseData {
    public StatusResponse(boolean success, int code, String key) {
        this.success = success;
        this.code = code;
        this.key = key;
    }
}
