// Stand-in for the VIANS BLE SDK's error reply of a token request.
package response;

import data.ResponseData;

public class ErrorResponse extends ResponseData {
    public String token;
}
