// Stand-in for androidx.fragment.app.FragmentManager.LaunchedFragmentInfo (minified H): who asked, with which request code.
package androidx.fragment.app;

public class H {
    // a = mWho, b = mRequestCode
    public String a;
    public int b;
    // c = the launcher (registerForActivityResult) that asked; null for startActivityForResult
    m_2 c;

    H(String who, int requestCode) {
        a = who;
        b = requestCode;
    }
}
