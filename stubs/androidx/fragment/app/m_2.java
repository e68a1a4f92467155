// Stand-in for the minified ActivityResultLauncher (m_2) that Fragment.B0 (registerForActivityResult) returns.
package androidx.fragment.app;

import android.content.Intent;
import androidx.activity.result.ActivityResultCallback;
import app.result.ResultData;

public class m_2 {
    final Fragment mFragment;
    final G_2 mContract;
    final ActivityResultCallback mCallback;

    m_2(Fragment fragment, G_2 contract, ActivityResultCallback callback) {
        mFragment = fragment;
        mContract = contract;
        mCallback = callback;
    }

    /** launch(input): the app registers the StartActivityForResult contract (G_2 kind 3), so the input is
     * the Intent; the activity's result comes back through FragmentActivity to the callback. */
    public void a(Object input) {
        H launched = new H(mFragment.mWho, 0);
        launched.c = this;
        mFragment.getParentFragmentManager().root().C.addLast(launched);
        mFragment.R().startActivityForResult((Intent) input, FragmentActivity.FRAGMENT_RESULT);
    }

    void deliver(int resultCode, Intent data) {
        mCallback.onResult(new ResultData(resultCode, data));
    }
}
