/*
 * Holds one student application: owner, record id, student name and class, apply time, approval
 * and document status codes, photo link and a finished flag. One constructor copies given values.
 * The other reads them from JSON and takes ownerId from the caller.
 */
package app.model;

import com.bumptech.glide.e_2;

import java.sql.Timestamp;

import org.json.JSONException;
import org.json.JSONObject;

public final class StudentApplication {

    public final int ownerId;
    public final int recordId;
    public final String studentName;
    public final String className;
    public final int classNumber;
    public final Timestamp applyTime;
    public final int approvalStatus;
    public final int documentStatus;
    public final String photoUrl;
    public final boolean finished;

    public StudentApplication(int ownerId, int recordId, String studentName, String className, int classNumber, Timestamp applyTime, int approvalStatus, int documentStatus, String photoUrl, boolean finished) {
        this.ownerId = ownerId;
        this.recordId = recordId;
        this.studentName = studentName;
        this.className = className;
        this.classNumber = classNumber;
        this.applyTime = applyTime;
        this.approvalStatus = approvalStatus;
        this.documentStatus = documentStatus;
        this.photoUrl = photoUrl;
        this.finished = finished;
    }

    /**
     * Every key is required. A missing key or a value of the wrong type throws JSONException, so
     * no partly filled object is ever returned.
     */
    public StudentApplication(int ownerId, JSONObject fn) throws JSONException {
        final int recordId = fn.getInt("RecordID");

        final String studentName = fn.getString("Name");

        final String className = fn.getString("ClassName");
        final int classNumber = fn.getInt("ClassNumber");

        // The ApplyTime text is turned into the Timestamp by e_2.H.
        final Timestamp applyTime = e_2.H(fn.getString("ApplyTime"));

        final int approvalStatus = fn.getInt("ApprovalStatus");
        final int documentStatus = fn.getInt("DocumentStatus");

        // The JSON key is PhotoLink, while the field is named photoUrl.
        final String photoUrl = fn.getString("PhotoLink");

        final boolean finished = fn.getBoolean("Finished");

        this.ownerId = ownerId;
        this.recordId = recordId;
        this.studentName = studentName;
        this.className = className;
        this.classNumber = classNumber;
        this.applyTime = applyTime;
        this.approvalStatus = approvalStatus;
        this.documentStatus = documentStatus;
        this.photoUrl = photoUrl;
        this.finished = finished;
    }
}
