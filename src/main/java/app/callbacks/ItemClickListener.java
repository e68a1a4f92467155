package app.callbacks;

import android.content.SharedPreferences;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import app.home.InputDialogFragment;

import L1.m_2;
import L1.n_2;
import L1.o_2;

/**
 * Reply and error listener of several school-server requests, chosen by kind (owner, kind, extra):
 * 3 the UpdateEmailForDHL reply of the e-mail dialog (extra = the new address), 4 a failed
 * CheckEKeyValid of the home e-key (extra = the e-key image, made tappable again), 9 a failed
 * iMail unread-count request (extra = the prefs editor, which keeps the last count), 2 the check
 * box of a member picker row (owner = the SectionedSelectAdapter): the row's users follow it.
 */
public final class ItemClickListener implements n_2, m_2, app.groupmessage.OnSelectionChangedListener {
    public final Object owner;
    public final int kind;
    public final Object extra;

    public ItemClickListener(Object owner, int kind, Object extra) {
        this.owner = owner;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public void onSelectionChanged(int position, boolean selected) {
        app.groupmessage.SectionedSelectAdapter adapter = (app.groupmessage.SectionedSelectAdapter) this.owner;
        app.groupmessage.SectionedSelectAdapter.setEntryChecked(adapter, adapter.entryAt(position), selected);
    }

    @Override
    public final void i(Object response) {
        switch (this.kind) {
            case 3: {
                // The stored e-mail changes only on "Y"; the dialog closes either way.
                InputDialogFragment fragment = (InputDialogFragment) this.owner;
                JSONObject result = fragment.apiClient.decode((JSONObject) response);
                try {
                    if (result.getString("ReturnResult").equals("Y")) {
                        fragment.userInfo.descriptionZh = (String) this.extra;
                        fragment.teacherDao.update(fragment.userInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (fragment.z0 != null) {
                    fragment.dismiss();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void e(o_2 error) {
        switch (this.kind) {
            case 4: {
                // The presenter blocked taps while the request was in flight.
                ((ImageView) this.extra).setClickable(true);
                return;
            }
            case 9:
                ((SharedPreferences.Editor) this.extra).apply();
                return;
            default:
                return;
        }
    }
}
