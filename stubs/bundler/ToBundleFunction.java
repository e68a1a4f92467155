// Stand-in for media3's cue-to-Bundle function (kind 25, Cue::toBundle); a cue here is its text, put under
// media3's text key "0".
package bundler;

import android.os.Bundle;

import java.util.function.Function;

public class ToBundleFunction implements Function<Object, Bundle> {
    public final int kind;

    public ToBundleFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Bundle apply(Object cue) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("0", cue instanceof CharSequence ? (CharSequence) cue : String.valueOf(cue));
        return bundle;
    }
}
