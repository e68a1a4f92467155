/*
 * Shows a title-less dialog from dialog_record in one of three panels, chosen by the "DialogType"
 * argument. One panel shows the passed room and time. onCreate reads the arguments, onViewCreated
 * shows one panel and wires that panel's close icon, and onClick dismisses the dialog when a close
 * icon is tapped.
 */
package app.ekey;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

public class RecordDialogFragment extends DialogFragment implements View.OnClickListener {

    private MyApplication app;
    private RelativeLayout layoutOne, layoutRoomTime, layoutThree;
    private ImageView buttonOne, buttonTwo, buttonThree;
    private TextView roomText, timeText;

    /**
     * Stays 0 when no arguments were given, so the first panel is shown.
     */
    private int dialogType;
    private String room, time;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature must be called before the dialog gets its content, which is why it
        // runs here before the dialog is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            dialogType = getArguments().getInt("DialogType");
            room = getArguments().getString("Room");
            time = getArguments().getString("Time");
        }
        // app is used only to look up the replacement texts for type 3.
        app = (MyApplication) requireActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_record, container,
                false);
    }


    @Override
    public void onClick(View view) {

        // Only the close icon wired for the current panel has this listener, but all three ids are
        // handled the same way.
        switch (view.getId()) {
            case R.id.ivClose:
            case R.id.ivClose2:
            case R.id.ivClose3:
                dismiss();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

        layoutOne = view.findViewById(R.id.layoutOne);
        layoutRoomTime = view.findViewById(R.id.layoutRoomTime);
        layoutThree = view.findViewById(R.id.layoutThree);

        // dialog type: 1 => show room and time
        if (dialogType == 0) {
            buttonOne = view.findViewById(R.id.ivClose);
            layoutOne.setVisibility(View.VISIBLE);
            layoutRoomTime.setVisibility(View.GONE);
            layoutThree.setVisibility(View.GONE);
            buttonOne.setOnClickListener(this);
        } else if (dialogType == 1) {
            buttonTwo = view.findViewById(R.id.ivClose2);
            roomText = view.findViewById(R.id.roomText);
            timeText = view.findViewById(R.id.timeText);
            layoutOne.setVisibility(View.GONE);
            layoutRoomTime.setVisibility(View.VISIBLE);
            layoutThree.setVisibility(View.GONE);
            // room and time are null when no arguments were given; TextView shows null as empty
            // text.
            roomText.setText(room);
            timeText.setText(time);
            buttonTwo.setOnClickListener(this);
        } else if (dialogType == 3) {
            buttonOne = view.findViewById(R.id.ivClose);
            TextView recordTv = view.findViewById(R.id.textView4);
            TextView officeTv = view.findViewById(R.id.textView3);
            recordTv.setText(app.getString(R.string.no_record));
            officeTv.setText(app.getString(R.string.choose_office));
            layoutOne.setVisibility(View.VISIBLE);
            layoutRoomTime.setVisibility(View.GONE);
            layoutThree.setVisibility(View.GONE);
            buttonOne.setOnClickListener(this);
        } else {
            buttonThree = view.findViewById(R.id.ivClose3);
            layoutOne.setVisibility(View.GONE);
            layoutRoomTime.setVisibility(View.GONE);
            layoutThree.setVisibility(View.VISIBLE);
            buttonThree.setOnClickListener(this);
        }
    }
}
