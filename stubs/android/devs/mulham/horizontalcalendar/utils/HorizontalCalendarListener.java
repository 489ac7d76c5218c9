// Stand-in for HorizontalCalendar's HorizontalCalendarListener: told when a day is tapped.
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;

public abstract class HorizontalCalendarListener {
    /** date is the tapped day (00:00 local time); position is its index from the range's start. */
    public abstract void onDateSelected(Calendar date, int position);
}
