package app.model;

import java.util.ArrayList;

/** One period of a room: its type, start and end, and its dates and times (EkeyPeriodDetail). */
public class EkeyPeriodSlot {
    public int periodType;
    public String periodStart;
    public String periodEnd;
    public ArrayList details = new ArrayList();

    public EkeyPeriodSlot() {
    }

    public EkeyPeriodSlot(int periodType, String periodStart, String periodEnd) {
        this.periodType = periodType;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
    }
}
