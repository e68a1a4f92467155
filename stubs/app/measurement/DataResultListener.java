package app.measurement;

import java.io.IOException;
import java.util.Map;

// Stand-in for Play services measurement's network callback (zzgv): the upload's URL, status, error,
// body and headers.
public interface DataResultListener {
    void onDataResult(String url, int stateCode, IOException error, byte[] body, Map headers);
}
