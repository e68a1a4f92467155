/*
 * Handles both the success and the error of a request for an EKeyListFragment. Either way
 * pendingChoice is cleared, and for mode 3 the key type dialog is shown. The success body is
 * parsed through requestHelper, but no field of it is read.
 */
package app.ekey;

import L1.n_2;
import L1.o_2;
import L1.m_2;

import org.json.JSONObject;

public final class ResponseCallback implements n_2, m_2 {
    public final EKeyListFragment owner;
    public final int mode;

    public ResponseCallback(EKeyListFragment fragment, int mode) {
        owner = fragment;
        this.mode = mode;
    }

    @Override
    public void onErrorResponse(o_2 errorCause) {
        owner.pendingChoice = false;
        if (mode == 3) {
            EKeyListFragment.showKeyTypeDialog(owner);
        }
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        EKeyListFragment fragment = owner;
        JSONObject parsed = fragment.requestHelper.parseResponse(json);
        parsed.toString();
        fragment.pendingChoice = false;
        if (mode == 3) {
            EKeyListFragment.showKeyTypeDialog(fragment);
        }
    }
}
