/*
 * Handles the JSON replies to CalleRaFragment's webserviceapi requests, reading and writing the
 * fragment's fields directly. Mode 0 handles a lesson-plan upload: it reports success or failure
 * to the page through create_lesson_plan_complete, or marks the upload pending when
 * checkSessionError has started a re-login. Any other mode handles the classroom list: it parses
 * and stores the list, turns it into JSON text, then hands that to sendPageData.
 */
package app.callera;

import L1.n_2;

import app.model.LessonRecord;
import app.parser.ResponseParser;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler implements n_2 {
  
  // 0: lesson plan upload, otherwise: classroom list
  public final int mode;
  public final CalleRaFragment fragment;
  
  public ResponseHandler(CalleRaFragment fragment, int n) {
    this.mode = n;
    this.fragment = fragment;
  }
  
  @Override
  public final void i(Object responseObj) {
    int i = 0;
    CalleRaFragment fragment = this.fragment;
    switch (mode) {
      case 0:
        JSONObject response = (JSONObject)responseObj;
        response.toString();
        ArrayList tags = MyApplication.tags;
        try {
          // A ReturnResult other than Y reports failure. A session error reports nothing yet and
          // sets pendingUpload so SessionCallback can resend after re-login.
          if (response.getString("ReturnResult").equals("Y")) {
            if (!fragment.checkSessionError(response.getJSONObject("Result")))
              fragment.pendingUpload = true;
            else {
              fragment.pendingUpload = false;
              fragment.webView.loadUrl("javascript:create_lesson_plan_complete(true);");
            }
          } else {
            fragment.pendingUpload = false;
            fragment.webView.loadUrl("javascript:create_lesson_plan_complete(false);");
          }
        } catch (JSONException jsonException) {
          jsonException.printStackTrace();
        }
        return;
      default:
      response = (JSONObject)responseObj;
      response.toString();
      tags = MyApplication.tags;
      try {
        // A ReturnResult other than Y, or a session error, leaves classroomList and classroomData
        // unchanged; after a re-login with no pending upload, SessionCallback fetches the list
        // again.
        if (response.getString("ReturnResult").equals("Y")) {
          JSONObject resultObj = response.getJSONObject("Result");
          if (fragment.checkSessionError(resultObj)) {
            JSONArray classroomArray = resultObj.getJSONObject("Classrooms")
            .getJSONArray("Classroom");
            fragment.classroomParser.getClass();
            fragment.classroomList = ResponseParser.parseClassrooms(classroomArray);
            // An empty list stores and pushes nothing and keeps any earlier classroomData.
            if (fragment.classroomList.size() > 0) {
              fragment.cipherConfig.savePowerlessClassrooms(
                fragment.classroomList, fragment.teacherId);
              JSONArray newClassroomArray = new JSONArray();
              for (; i < fragment.classroomList.size(); ++i) {
                LessonRecord lessonRecord = (LessonRecord)fragment.classroomList.get(i);
                JSONObject newClassroomObj = new JSONObject();
                newClassroomObj.put("ClassroomCourseID", lessonRecord.type);
                newClassroomObj.put("ClassroomName", lessonRecord.name);
                // startHour 3 gives "ClassroomSubjectID":3, while startHour -1 leaves only the
                // course ID and name keys.
                if (lessonRecord.startHour != -1) 
                  newClassroomObj.put("ClassroomSubjectID", lessonRecord.startHour); 
                newClassroomArray.put(newClassroomObj);
              } 
              fragment.classroomData = newClassroomArray.toString();
              fragment.sendPageData(fragment.webView.getUrl(), "C");
            }
          } 
        } 
      } catch (JSONException jsonException) {
        jsonException.printStackTrace();
      } 
      return;
    } 
  }
}
