/*
 * Leave record with a fixed slot name and tag, and a reason that can be replaced through
 * setReason.
 */
package app.model;

public final class LeaveRecord {
    public int approvalCount;

    public int leaveType;
    public int status;
    public String reason;
    public String remark;
    public final String slotName;
    public final String tag;

    /**
     * Short form: tag is always "T", and leaveType and approvalCount keep their default of 0.
     */
    public LeaveRecord(String str, String str2, String str3, int i) {
        this.reason = str;
        this.remark = str2;
        this.tag = "T";
        this.slotName = str3;
        this.status = i;
    }

    public final String getSlotName() {
        return this.slotName;
    }

    public final String getReason() {
        return this.reason;
    }

    public final void setReason(String str) {
        this.reason = str;
    }

    /**
     * Full form, with this argument order: i is leaveType, i2 approvalCount, i3 status, then
     * reason, remark, tag and slotName.
     */
    public LeaveRecord(int i, int i2, int i3, String str, String str2, String str3, String str4) {
        this.reason = str;
        this.remark = str2;
        this.leaveType = i;
        this.tag = str3;
        this.slotName = str4;
        this.approvalCount = i2;
        this.status = i3;
    }
}
