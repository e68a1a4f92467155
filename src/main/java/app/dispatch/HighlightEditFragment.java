/*
 * Holds the form for editing a highlight: title, description, start and end dates, and a set of
 * selected media, all kept in public fields that HighlightClickListener reads and writes. j0
 * resolves the account's school record for the base URL and sets both dates to today in yyyy-MM-dd
 * form. onCreateView observes the shared ObservableViewModel and takes its current PhotoList as
 * the selection. It then shows either a count of the chosen media or the add-media area, and
 * attaches one HighlightClickListener to each control. Date picks arrive in onDateSet, which
 * checks each new date against the other one with e_2.K before storing it.
 */
package app.dispatch;

import android.app.AlertDialog;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.datepicker.CalendarModel;
import app.datepicker.DateSetListener;
import app.dialog.ActionClickListener;
import app.heartbeat.HeartBeatStore;
import app.mediapicker.ObjectHolder;
import app.model.LeaveRecord;
import app.model.ObservableViewModel;
import app.model.ParcelableLesson;
import app.model.PhotoList;
import app.model.ServerConfig;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HighlightEditFragment extends Fragment implements DateSetListener {

    /**
     * Builds a dialog that cannot be cancelled, with the error_message2 title, the
     * createAnswerSheetErrorMessage text and one OK button handled by ActionClickListener code 8.
     * The dialog is kept in owner.dialog after it is shown.
     */
    public static void showAlertDialog(HighlightEditFragment owner) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.T());
        builder.setTitle(owner.X(R.string.error_message2));
        builder
                .setMessage(R.string.createAnswerSheetErrorMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new ActionClickListener(8, owner));
        owner.dialog = builder.create();
        owner.dialog.show();
    }

    public MyApplication app;

    public MessageDatabase photoDb;

    public int accountId;
    public int teacherId;

    public MenuItem saveItem;
    public ServerConfig accountInfo;

    /**
     * The selection shared with the media picker through the view model. mediaIds comes from its
     * getItems(), or starts as an empty list when the view model held nothing.
     */
    public PhotoList mediaHolder;

    public ObservableViewModel viewModel;
    public Calendar calendar;
    public ArrayList<String> mediaIds;
    public TextView mediaCountText;
    public RelativeLayout mediaCountLayout;
    public RelativeLayout mediaLayout;
    /**
     * Kept so that onDateSet can tell which picker fired, by comparing the dialog it receives
     * against these references.
     */
    public CalendarModel endPicker;
    public CalendarModel startPicker;
    public EditText startDateEdit;
    public EditText endDateEdit;
    public EditText titleEdit;
    public AppCompatButton submitButton;
    public EditText descriptionEdit;

    /**
     * Stored as yyyy-MM-dd strings. HighlightClickListener splits them on "-" to seed the pickers,
     * so they must keep three numeric parts.
     */
    public String startDate;
    public String endDate;

    @Override
    public void onDateSet(final CalendarModel dialog, final int year,
                          final int monthOfYear, final int dayOfMonth) {
        // The picker values are joined loosely and reparsed to gain zero padding. For example,
        // monthOfYear 2 and dayOfMonth 7 give "-3-7" at the end, which is written back as
        // "-03-07". The month is raised by one because the picker counts months from zero.
        DateFormat inputDateFormat = new SimpleDateFormat("yyyy-M-d");
        DateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = inputDateFormat.parse(year + "-"
                    + (monthOfYear + 1) + "-" + dayOfMonth);
            String dateForUpdate = outputDateFormat.format(date);
            if (dialog == startPicker) {
                startDate = dateForUpdate;
                startDateEdit.setText(dateForUpdate);
                // After a new start is set, e_2.K is called with the new start and the current
                // end. When it returns false, the end is reset to equal the start in both the
                // string and the field.
                if (!com.bumptech.glide.e_2.K(startDate, endDate)) {
                    endDate = startDate;
                    endDateEdit.setText(endDate);
                }
            } else if (dialog == endPicker) {
                // An end pick is stored only when e_2.K accepts it against the current start.
                // Otherwise a toast shows invalidDateDesc and the end field keeps its old value.
                if (!com.bumptech.glide.e_2.K(startDate, dateForUpdate)) {
                    Toast.makeText(R(), X(R.string.invalidDateDesc), Toast.LENGTH_SHORT).show();
                } else {
                    endDate = dateForUpdate;
                    endDateEdit.setText(endDate);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);

        app = (MyApplication) R().getApplicationContext();
        viewModel = (ObservableViewModel) new z4.k_2(D0()).y(ObservableViewModel.class);
        calendar = Calendar.getInstance();

        viewModel.liveData.i(null);

        BaseBundle bundle = g;
        int pageStatus = -1;
        int appAlbumId = -1;
        int albumId = -1;
        if (bundle != null) {
            // Without arguments, accountId stays 0 and the account lookup below runs with that
            // value.
            accountId = bundle.getInt("AppAccountID");
            teacherId = bundle.getInt("AppTeacherID");
            pageStatus = bundle.getInt("PageStatus", -1);
            appAlbumId = bundle.getInt("AppAlbumID", -1);
            albumId = bundle.getInt("AlbumID", -1);
        }

        AccountDatabase accountDb = new AccountDatabase(R());

        // The account's slotName serves as the school code for findSchoolByCode. The record it
        // returns supplies the base URL used on submit.
        LeaveRecord account = accountDb.findAccount(accountId);
        String schoolCode = account.slotName;

        photoDb = new MessageDatabase(R(), 1);

        accountInfo = accountDb.findSchoolByCode(schoolCode);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Both dates start as today, so either picker opens on today even before its field holds
        // any text.
        String date = simpleDateFormat.format(calendar.getTime());

        startDate = date;
        endDate = date;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the same menu resource as HighlightListFragment but hides both the save and
        // settings items. saveItem keeps the hidden save item.
        inflater.inflate(R.menu.fragment_highlight_list, menu);
        saveItem = menu.findItem(R.id.action_save);
        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        settingsItem.setVisible(false);
        saveItem.setVisible(false);
    }

    public String[] dateParts;
    public int year, month;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View rootView = inflater.inflate(R.layout.fragment_highlight_edit, container, false);
        mediaLayout = rootView.findViewById(R.id.add_highlight_media);
        mediaCountText = rootView.findViewById(R.id.media_count_text);
        mediaCountLayout = rootView.findViewById(R.id.selected_media);
        descriptionEdit = rootView.findViewById(R.id.highlight_description);
        titleEdit = rootView.findViewById(R.id.highlight_name);

        submitButton = rootView.findViewById(R.id.btnSubmit);

        androidx.fragment.app.V_2 viewLifecycleOwner = this.g0;
        // The view lifecycle owner must exist here, since the observer below is registered against
        // it. Without it the code fails at once with this message.
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // HeartBeatStore code 28 receives later changes to the selection. The value read right
        // after this is the one already held when the view is built.
        viewModel.liveData.d(viewLifecycleOwner, new HeartBeatStore(28, this));
        Object previousData = viewModel.liveData.e;
        // the LiveData's "not set" marker counts as no selection
        mediaHolder = (PhotoList) (previousData == androidx.lifecycle.y_2.k ? null : previousData);

        if (mediaHolder == null) {
            mediaHolder = new PhotoList();
            mediaIds = new ArrayList<>();
        } else {
            mediaIds = mediaHolder.getItems();
        }

        ArrayList<ParcelableLesson> photos = new ArrayList<>();

        // Each id is parsed as an int photo code and looked up in photoDb, so a non-numeric id
        // throws NumberFormatException. Only the count is shown: with three ids,
        // highlightMediaCountTex is filled with "3".
        if (mediaIds.size() > 0) {
            for (int i = 0; i < mediaIds.size(); i++) {
                String id = mediaIds.get(i);
                ParcelableLesson photo = photoDb.getPhotoByPhotoCode(Integer.parseInt(id));
                photos.add(photo);
            }
            String text = String.format(W().getString(R.string.highlightMediaCountTex), String.valueOf(photos.size()));
            mediaCountText.setText(text);

            // With media selected, the count row replaces the add-media area, and with none the
            // reverse. Exactly one of the two is visible at a time.
            mediaCountText.setVisibility(View.VISIBLE);
            mediaCountLayout.setVisibility(View.VISIBLE);
            mediaLayout.setVisibility(View.GONE);

        } else {

            mediaCountText.setVisibility(View.GONE);
            mediaCountLayout.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.VISIBLE);

        }

        endDateEdit = rootView.findViewById(R.id.end_date_input);
        startDateEdit = rootView.findViewById(R.id.start_date_input);

        // These codes match the branches in HighlightClickListener: 0 add media, 1 end date, 2
        // start date, 3 description area, 4 media count, 5 submit.
        mediaLayout.setOnClickListener(new HighlightClickListener(this,0));

        endDateEdit.setOnClickListener(new HighlightClickListener(this,1));

        startDateEdit.setOnClickListener(new HighlightClickListener(this,2));

        RelativeLayout highlight = rootView.findViewById(R.id.highlight_description_layout);
        highlight.setOnClickListener(new HighlightClickListener(this,3));

        mediaCountLayout.setOnClickListener(new HighlightClickListener(this,4));

        submitButton.setOnClickListener(new HighlightClickListener(this,5));
        return rootView;
    }
    public static void hideKeyboard(FragmentActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when isAcceptingText reports that it is taking input, using the
        // window token of the activity's focused view.
        if (imm.isAcceptingText()) { // verify if the soft keyboard is open
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    public AlertDialog dialog;
}
