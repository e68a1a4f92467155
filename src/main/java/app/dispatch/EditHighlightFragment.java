/*
 * Edits one highlight: its title, description, date range and media list. The j0 method reads
 * account and teacher ids from the arguments and resolves the school's server configuration.
 * onCreateView takes the highlight from the shared ObservableViewModel, fills the fields, counts
 * the media through photo lookups and connects each view to an ActionClickListener action.
 * onDateSet writes the chosen picker date back. The save menu item opens a confirmation dialog.
 * HighlightCallback keeps the highlight field current and shows showConfirmDialog when a save
 * answer is not "Y".
 */
package app.dispatch;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.y_2;

import com.ralravik.eclassteacher.includes.MyApplication;

import app.datepicker.CalendarModel;
import app.datepicker.DateSetListener;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.dialog.DialogClickListener;
import app.listeners2.ClickHandler;
import app.mediapicker.ObjectHolder;
import app.model.LeaveRecord;
import app.model.ObservableViewModel;
import app.model.PhotoList;
import app.model.ServerConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EditHighlightFragment extends Fragment implements DateSetListener {
    /**
     * Read from the shared view model in onCreateView and replaced by HighlightCallback.onChanged
     * on each later value.
     */
    public PhotoList highlight;
    public Date startDate;
    public Date endDate;
    public AccountDatabase dataHelper;
    public MyApplication app;
    /**
     * Both hold yyyy-MM-dd text; ActionClickListener splits them to seed the pickers, and the save
     * sends them.
     */
    public String startDateText;
    public String endDateText;
    public TextView countView;
    public EditText startDateEdit;
    public EditText endDateEdit;
    public EditText descriptionEdit;
    public EditText titleEdit;
    public int accountId;
    public int highlightId;
    public int teacherId;
    public AlertDialog dialog;
    public ServerConfig userInfo;
    public AppCompatButton saveButton;
    public MessageDatabase mediaHelper;
    // menu items
    public MenuItem saveMenuItem;
    /**
     * Scratch fields written by ActionClickListener while it opens a picker; month is zero-based.
     */
    public String[] dateParts;
    /**
     * onDateSet compares the reporting picker against these two by identity.
     */
    public CalendarModel startPicker;
    public CalendarModel endPicker;
    public int year;
    public int month;
    /**
     * Holds media ids as numeric strings; onCreateView parses each one, and an empty list blocks
     * the save.
     */
    public ArrayList mediaIds;

    @Override
    public final void onDateSet(CalendarModel picker, int year, int month, int day) {
        // The picker values are joined into unpadded text, parsed with the loose pattern and
        // reformatted zero-padded, so month index 2 and day 5 end in "-03-05".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            String dateStr = year + "-" + (month+1) + "-" + day;
            String newDate = dateFormat.format(sdf.parse(dateStr));
            // A picker other than the two stored ones changes nothing.
            if (picker == this.startPicker) {
                this.startDateText = newDate;
                this.startDateEdit.setText(newDate);

                // When the check on the new start and the current end fails, the end text and
                // field are set to the new start.
                if (!com.bumptech.glide.e_2.K(this.startDateText, this.endDateText)) {
                    this.endDateText = this.startDateText;
                    this.endDateEdit.setText(this.endDateText);
                }
            } else if (picker == this.endPicker) {
                // A new end is taken only if the check with the current start passes; otherwise a
                // toast is shown and the end stays as it was.
                if (com.bumptech.glide.e_2.K(this.startDateText, newDate)) {
                    this.endDateText = newDate;
                    this.endDateEdit.setText(this.endDateText);
                } else {
                    Toast.makeText(this.R(), this.X(2131886709), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the account and teacher ids from the arguments, then finds the account and the school
     * it belongs to, storing that school as userInfo; the save request takes its baseUrl from
     * there.
     */
    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        this.app = (MyApplication) this.R().getApplicationContext();
        new AccountDatabase(this.R());
        new TeacherDao(this.R());
        this.mediaHelper = new MessageDatabase(this.R(), 1);
        this.J0(true);
        Bundle bundle = this.g;
        // Without arguments both ids stay 0, and the account lookup below uses 0.
        if (bundle != null) {
            this.accountId = bundle.getInt("AppAccountID");
            this.teacherId = bundle.getInt("AppTeacherID");
        }
        this.app = (MyApplication) this.R().getApplicationContext();
        this.dataHelper = new AccountDatabase(this.app);
        // The account's slotName is the code the school record is looked up by.
        LeaveRecord account = this.dataHelper.findAccount(this.accountId);
        this.userInfo = this.dataHelper.findSchoolByCode(account.slotName);
    }

    /**
     * Inflates the menu, shows the save item that q0 handles and hides the other item.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131689485, menu);
        saveMenuItem = menu.findItem(2131362915);
        menu.findItem(2131361882).setVisible(false);
        saveMenuItem.setVisible(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558509, container, false);
        z4.k_2 viewHolder = new z4.k_2(this.D0());
        ObservableViewModel viewModel = (ObservableViewModel) viewHolder.y(ObservableViewModel.class);
        y_2 data = viewModel.liveData;
        androidx.fragment.app.V_2 owner = g0;
        // The live data subscription needs the view owner; without one the method throws the
        // IllegalStateException at the end.
        if (owner != null) {
            // HighlightCallback writes every later value into highlight, so the field follows the
            // shared model after the view is built.
            HighlightCallback d = new HighlightCallback(this);
            data.d(owner, d);
            // The current value is read once here; the y_2.k marker counts as no value and becomes
            // null.
            Object v = data.e;
            if (v == y_2.k) {
                v = null;
            }
            this.highlight = (PhotoList) v;
            ArrayList photos = new ArrayList();
            this.titleEdit = view.findViewById(2131362221);
            this.countView = view.findViewById(2131363512);
            if (this.highlight != null) {
                this.highlightId = this.highlight.id;
            }

            // Each id is parsed as an integer and looked up, and one entry is added per id, so the
            // count shown equals the number of ids.
            this.mediaIds = this.highlight.getItems();
            if (this.mediaIds != null) {
                if (mediaIds.size() > 0) {
                    for (int index = 0; index < this.mediaIds.size(); ++index) {
                        String mediaId = (String) this.mediaIds.get(index);
                        photos.add(this.mediaHelper.getPhotoByPhotoCode(Integer.parseInt(mediaId)));
                    }
                }
            } else {
                // Null items become an empty list, so the save check's size call still has a list.
                this.mediaIds = new ArrayList();
            }

            int count = photos.size();
            String label = this.W().getString(2131887009);
            // With 3 ids the text is "3 " followed by the label string.
            String countText = String.valueOf(count) + " " + label;
            this.countView.setText(countText);
            String title = this.highlight.title;
            this.titleEdit.setText(title);
            this.endDateEdit = view.findViewById(2131362227);
            this.descriptionEdit = view.findViewById(2131362228);
            this.startDateEdit = view.findViewById(2131362226);
            this.saveButton = view.findViewById(2131362025);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // A date that fails to parse is printed and skipped; that date field keeps its earlier
            // value and its edit text is not filled.
            try {
                this.startDate = dateFormat.parse(this.highlight.startDate);
                this.endDate = dateFormat.parse(this.highlight.endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date date = this.startDate;
            if (date != null) {
                // Formatting back gives the yyyy-MM-dd text that the picker seeding splits on
                // dashes.
                this.startDateText = dateFormat.format(date);
                this.startDateEdit.setText(this.startDateText);
            }

            date = this.endDate;
            if (date != null) {
                this.endDateText = dateFormat.format(date);
                this.endDateEdit.setText(this.endDateText);
            }

            this.descriptionEdit.setText(this.highlight.description);
            // The codes pick the ActionClickListener action: 3 saves, 0 and 1 open the end and
            // start pickers, and 2 opens the album picker.
            this.saveButton.setOnClickListener(new ActionClickListener(this, 3));
            this.endDateEdit.setOnClickListener(new ActionClickListener(this, 0));
            this.startDateEdit.setOnClickListener(new ActionClickListener(this, 1));
            this.countView.setOnClickListener(new ActionClickListener(this, 2));
            return view;
        } else {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
    }

    /**
     * The save item opens a confirmation dialog and returns true, the hidden item reports true,
     * and any other id not matched returns false.
     */
    @Override
    public final boolean q0(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 16908332) {
            this.R().k().O();
            return true;
        } else if (itemId == 2131362915) {
            // Save button clicked
            Dialog confirmDialog = new Dialog(this.T());
            confirmDialog.requestWindowFeature(1);
            // Because the dialog cannot be cancelled, it closes only through its two layouts: the
            // cancel layout's DismissClickListener or the confirm layout's ClickHandler, built
            // with code 5, this fragment and the dialog.
            confirmDialog.setCancelable(false);
            confirmDialog.setContentView(2131558487);
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            TextView titleView = confirmDialog.findViewById(2131363580);
            TextView messageView = confirmDialog.findViewById(2131363593);
            RelativeLayout cancelLayout = confirmDialog.findViewById(2131363130);
            titleView.setText(this.X(2131886374));
            messageView.setText(this.X(2131886375));
            cancelLayout.setOnClickListener(new DismissClickListener(confirmDialog, 2));
            ((RelativeLayout) confirmDialog.findViewById(2131363137)).setOnClickListener(new ClickHandler(this, 5, confirmDialog));
            confirmDialog.show();
            return true;
        } else {
            return itemId == 2131361882;
        }
    }

    /**
     * Called by HighlightCallback when a save answer is not "Y". Shows a non-cancellable alert
     * with one button, whose DialogClickListener is built with code 11, and keeps the alert in
     * dialog.
     */
    public static void showConfirmDialog(EditHighlightFragment fragment) {
        // getClass throws NullPointerException here if fragment is null, before any dialog is
        // built.
        fragment.getClass();
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.T());
        builder.setTitle(fragment.X(2131886205));
        builder.setMessage(2131886159)
                .setCancelable(false)
                .setPositiveButton(2131886326, new DialogClickListener(11));
        fragment.dialog = builder.create();
        fragment.dialog.show();
    }
}
