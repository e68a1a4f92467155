// Stand-in for the VIANS BLE SDK's connection source that the app's Rx chain subscribes to: connect() runs the
// exchange with the lock named by the options and returns its reply (the observers hear it too).
package reactive;

import data.ResponseData;
import datasource.DataSource;
import manager.CommunicationManager;

public class ResultWrapper {
    public final DataSource source;

    public ResultWrapper(DataSource source) {
        this.source = source;
    }

    public ResponseData connect() {
        return CommunicationManager.getInstance().connect(source);
    }
}
