/*
 * Dialog fragment that shows either a confirmation panel or a cannot-delete notice. Two Boolean
 * arguments are read in j0 and applied in y0, so j0 must run first. onCreateDialog removes the
 * window title and background, and onCreateView inflates the layout. y0 then toggles the two
 * panels and wires the three buttons to DialogButtonListener with actions 0, 1 and 2.
 */
package app.groupmessage;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.api.ApiClient;
import app.database.AccountDatabase;
import com.ralravik.eclassteacher.includes.MyApplication;

public class ConfirmDialogFragment extends DialogFragment {
    
    public boolean cannotDelete, notAdmin;
    public Button positiveButton, negativeButton, neutralButton;
    public RelativeLayout container;
    public MyApplication app;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no title bar and a transparent background, only the inflated layout's own drawing
        // is visible.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        
        Activity activity = this.R();
        this.app = (MyApplication) activity.getApplicationContext();
        // Missing keys default to false, so a dialog built without these arguments shows the
        // normal confirmation panel.
        this.cannotDelete = this.g.getBoolean("isCannotDelete", false);
        this.notAdmin = this.g.getBoolean("isNotAdmin", false);
        
        new ApiClient(app.getAesKey());
        new AccountDatabase(app);
        this.R().k();
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558677, container, false);
    }
    
    @Override
    public final void y0(View view) {
        this.container = (RelativeLayout) view.findViewById(2131362961);
        RelativeLayout cannotDeleteLayout = (RelativeLayout) view.findViewById(2131362951);
        
        // Exactly one panel is visible: either the cannot-delete layout with its message, or
        // container. notAdmin picks between two message strings and is read only when cannotDelete
        // is true.
        if (this.cannotDelete) {
            cannotDeleteLayout.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            TextView message = (TextView) view.findViewById(2131363610);
            if (this.notAdmin) {
                message.setText(this.X(2131886280));
            } else {
                message.setText(this.X(2131886279));
            }
        } else {
            cannotDeleteLayout.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }
        
        this.positiveButton = (Button) view.findViewById(2131361997);
        this.negativeButton = (Button) view.findViewById(2131361998);
        this.neutralButton = (Button) view.findViewById(2131361996);
        // The action index passed to each listener decides how that button's click is handled.
        this.positiveButton.setOnClickListener(new DialogButtonListener(this, 0));
        this.negativeButton.setOnClickListener(new DialogButtonListener(this, 1));
        this.neutralButton.setOnClickListener(new DialogButtonListener(this, 2));
    }
}
