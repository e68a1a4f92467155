package app.doorrecord;

/** One door-open event of the e-key, kept in table opendoor_record_info until it is uploaded. */
public class DoorRecord {
    public String devSn;
    public String eventTime;
    public int eventType;
    public int terminalApplyType;
    public int terminalOsType;
    public int uploadResult;
    public String expand;
}
