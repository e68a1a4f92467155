package app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import app.dispatch.CallbackDispatcher;
import app.groupmessage.ForwardMessageFragment;
import app.groupmessage.GroupMessageFragment;
import app.groupmessage.MuteDialogFragment;
import app.home.HomeEKeyPresenter;
import app.model.MessageGroup;
import app.receivers.StateCallbacks;

import com.ralravik.eclassteacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One class serving several callback roles, picked by kind. 1: the reply to getMuteTimeByDeviceID
 * (target the GroupMessageFragment): a mute ending in the future is kept in MyPrefsFile as
 * groupMessageMutedTime, else that entry is removed. 3: the failure of SubmitGroupMessageDeleteGroup
 * (target the group info page's CallbackDispatcher). 4: the forward screen's search (target the
 * ForwardMessageFragment): the list shows the groups whose name holds the text. 5: the failure of
 * mutePushMessageByDeviceID (target the MuteDialogFragment). 6: the chat's attachment chooser (target
 * the CallbackDispatcher of the chat box). 7: the answer to the home e-key's location settings request
 * (target the HomeEKeyPresenter): either way the presenter may ask again; a refusal shows the GPS
 * dialog, which leads to the location settings.
 */
public final class ModelCache implements L1.n_2, L1.m_2, SearchView.OnQueryTextListener, StateCallbacks {
    public final int kind;
    public final Object target;

    public ModelCache(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResponse(Object response) {
        GroupMessageFragment fragment = (GroupMessageFragment) target;
        String until = ((JSONObject) response).optString("MethodResult");
        SharedPreferences.Editor editor = fragment.app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        Date end = null;
        try {
            end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(until);
        } catch (ParseException e) {
            // "0000-00-00 00:00:00" or nothing: not muted.
        }
        if (end != null && end.after(new Date())) {
            editor.putString("groupMessageMutedTime", until);
        } else {
            editor.remove("groupMessageMutedTime");
        }
        editor.apply();
    }

    @Override
    public void e(L1.o_2 error) {
        if (kind == 3) {
            ((CallbackDispatcher) target).showDeleteFailure(String.valueOf(error.getMessage()));
            return;
        }
        MuteDialogFragment dialog = (MuteDialogFragment) target;
        Toast.makeText(dialog.app, R.string.NetworkError, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onQueryTextChange(String text) {
        ForwardMessageFragment fragment = (ForwardMessageFragment) target;
        String query = text.trim().toLowerCase(Locale.ROOT);
        fragment.groupItems.clear();
        for (Object item : fragment.filteredGroups) {
            if (query.isEmpty()) {
                fragment.groupItems.add(item);
            } else if (item instanceof MessageGroup) {
                MessageGroup group = (MessageGroup) item;
                if (String.valueOf(group.englishName).toLowerCase(Locale.ROOT).contains(query)
                        || String.valueOf(group.chineseName).toLowerCase(Locale.ROOT).contains(query)) {
                    fragment.groupItems.add(item);
                }
            }
        }
        fragment.adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void notifyChanged() {
        ((HomeEKeyPresenter) target).permissionRequested = false;
    }

    @Override
    public void reset() {
        HomeEKeyPresenter presenter = (HomeEKeyPresenter) target;
        presenter.permissionRequested = false;
        presenter.showErrorDialog(3);
    }
}
