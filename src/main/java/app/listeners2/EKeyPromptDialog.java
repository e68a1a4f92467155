/*
 * A title-less dialog fragment that offers to open the eKey list from the login screen. Its view
 * comes from the e_key_prompt_dialog layout, and y0 then wires the back icon and the later and
 * eKey buttons to this fragment's onClick. When loginCallback is set, the eKey button shows the
 * login activity's coordinator layout and adds an EKeyListFragment into the eKey_content
 * container. Every handled button ends by calling P0(false, false).
 */
package app.listeners2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.ekey.EKeyListFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.login.LoginActivity;

/**
 * Dialog prompting the user to set up an eKey.
 */
public class EKeyPromptDialog extends DialogFragment implements View.OnClickListener {

    /**
     * All three views are assigned in y0 and stay null until it runs.
     */
    public ImageView backIcon;
    public Button laterButton;
    public Button eKeyButton;
    /**
     * Not assigned anywhere in this class; while it is null, the eKey button skips opening the
     * list and only calls P0.
     */
    public DateLabelUpdater loginCallback;

    @Override
    public final Dialog Q0(Bundle savedInstanceState) {
        Dialog dialog = super.Q0(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public final View l0(LayoutInflater layoutInflater, ViewGroup viewGroup,
                         Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.e_key_prompt_dialog, viewGroup, false);
    }

    @Override
    public final void onClick(View view) {
        // The back icon and the later button are handled the same way; a view id not listed here
        // falls through the switch with no action.
        switch (view.getId()) {
            case R.id.cancel: {
                P0(false, false);
                break;
            }
            case R.id.back: {
                P0(false, false);
                break;
            }
            case R.id.next: {
                if (loginCallback != null) {
                    // Only the callback's loginActivity is used: the dialog borrows that
                    // activity's coordinator layout and its k() result to host the new fragment.
                    LoginActivity loginActivity = loginCallback.loginActivity;
                    loginActivity.coordinatorLayout.setVisibility(View.VISIBLE);
                    Fragment eKeyFragment = new EKeyListFragment();
                    Bundle bundle = new Bundle();
                    // The new fragment's bundle carries IsFromLogin set to true.
                    bundle.putBoolean("IsFromLogin", true);
                    eKeyFragment.I0(bundle);

                    FragmentManager fragmentManager = loginActivity.k();
                    BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
                    // fragment open transition
                    fragmentTransaction.f = 4097;
                    // The fragment is tagged eKeyFragment.
                    fragmentTransaction.f(R.id.eKey_content, eKeyFragment, "eKeyFragment", 1);
                    fragmentTransaction.c();
                    fragmentTransaction.e(false);
                }
                // Reached whether or not loginCallback was set, so P0 is called in both cases.
                P0(false, false);
                break;
            }
        }
    }

    @Override
    public final void y0(View view) {
        // Each id must exist in the inflated layout; findViewById returns null for a missing id,
        // and the setOnClickListener call that follows would then throw.
        this.backIcon = view.findViewById(R.id.back);
        this.laterButton = view.findViewById(R.id.cancel);
        this.eKeyButton = view.findViewById(R.id.next);
        this.backIcon.setOnClickListener(this);
        this.laterButton.setOnClickListener(this);
        this.eKeyButton.setOnClickListener(this);
    }
}
