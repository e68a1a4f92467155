package app.model;

/** A date (or weekday, by dateType) with its start and end time within a period. */
public class EkeyPeriodDetail {
    public String startDate;
    public String startTime;
    public String endTime;
    public int dateType;

    public EkeyPeriodDetail(String startDate, String startTime, String endTime, int dateType) {
        this.startDate = startDate;
        this.startTime = startTime;
        this.endTime = endTime;
        this.dateType = dateType;
    }
}
