/*
 * Turns a click on the edit-highlight screen into one of four actions, chosen by the code given at
 * construction: 0 and 1 open the end and start date pickers, 2 opens the album photo picker, and
 * any other code saves. The listener keeps no state of its own. It reads and writes the public
 * fields of its EditHighlightFragment, so the pickers it stores there are the ones onDateSet later
 * tells apart.
 */
package app.dispatch;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralravik.eclassteacher.includes.MyApplication;

import app.datepicker.CalendarModel;
import app.callback.TaggedCallback;
import app.mediapicker.ObjectHolder;
import app.model.ObservableViewModel;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.tasks.AppUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ActionClickListener implements View.OnClickListener {
	/**
	 * EditHighlightFragment passes 3 for the save button, 0 for the end date field, 1 for the
	 * start date field and 2 for the media count.
	 */
	public final int actionId;
	public final EditHighlightFragment fragment;

	public ActionClickListener(EditHighlightFragment listener, int flags) {
		this.actionId = flags;
		this.fragment = listener;
	}

	@Override
	public final void onClick(View view) {
		EditHighlightFragment listener = this.fragment;
		switch (this.actionId) {
			case 0:
				// show end date picker
				listener.dateParts = listener.endDateText.split("-");
				listener.year = Integer.parseInt(listener.dateParts[0]);
				// The picker takes a zero-based month, so a stored "07" gives 6; onDateSet adds
				// the one back.
				listener.month = Integer.parseInt(listener.dateParts[1]) - 1;
				int day = Integer.parseInt(listener.dateParts[2]);
				// The picker is stored on the fragment before it is shown because onDateSet
				// compares the reporting picker with endPicker and startPicker.
				listener.endPicker = CalendarModel.newInstance(listener, listener.year, listener.month, day);
				listener.endPicker.autoDismiss = true;
				// Selectable years run from the year of the date being edited to the next year,
				// not from the current calendar year.
				listener.endPicker.setYearRange(listener.year, listener.year + 1);
				listener.endPicker.show(listener.R().k(), "end_date_picker");
				break;
			case 1:
				// show start date picker
				listener.dateParts = listener.startDateText.split("-");
				listener.year = Integer.parseInt(listener.dateParts[0]);
				listener.month = Integer.parseInt(listener.dateParts[1]) - 1;
				int startDay = Integer.parseInt(listener.dateParts[2]);
				listener.startPicker = CalendarModel.newInstance(listener, listener.year, listener.month, startDay);
				listener.startPicker.autoDismiss = true;
				listener.startPicker.setYearRange(listener.year, listener.year + 1);
				listener.startPicker.show(listener.R().k(), "start_date_picker");
				break;
			case 2:
				// Open AlbumPhotosFragment to select photos for highlight
				Fragment albumFragment = new AlbumPhotosFragment();
				Bundle bundle = new Bundle();
				// The highlight is posted into the ObservableViewModel that onCreateView builds
				// the same way and reads its liveData from.
				ObservableViewModel viewModel = (ObservableViewModel) new z4.k_2(listener.D0()).y(ObservableViewModel.class);
				viewModel.postValue(listener.highlight);
				// The album picker gets this fragment's account and teacher ids and a fixed type
				// of 4.
				bundle.putInt("AppAccountID", listener.accountId);
				bundle.putInt("AppTeacherID", listener.teacherId);
				bundle.putInt("type", 4);
				albumFragment.I0(bundle);
				FragmentManager transaction = listener.R().k();
				transaction.getClass();
				androidx.fragment.app.BackStackRecord fragmentTransaction = new androidx.fragment.app.BackStackRecord(transaction);
				fragmentTransaction.i(2131362100, albumFragment, null);
				fragmentTransaction.c();
				fragmentTransaction.e(false);
				break;
			default:
				// Save highlight
				if (!listener.titleEdit.getText().toString().equals("") && !listener.startDateEdit.getText().toString().equals("") && !listener.endDateEdit.getText().toString().equals("")) {
					// An empty media list blocks the request with a toast.
					if (listener.mediaIds.size() == 0) {
						Toast.makeText(listener.R(), "there is at least one media in highlight.(testing)", Toast.LENGTH_SHORT).show();
					} else {
						String description = listener.descriptionEdit.getText().toString();
						String title = listener.titleEdit.getText().toString();
						// The date texts are refreshed from the visible fields so the request
						// carries what is shown.
						listener.startDateText = listener.startDateEdit.getText().toString();
						listener.endDateText = listener.endDateEdit.getText().toString();
						int highlightId = listener.highlightId;
						String startDate = listener.startDateText;
						ArrayList mediaIds = listener.mediaIds;
						// The fixed script path is appended straight to the school's baseUrl with
						// no separator added.
						String url = new StringBuilder().append(listener.userInfo.baseUrl).append("eclassappapi/index.php").toString();
						int teacherId = new app.database.TeacherDao(listener.R()).findTeacher(listener.teacherId).count;
						String sessionId = MyApplication.getSessionId(listener.accountId, listener.R().getApplicationContext());
						JSONObject jsonObject = RequestFactory.createHighlightRequest(teacherId, highlightId, sessionId, startDate, listener.endDateText, title, description, mediaIds);
						jsonObject.toString();
						JsonBodyRequest jsonRequest = new JsonBodyRequest(url, jsonObject, new TaggedCallback(8, listener), new CallbackDispatcher(3, listener), 0);
						L1.e_2 retryPolicy = new L1.e_2(1.0F, 60000, 1);
						jsonRequest.retryPolicy = retryPolicy;
						AppUtils.addToRequestQueue(listener.app, jsonRequest);
					}
				} else {
					Toast.makeText(listener.R(), listener.X(2131886782), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
