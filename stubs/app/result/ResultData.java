package app.result;

import android.content.Intent;

// Stand-in for androidx.activity's ActivityResult: the result code and data an activity started
// for a result gave back.
public class ResultData {
    public final int resultCode;
    public final Intent data;

    public ResultData(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
