// Stand-in for HorizontalCalendar's CalendarEvent: one marker (a dot of this colour) under a day.
package devs.mulham.horizontalcalendar.model;

public class CalendarEvent {
    private final int color;
    private final String description;

    public CalendarEvent(int color, String description) {
        this.color = color;
        this.description = description;
    }

    public int getColor() {
        return color;
    }

    public String getDescription() {
        return description;
    }
}
