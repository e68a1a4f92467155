/*
 * A dialog that shows the eKey state chosen by HomeEKeyPresenter and sends its clicks back to that
 * presenter. onCreate reads KeyStatus, Room, Time and IsContainValidKey from the arguments, and h0
 * takes the presenter from a HomeFragment parent. y0 binds the views, fills them through
 * updateView and, when a key is selected, asks the presenter to check it. The presenter keeps
 * references to this dialog's views. onDismiss resets the presenter's animator and dialogShown
 * flag, so later resume refreshes use the home-page path again.
 */
package app.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.ArrayList;
import java.util.Objects;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows the state of the selected eKey:
 * Status 0 - OTHERS,
 * Status 1 - AUTHORIZED,
 * Status 2 - UNAUTHORIZED / NO KEY
 */
public class HomeEKeyDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Key state 0, 1 or 2 as listed above. It is set from the arguments and again by updateView,
     * and onClick and updateLabel read it.
     */
    public int keyStatus;
    /**
     * Chooses between the two messages shown for state 2. It defaults to false when the argument
     * is absent.
     */
    public boolean containsValidKey;
    /**
     * Set directly by showHomeEKeyDialog and reassigned in h0 from a HomeFragment parent. Every
     * handler here returns early or skips its work while it is null.
     */
    public HomeEKeyPresenter presenter;
    // View
    public ImageView closeButton;
    public GifImageView iconGif;
    public RelativeLayout roomLayout, actionLayout, dismissLayout, statusLayout;
    public TextView titleText, messageText, actionText, statusText;
    // Others
    public String room, time;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(1);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_home_eky, container, false);
    }

    @Override
    public final void y0(View view) {
        statusLayout = view.findViewById(R.id.statusLayout);
        statusText = view.findViewById(R.id.statusText);
        closeButton = view.findViewById(R.id.closeButton);
        iconGif = view.findViewById(R.id.iconGif);
        titleText = view.findViewById(R.id.titleText);
        roomLayout = view.findViewById(R.id.roomLayout);
        ImageView iconImage = view.findViewById(R.id.iconImage);
        messageText = view.findViewById(R.id.messageText);
        actionLayout = view.findViewById(R.id.actionLayout);
        actionText = view.findViewById(R.id.actionText);
        dismissLayout = view.findViewById(R.id.dismissLayout);

        closeButton.setOnClickListener(this);
        iconGif.setOnClickListener(this);
        dismissLayout.setOnClickListener(this);
        // updateView writes into the views bound above, so it has to run after them.
        updateView(keyStatus, room, time);
        Objects.toString(presenter);

        // Gives the presenter this dialog's GIF and marks it pending. In app mode 0,
        // handleBluetoothState state 1 then unlocks at once with the selected key and clears the
        // flag. In other modes it sends a validity check to the server.
        if (presenter != null) {
            presenter.gifView = iconGif;
            presenter.gifPending = true;
            if (presenter.selectedKey != null) {
                presenter.handleBluetoothState(1, iconGif, presenter.selectedKey, true);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (presenter == null) {
            return;
        }

        int id = view.getId();
        // The close button restarts the key scan in dialog style. The presenter keeps the button
        // as eKeyImage, so refreshOnResume later animates this same view while the dialog is
        // shown.
        if (id == R.id.closeButton) {
            presenter.eKeyImage = closeButton;
            presenter.startRefreshAnimation(presenter.eKeyImage, true);

        } else if (id == R.id.iconGif) {
            // Only an authorized key reacts, and only while the GIF accepts clicks; the presenter
            // turns clicks off while a request or GIF is running. gifPending is cleared, so this
            // tap always takes the server-check branch of state 1.
            if (keyStatus == 1 && iconGif.isClickable()) {
                presenter.gifView = iconGif;
                presenter.gifPending = false;
                if (presenter.selectedKey != null) {
                    presenter.handleBluetoothState(1, iconGif, presenter.selectedKey, true);
                }
            }

        } else if (id == R.id.dismissLayout) {
            // The dismiss area calls P0 on the dialog and then has MainActivity switch to fragment
            // 37.
            presenter.homeDialog.P0(false, false);
            MainActivity mainActivity = (MainActivity) presenter.activity;
            if (mainActivity != null) {
                mainActivity.switchFragment(37, 0);
            }
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        HomeEKeyPresenter presenter = this.presenter;
        if (presenter == null) {
            return;
        }
        // Dropping the animator makes the next startRefreshAnimation build a new one for whatever
        // view it gets. Clearing dialogShown sends refreshOnResume down the home-page path.
        presenter.rotateAnimator = null;
        presenter.dialogShown = false;
    }

    /**
     * Customization dialog display according to eKey status
     * UNAUTHORIZED, AUTHORIZED and OTHERS
     *
     * @param keyState   Passing status to customize
     * @param room       Room of the key
     * @param time       Time of the key
     */
    public final void updateView(int keyState, String room, String time) {
        // Returns without any change when R() gives null, so keyStatus also keeps its earlier
        // value.
        if (R() == null) {
            return;
        }
        this.keyStatus = keyState;
        // State 1 shows the unlock icon, the room as title and the time, with the value "all"
        // replaced by the any-time string. roomLayout stays hidden until updateLabel shows it.
        if (keyState == 1) {
            iconGif.setImageDrawable(ContextCompat.getDrawable(R(), R.drawable.hugeunlock));
            titleText.setVisibility(View.VISIBLE);
            roomLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            titleText.setText(room);
            if (time.equals("all")) {
                actionText.setText(R.string.eKey_Any_Time);
            } else {
                actionText.setText(time);
            }

        } else if (keyState == 0) {
            titleText.setVisibility(View.VISIBLE);
            roomLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);

            iconGif.setImageDrawable(ContextCompat.getDrawable(R(), R.drawable.hugelock_others));
            titleText.setText(room);
            actionText.setText(time);

        } else if (keyState == 2) {
            roomLayout.setVisibility(View.VISIBLE);
            iconGif.setImageDrawable(ContextCompat.getDrawable(R(), R.drawable.hugelock_unauth));
            titleText.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            if (containsValidKey) {
                messageText.setText(W().getString(R.string.eKey_Unauth_Line_Two));
            } else {
                messageText.setText(W().getString(R.string.eKey_No_Auth));
            }
        }
    }

    /**
     * Only state 1 reacts: it shows roomLayout, which updateView hid, with the authorized message.
     */
    public final void updateLabel() {
        if (keyStatus == 1) {
            roomLayout.setVisibility(View.VISIBLE);
            messageText.setText(W().getString(R.string.eKey_Auth_Line_Two));
        }
    }

    @Override
    public final void h0(FragmentActivity context) {
        super.h0(context);
        // 在 Fragment 附加到 Activity 時重新設置 presenter
        Fragment parent = getParentFragment();
        // Only a HomeFragment parent supplies a presenter. Otherwise the one assigned by
        // showHomeEKeyDialog stays in place.
        if (parent instanceof HomeFragment) {
            presenter = ((HomeFragment) parent).eKeyPresenter;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 將 Fragment 設為保留狀態，在 config change 時不重新建立
        setRetainInstance(true);

        // get the variables from the bundle
        Bundle args = getArguments();
        // With no arguments the fields keep their defaults: state 0, a null room and time, and
        // containsValidKey false.
        if (args != null) {
            keyStatus = args.getInt("KeyStatus");
            room = args.getString("Room");
            time = args.getString("Time");
            containsValidKey = args.getBoolean("IsContainValidKey", false);
        }
    }
}
