package app.model;

import java.util.ArrayList;

/** The access periods of one room (table ekey_period): its slots, each an EkeyPeriodSlot. */
public class EkeyPeriodGroup {
    public String room;
    public String location;
    public ArrayList slots = new ArrayList();

    public EkeyPeriodGroup() {
    }

    public EkeyPeriodGroup(String room, String location) {
        this.room = room;
        this.location = location;
    }
}
