// Stand-in for the VIANS BLE SDK's token reply (the lock's session token for a key).
package response;

import data.ResponseData;

public class TokenResponse extends ResponseData {
    public String token;
}
