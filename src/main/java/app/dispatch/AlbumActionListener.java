/*
 * Handles clicks on the album creation form, with one listener instance per control and actionId
 * choosing the branch. Several branches open another screen through fragment.O0, passing a request
 * code (101, 102, 103 or 5) and the current selections in a Bundle. The date branches show a
 * CalendarModel picker seeded from the stored date string. The target-type branches reset the
 * chosen lists and set selectedPosition. Branch 3 later sends selectedPosition as TargetGroupType
 * and uses it to pick which list becomes GroupsIDArray or UsersIDArray when it builds and queues
 * the DigitalChannelCreateAlbum request.
 */
package app.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumGroupListActivity;
import com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.TaggedCallback;
import app.datepicker.CalendarModel;
import app.media.TaggedHolder;
import app.model.AlbumGroup;
import app.model.TargetUserItem;
import app.network.JsonBodyRequest;
import app.tasks.AppUtils;
import app.text.StringUtils;

/**
 * Click handler for the album creation form; {@code actionId} selects which action runs.
 */
public final class AlbumActionListener implements View.OnClickListener {
    /**
     * Read on every click: values 0 to 10 each have their own branch, and any other value runs the
     * default branch.
     */
    public final int actionId;
    public final AlbumPickerFragment fragment;

    public AlbumActionListener(AlbumPickerFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0: {
                // Opens the list screen as ListTypeID 1, handing over q_targetList as the previous
                // choice under request code 101.
                Intent intent = new Intent(this.fragment.R(), DC2AlbumGroupListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("AppAccountID", this.fragment.q_AccountID);
                bundle.putInt("AppTeacherID", this.fragment.q_TeacherID);
                bundle.putInt("ListTypeID", 1);
                bundle.putParcelableArrayList("previousTargetList", this.fragment.q_targetList);
                intent.putExtras(bundle);
                this.fragment.O0(intent, 101, null);
                break;
            }
            case 1: {
                AlbumPickerFragment.hideKeyboard(this.fragment.R());
                // q_startDate must hold at least three dash-separated integers with the year
                // first. Otherwise split or parseInt throws here or in the next few lines, and the
                // picker never opens.
                this.fragment.q_weekDay = this.fragment.q_startDate.split("-");
                this.fragment.pendingIndexA = Integer.parseInt(this.fragment.q_weekDay[0]);
                // The month is stored one lower than written, so a middle part of 12 becomes 11 in
                // pendingIndexB.
                this.fragment.pendingIndexB = Integer.parseInt(this.fragment.q_weekDay[1]) - 1;
                AlbumPickerFragment picker = this.fragment;
                CalendarModel datePicker = CalendarModel.newInstance(picker, picker.pendingIndexA, picker.pendingIndexB, Integer.parseInt(picker.q_weekDay[2]));
                picker._startDate_picker = datePicker;
                datePicker.showTitle = true;
                // Limits the picker to the parsed year and the one after it, so a year part Y
                // allows Y and Y+1.
                datePicker.setYearRange(picker.pendingIndexA, picker.pendingIndexA + 1);
                picker._startDate_picker.S0(picker.R().k(), "start_date_picker");
                break;
            }
            // Same steps as case 1, but the end date is parsed, and the picker is stored in
            // endDatePicker and shown under the tag "end_date_picker".
            case 2: {
                AlbumPickerFragment.hideKeyboard(this.fragment.R());
                this.fragment.q_weekDay = this.fragment.q_endDate.split("-");
                this.fragment.pendingIndexA = Integer.parseInt(this.fragment.q_weekDay[0]);
                this.fragment.pendingIndexB = Integer.parseInt(this.fragment.q_weekDay[1]) - 1;
                AlbumPickerFragment picker = this.fragment;
                CalendarModel datePicker = CalendarModel.newInstance(picker, picker.pendingIndexA, picker.pendingIndexB, Integer.parseInt(picker.q_weekDay[2]));
                picker._endDate_picker = datePicker;
                datePicker.showTitle = true;
                datePicker.setYearRange(picker.pendingIndexA, picker.pendingIndexA + 1);
                picker._endDate_picker.S0(picker.R().k(), "end_date_picker");
                break;
            }
            case 3:
                // viewCreated is set before any work and nothing in this listener clears it. Only
                // the first click on this control builds and queues a request, and later clicks do
                // nothing.
                if (!this.fragment.viewCreated) {
                    this.fragment.viewCreated = true;
                    AlbumPickerFragment picker = this.fragment;
                    picker.selectedCategoryIndex = picker.q_category_spinner.getSelectedItemPosition();
                    // The spinner position indexes categoryList directly, so both must list
                    // categories in the same order. A position past the end of the list throws.
                    String categoryCode = ((AlbumGroup) this.fragment.categoryList.get(this.fragment.selectedCategoryIndex)).categoryId;
                    ArrayList<Integer> groupIds = new ArrayList<>();
                    ArrayList<Integer> userIds = new ArrayList<>();
                    ArrayList<Integer> inChargeIds = new ArrayList<>();
                    // Every entry of albumList becomes an InChargeIDArray entry, whatever target
                    // type is chosen.
                    for (TargetUserItem item : (ArrayList<TargetUserItem>) this.fragment.albumList) {
                        inChargeIds.add(Integer.valueOf(item.intranetUserId));
                    }
                    // selectedPosition decides which list is sent. 1 sends q_targetList as group
                    // IDs, 2 sends q_targetListSelected as user IDs, and 0 or 3 leave both arrays
                    // empty.
                    if (this.fragment.selectedPosition == 1) {
                        for (TargetUserItem item : (ArrayList<TargetUserItem>) this.fragment.q_targetList) {
                            groupIds.add(Integer.valueOf(item.intranetUserId));
                        }
                    } else if (this.fragment.selectedPosition == 2) {
                        for (TargetUserItem item : (ArrayList<TargetUserItem>) this.fragment.q_targetListSelected) {
                            userIds.add(Integer.valueOf(item.intranetUserId));
                        }
                    }
                    DigitalChannelApiClient client = this.fragment.albumApiClient;
                    String dateStart = this.fragment.q_startDate;
                    String dateEnd = this.fragment.q_endDate;
                    String titleEn = this.fragment.q_otherInput_et.getText().toString();
                    String descriptionEn = this.fragment.q_extraInput_et.getText().toString();
                    String titleCh = this.fragment.q_title_et.getText().toString();
                    String descriptionCh = this.fragment.q_des_et.getText().toString();
                    String targetGroupType = String.valueOf(this.fragment.selectedPosition);
                    // The endpoint is built from the school's baseUrl and the fixed path
                    // eclassappapi/index.php.
                    String url = StringUtils.concat(new StringBuilder(), client.school.baseUrl, "eclassappapi/index.php");
                    int userId = client.user.count;
                    ArrayList tags = MyApplication.tags;
                    String sessionId = client.sessionId;
                    // The form fields go into Request. Request sits with SessionID and
                    // RequestMethod inside eClassRequest, on the object that createRequestJson
                    // returns.
                    JSONObject requestJson = AppUtils.createRequestJson(client.requestBuilder);
                    try {
                        JSONObject request = new JSONObject();
                        request.put("UserID", userId);
                        request.put("DateStart", dateStart);
                        request.put("DateEnd", dateEnd);
                        request.put("CategoryCode", categoryCode);
                        request.put("TitleEn", titleEn);
                        request.put("DescriptionEn", descriptionEn);
                        request.put("TitleCh", titleCh);
                        request.put("DescriptionCh", descriptionCh);
                        JSONArray inChargeArray = new JSONArray();
                        for (Integer id : inChargeIds) {
                            inChargeArray.put(id.intValue());
                        }
                        request.put("InChargeIDArray", inChargeArray);
                        request.put("TargetGroupType", targetGroupType);
                        JSONArray groupArray = new JSONArray();
                        for (Integer id : groupIds) {
                            groupArray.put(id.intValue());
                        }
                        request.put("GroupsIDArray", groupArray);
                        JSONArray userArray = new JSONArray();
                        for (Integer id : userIds) {
                            userArray.put(id.intValue());
                        }
                        request.put("UsersIDArray", userArray);
                        JSONObject eClassRequest = new JSONObject();
                        eClassRequest.put("Request", request);
                        eClassRequest.put("SessionID", sessionId);
                        eClassRequest.put("RequestMethod", "DigitalChannelCreateAlbum");
                        requestJson.put("eClassRequest", eClassRequest);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestJson.toString();
                    // Both callbacks are given the client rather than this listener.
                    JsonBodyRequest jsonRequest = new JsonBodyRequest(url, requestJson, new PhotoApiCallback(client), new TaggedCallback(5, client), 0);
                    jsonRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
                    // The request is queued on the loader held for client.app, and this click
                    // returns without waiting for a response.
                    TaggedHolder.getInstance(client.app).getLoader().add(jsonRequest);
                }
                break;
            case 4: {
                // Opens the editor with isCreateMode true and AlbumID -1. It passes selectedPhotos
                // as prePhotos under request code 5.
                Intent intent = new Intent(this.fragment.R(), DCEditAddAlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("AppAccountID", this.fragment.q_AccountID);
                bundle.putInt("AppTeacherID", this.fragment.q_TeacherID);
                bundle.putInt("AlbumID", -1);
                bundle.putBoolean("isCreateMode", true);
                bundle.putParcelableArrayList("prePhotos", this.fragment.selectedPhotos);
                intent.putExtras(bundle);
                this.fragment.O0(intent, 5, null);
                break;
            }
            case 5: {
                // Same launch as branch 4, so both controls lead to the same editor with the same
                // extras and request code.
                Intent intent = new Intent(this.fragment.R(), DCEditAddAlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("AppAccountID", this.fragment.q_AccountID);
                bundle.putInt("AppTeacherID", this.fragment.q_TeacherID);
                bundle.putInt("AlbumID", -1);
                bundle.putBoolean("isCreateMode", true);
                bundle.putParcelableArrayList("prePhotos", this.fragment.selectedPhotos);
                intent.putExtras(bundle);
                this.fragment.O0(intent, 5, null);
                break;
            }
            case 6:
                // Target type 2 empties q_targetList but keeps q_targetListSelected, resets the
                // previews and shows the second photo list layout.
                this.fragment.q_targetList.clear();
                this.fragment.resetPreviews();
                this.fragment.q_thumbnail_1.setImageDrawable(this.fragment.T().getDrawable(2131231414));
                this.fragment.q_photo_listLayout_2.setVisibility(0);
                this.fragment.selectedPosition = 2;
                break;
            case 7:
                // Target type 0 clears both target lists, so branch 3 then sends empty
                // GroupsIDArray and UsersIDArray.
                this.fragment.q_targetList.clear();
                this.fragment.q_targetListSelected.clear();
                this.fragment.resetPreviews();
                this.fragment.q_thumbnail_2.setImageDrawable(this.fragment.T().getDrawable(2131231414));
                this.fragment.selectedPosition = 0;
                break;
            case 8:
                // Target type 3 also clears both lists, and like type 0 it sends neither group nor
                // user IDs.
                this.fragment.q_targetList.clear();
                this.fragment.q_targetListSelected.clear();
                this.fragment.resetPreviews();
                this.fragment.q_thumbnail_3.setImageDrawable(this.fragment.T().getDrawable(2131231414));
                this.fragment.selectedPosition = 3;
                break;
            case 9:
                // Target type 1 keeps q_targetList for GroupsIDArray, drops the per-user selection
                // and shows the first photo list layout.
                this.fragment.q_targetListSelected.clear();
                this.fragment.resetPreviews();
                this.fragment.q_thumbnail_4.setImageDrawable(this.fragment.T().getDrawable(2131231414));
                this.fragment.q_photo_listLayout_1.setVisibility(0);
                this.fragment.selectedPosition = 1;
                break;
            case 10: {
                // Opens the list as ListTypeID 0 with albumList as previousGroupTargetList under
                // request code 103. albumList is also what feeds InChargeIDArray on submit.
                Intent intent = new Intent(this.fragment.R(), DC2AlbumGroupListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("AppAccountID", this.fragment.q_AccountID);
                bundle.putInt("AppTeacherID", this.fragment.q_TeacherID);
                bundle.putInt("ListTypeID", 0);
                bundle.putParcelableArrayList("previousGroupTargetList", this.fragment.albumList);
                intent.putExtras(bundle);
                this.fragment.O0(intent, 103, null);
                break;
            }
            default: {
                // albumList is emptied before the list opens as ListTypeID 2 with
                // q_targetListSelected and request code 102. From here on the in-charge list stays
                // empty until something refills it.
                this.fragment.albumList.clear();
                Intent intent = new Intent(this.fragment.R(), DC2AlbumGroupListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("AppAccountID", this.fragment.q_AccountID);
                bundle.putInt("AppTeacherID", this.fragment.q_TeacherID);
                bundle.putInt("ListTypeID", 2);
                bundle.putParcelableArrayList("previousTargetList", this.fragment.q_targetListSelected);
                intent.putExtras(bundle);
                this.fragment.O0(intent, 102, null);
                break;
            }
        }
    }
}
