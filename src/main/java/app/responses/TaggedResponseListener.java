package app.responses;

import com.ralravik.eclassteacher.login.LoadingActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley response listener; the kind picks what the reply is for. Kind 9: the central school list
 * (getSchoolListVersionWithNewSchoolData) asked for by the loading screen with its cached version;
 * the reply's SchoolListVersion and NewSchoolData go to LoadingActivity.updateSchoolData.
 */
public final class TaggedResponseListener implements L1.n_2 {
    public final int value;
    public final int kind;
    public final Object owner;
    public final Object target;

    public TaggedResponseListener(int value, int kind, Object owner, Object target) {
        this.value = value;
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void i(Object response) {
        JSONObject result = (JSONObject) response;
        switch (this.kind) {
            case 9:
                int newVersion = 0;
                try {
                    newVersion = result.getInt("SchoolListVersion");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LoadingActivity.updateSchoolData((LoadingActivity) this.owner, this.value, newVersion, result);
                return;
        }
    }
}
