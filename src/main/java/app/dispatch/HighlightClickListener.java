/*
 * Handles the clicks of the highlight edit form. It picks what to do from the action code fixed at
 * construction, and it reads and writes the public fields of the owning HighlightEditFragment
 * directly. Codes 0 and 4 open AlbumPhotosFragment with the current media selection posted to the
 * shared ObservableViewModel. Codes 1 and 2 open the end and start date pickers, seeded from the
 * stored dates, and code 3 only hides the keyboard. Any other code submits the form: it checks the
 * fields, builds a highlight request and queues it.
 */
package app.dispatch;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.callback.TaggedCallback;
import app.datepicker.CalendarModel;
import app.mediapicker.ObjectHolder;
import app.model.ObservableViewModel;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.tasks.AppUtils;
import app.util.MultiDispatcher;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONObject;

public final class HighlightClickListener implements View.OnClickListener {


    public final HighlightEditFragment owner;
    /**
     * The code is fixed per listener. HighlightEditFragment gives each control its own listener,
     * so a given view always reaches the same branch.
     */
    public final int action;

    public HighlightClickListener(HighlightEditFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // Codes 0 and 4 run the same steps, so the empty add-media area and the filled
                // media count open the same picker. Keep the two branches in step when changing
                // either.
                AlbumPhotosFragment mediaFragment = new AlbumPhotosFragment();
                Bundle bundle = new Bundle();
                ObservableViewModel viewModel = (ObservableViewModel) new z4.k_2(owner.D0()).y(ObservableViewModel.class);
                // The selection travels through the ObservableViewModel taken from owner.D0(), as
                // the fragment gets the one it observes, rather than through the bundle. Only the
                // ids and the type value 4 go in the arguments.
                viewModel.postValue(owner.mediaHolder);
                bundle.putInt("AppAccountID", owner.accountId);
                bundle.putInt("AppTeacherID", owner.teacherId);
                bundle.putInt("type", 4);
                mediaFragment.I0(bundle);
                FragmentManager fm2 = owner.R().k();
                androidx.fragment.app.BackStackRecord fragmentTransaction = new androidx.fragment.app.BackStackRecord(fm2);
                fragmentTransaction.i(R.id.dc2_edit_highlight_container, mediaFragment, null);
                fragmentTransaction.c();
                fragmentTransaction.e(false);
                break;
            case 1:
                // Focus moves to the end-date field first so that hideKeyboard, which takes its
                // window token from the activity's focused view, finds a view to use.
                owner.endDateEdit.requestFocus();
                HighlightEditFragment.hideKeyboard(owner.R());
                // endDate must hold three numeric parts joined by "-", as j0 and onDateSet store
                // it. A month part "03" becomes 2 because the picker counts months from zero.
                // dateParts, year and month are scratch fields on the owner that the start branch
                // overwrites too.
                owner.dateParts = owner.endDate.split("-");
                owner.year = Integer.parseInt(owner.dateParts[0]);
                owner.month = Integer.parseInt(owner.dateParts[1]) - 1;
                int day = Integer.parseInt(owner.dateParts[2]);
                owner.endPicker = CalendarModel.newInstance(owner, owner.year, owner.month, day);
                owner.endPicker.autoDismiss = true;

                // The picker allows only the stored year and the one after it, so a year part Y
                // gives the range Y to Y+1.
                int startYear = owner.year;
                int endYear = (startYear + 1);
                owner.endPicker.setYearRange(startYear, endYear);
                owner.endPicker.show(owner.R().k(), "end_date_picker");
                break;

            case 2:
                owner.startDateEdit.requestFocus();
                HighlightEditFragment.hideKeyboard(owner.R());
                owner.dateParts = owner.startDate.split("-");
                owner.year = Integer.parseInt(owner.dateParts[0]);
                owner.month = Integer.parseInt(owner.dateParts[1]) - 1;
                int day2 = Integer.parseInt(owner.dateParts[2]);
                owner.startPicker = CalendarModel.newInstance(owner, owner.year, owner.month, day2);
                owner.startPicker.autoDismiss = true;

                int startYear2 = owner.year;
                int endYear2 = (startYear2 + 1);
                owner.startPicker.setYearRange(startYear2, endYear2);
                owner.startPicker.show(owner.R().k(), "start_date_picker");
                break;

            case 3:
                HighlightEditFragment.hideKeyboard(owner.R());
                break;

            case 4:
                AlbumPhotosFragment mediaFragment2 = new AlbumPhotosFragment();
                Bundle bundle2 = new Bundle();
                ObservableViewModel viewModel2 = (ObservableViewModel) new z4.k_2(owner.D0()).y(ObservableViewModel.class);
                viewModel2.postValue(owner.mediaHolder);
                bundle2.putInt("AppAccountID", owner.accountId);
                bundle2.putInt("AppTeacherID", owner.teacherId);
                bundle2.putInt("type", 4);
                mediaFragment2.I0(bundle2);
                FragmentManager fm = owner.R().k();
                androidx.fragment.app.BackStackRecord fragmentTransaction2 = new androidx.fragment.app.BackStackRecord(fm);
                fragmentTransaction2.i(R.id.dc2_edit_highlight_container, mediaFragment2, null);
                fragmentTransaction2.c();
                fragmentTransaction2.e(false);
                break;

            // Reached for code 5 from the submit button and for any unlisted code. An empty title
            // or date field shows fillInAllData, and an empty mediaIds list shows the media
            // message. A request is built only when both checks pass.
            default:
                if (owner.titleEdit.getText().toString().equals("") || owner.startDateEdit.getText().toString().equals("") || owner.endDateEdit.getText().toString().equals("")) {
                    Toast.makeText(owner.R(), owner.X(R.string.fillInAllData), Toast.LENGTH_SHORT).show();
                } else if (owner.mediaIds.size() == 0) {
                    Toast.makeText(owner.R(), "there is at least one media in highlight.(testing)", Toast.LENGTH_SHORT).show();
                } else {

                    String highlightDescription = owner.descriptionEdit.getText().toString();
                    String highlightName = owner.titleEdit.getText().toString();

                    // The stored dates are refreshed from the fields, so the request and any later
                    // picker use what is on screen.
                    owner.startDate = owner.startDateEdit.getText().toString();
                    owner.endDate = owner.endDateEdit.getText().toString();

                    String startDateString = owner.startDate;
                    ArrayList<String> recordIdList = owner.mediaIds;

                    String url = owner.accountInfo.baseUrl + "eclassappapi/index.php";

                    String SessionId = MyApplication.getSessionId(owner.accountId, owner.R().getApplicationContext());

                    // The session id is looked up per account id. The teacher's count from
                    // TeacherDao and a fixed -1 are passed to createHighlightRequest as they
                    // stand.
                    JSONObject json2 = RequestFactory.createHighlightRequest(new app.database.TeacherDao(owner.R()).findTeacher(owner.teacherId).count,
                            -1, SessionId, startDateString, owner.endDate, highlightName,
                            highlightDescription, recordIdList);

                    String json_str = json2.toString();

                    JsonBodyRequest _jr;

                    // The body is posted to index.php under the school's base URL. MultiDispatcher
                    // with code 29 and TaggedCallback with code 2 both get the owner fragment.
                    _jr = new JsonBodyRequest(url, json2,
                            new MultiDispatcher(29, owner), new TaggedCallback(2, owner), 0);

                    L1.e_2 retryPolicy = new L1.e_2(1.0F, 60000, 1);
                    _jr.retryPolicy = retryPolicy;

                    AppUtils.addRequest(owner.app, _jr);
                }

                break;
        }
    }
}
