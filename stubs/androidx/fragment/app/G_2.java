// Stand-in for the minified, merged ActivityResultContracts (G_2): new G_2(kind) picks the contract.
package androidx.fragment.app;

public class G_2 {
    public final int a;

    public G_2(int kind) {
        a = kind;
    }
}
