/*
 * Mutable holder for a titled date range with start and end dates and an enabled flag.
 */
package app.model;

import java.util.Date;

public final class DateRange {
    public boolean enabled;
    public Date end;
    public String description;
    public String title;
    public String subtitle;
    public Date start;
}
