// Stand-in for the minified ActivityResultLauncher (m_2) that Fragment.B0 (registerForActivityResult) returns.
package androidx.fragment.app;

import androidx.activity.result.ActivityResultCallback;

public class m_2 {
    final Fragment mFragment;
    final G_2 mContract;
    final ActivityResultCallback mCallback;

    m_2(Fragment fragment, G_2 contract, ActivityResultCallback callback) {
        mFragment = fragment;
        mContract = contract;
        mCallback = callback;
    }
}
