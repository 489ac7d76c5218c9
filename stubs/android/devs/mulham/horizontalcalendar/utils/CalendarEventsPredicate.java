// Stand-in for HorizontalCalendar's CalendarEventsPredicate: gives the events (markers) of a day.
package devs.mulham.horizontalcalendar.utils;

import java.util.Calendar;
import java.util.List;

import devs.mulham.horizontalcalendar.model.CalendarEvent;

public interface CalendarEventsPredicate {
    List<CalendarEvent> events(Calendar date);
}
