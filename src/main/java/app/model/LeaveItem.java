/*
 * Mutable record for one leave entry, filled field by field by LeaveResponse.
 */
package app.model;

public final class LeaveItem {
    public boolean approved;
    public boolean fullDay;
    public String reason;
    public String remark;
    public int leaveType;
    public String slotName;
    public String slotStart;
    public String slotEnd;
}
