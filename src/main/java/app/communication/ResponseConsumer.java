/*
 * Callback that finishes one request on an AppDataManager. Mode 0 receives a response and any
 * non-zero mode receives a Throwable. Both modes end by setting the manager's inProgress flag to
 * false. A successful TokenResponse with a non-empty key and token copies the token into the
 * manager's DataSource.
 */
package app.communication;

import android.text.TextUtils;

import app.appkey.AppDataManager;

import callback.Callback;
import data.ResponseData;
import datasource.DataSource;
import response.ErrorResponse;
import response.TokenResponse;

import java.util.concurrent.atomic.AtomicBoolean;

import app.logging.AppLogger;

public final class ResponseConsumer implements Callback {

    public final AppDataManager holder;
    public final int mode; // 0: result, otherwise: error

    public ResponseConsumer(AppDataManager holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onResult(Object value) {
        if (mode == 0) {
            ResponseData response = (ResponseData) value;
            AppDataManager outer = holder;
            AppLogger.log("请求成功 == " + response);
            // With no data source, the response is only logged before the flag is cleared.
            if (outer.dataSource != null) {
                if (response instanceof TokenResponse) {
                    TokenResponse tokenResp = (TokenResponse) response;
                    if (tokenResp.success) {
                        // TextUtils.isEmpty treats null and empty alike, so the token is stored
                        // only when both values are present; for example, an empty key blocks a
                        // valid token.
                        if (!TextUtils.isEmpty(tokenResp.key) && !TextUtils.isEmpty(tokenResp.token)) {
                            ((DataSource) outer.dataSource).token = tokenResp.token;
                        }
                    }
                } else if (response instanceof ErrorResponse) {
                    ErrorResponse errResp = (ErrorResponse) response;
                    if (errResp.success) {
                        if (!TextUtils.isEmpty(errResp.key) && !TextUtils.isEmpty(errResp.token)) {
                            // the data source is left unchanged for this response type
                        }
                    }
                }
            }
            ((AtomicBoolean) outer.inProgress).set(false);
        } else {
            Throwable throwable = (Throwable) value;
            AppDataManager outer = holder;
            ((AtomicBoolean) outer.inProgress).set(false);
        }
    }
}
