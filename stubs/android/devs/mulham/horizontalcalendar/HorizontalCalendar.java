// Stand-in for the HorizontalCalendar library: a working horizontal date strip. build() fills the
// HorizontalCalendarView with one cell per day of the range: a vertical LinearLayout tagged
// "yyyy-MM-dd" whose children are the top, middle and bottom TextViews and a row holding one small
// dot per CalendarEvent of that day. The default date starts selected (selected text colours,
// light background, View.isSelected()); a tap selects the tapped day, scrolls it to the middle and
// calls the listener's onDateSelected. build() itself tells the listener nothing.
package devs.mulham.horizontalcalendar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import devs.mulham.horizontalcalendar.model.CalendarEvent;
import devs.mulham.horizontalcalendar.utils.CalendarEventsPredicate;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

/**
 * Unlike the library, whose HorizontalCalendarView is a RecyclerView that binds day cells as they
 * scroll into view, this stub builds every cell of the range at once in fill(). It also has no
 * public methods to select a date from code or to read the selected one.
 */
public final class HorizontalCalendar {
    private static final int SELECTED_BACKGROUND = 0x33FFFFFF;

    private final HorizontalCalendarView view;
    private final Builder settings;
    private final List<Calendar> days = new ArrayList<>();
    private int selectedPosition = -1;
    private HorizontalCalendarListener listener;

    private HorizontalCalendar(HorizontalCalendarView view, Builder settings) {
        this.view = view;
        this.settings = settings;
    }

    public void setCalendarListener(HorizontalCalendarListener listener) {
        this.listener = listener;
    }

    private void fill() {
        LinearLayout strip = view.strip();
        strip.removeAllViews();
        int shown = Math.max(1, settings.datesOnScreen);
        int width = view.getWidth() > 0 ? view.getWidth()
                : view.getResources().getDisplayMetrics().widthPixels;
        int cellWidth = width / shown;

        Calendar day = startOfDay(settings.start);
        Calendar last = startOfDay(settings.end);
        Calendar wanted = settings.defaultDate != null ? settings.defaultDate : Calendar.getInstance();
        while (!day.after(last)) {
            final int position = days.size();
            days.add((Calendar) day.clone());
            if (day.get(Calendar.YEAR) == wanted.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == wanted.get(Calendar.DAY_OF_YEAR)) {
                selectedPosition = position;
            }
            View cell = cell(day);
            // Only taps are handled here: the library's listener is also told of long presses and
            // of scrolling, which this stub never reports.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            strip.addView(cell, new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        highlight();
        centre(false);
    }

    private View cell(Calendar day) {
        ConfigBuilder config = settings.config;
        LinearLayout cell = new LinearLayout(view.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, dp(6), 0, dp(6));
        cell.setTag(DateFormat.format("yyyy-MM-dd", day).toString());

        cell.addView(text(DateFormat.format(config.topFormat, day), 14, config.showTop));
        TextView middle = text(DateFormat.format(config.middleFormat, day), 24, true);
        middle.setTypeface(Typeface.DEFAULT_BOLD);
        cell.addView(middle);
        cell.addView(text(DateFormat.format(config.bottomFormat, day), 14, config.showBottom));

        LinearLayout markers = new LinearLayout(view.getContext());
        markers.setOrientation(LinearLayout.HORIZONTAL);
        markers.setGravity(Gravity.CENTER);
        markers.setMinimumHeight(dp(10));
        if (settings.events != null) {
            List<CalendarEvent> events = settings.events.events((Calendar) day.clone());
            for (CalendarEvent event : events) {
                View dot = new View(view.getContext());
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(event.getColor());
                dot.setBackground(shape);
                dot.setContentDescription(event.getDescription());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.setMargins(dp(1), dp(2), dp(1), dp(2));
                markers.addView(dot, params);
            }
        }
        cell.addView(markers);
        return cell;
    }

    private TextView text(CharSequence value, int sp, boolean shown) {
        TextView text = new TextView(view.getContext());
        text.setText(value);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setGravity(Gravity.CENTER);
        text.setVisibility(shown ? View.VISIBLE : View.GONE);
        return text;
    }

    private void select(int position) {
        selectedPosition = position;
        highlight();
        centre(true);
        if (listener != null) {
            listener.onDateSelected((Calendar) days.get(position).clone(), position);
        }
    }

    private void highlight() {
        ConfigBuilder config = settings.config;
        LinearLayout strip = view.strip();
        for (int i = 0; i < strip.getChildCount(); i++) {
            LinearLayout cell = (LinearLayout) strip.getChildAt(i);
            boolean selected = i == selectedPosition;
            cell.setSelected(selected);
            cell.setBackgroundColor(selected ? SELECTED_BACKGROUND : Color.TRANSPARENT);
            int color = selected ? config.textSelected : config.textNormal;
            ((TextView) cell.getChildAt(0)).setTextColor(color);
            ((TextView) cell.getChildAt(1)).setTextColor(selected ? config.middleSelected() : config.middleNormal());
            ((TextView) cell.getChildAt(2)).setTextColor(color);
        }
    }

    /** Scrolls so that the selected day is in the middle of the strip, once laid out. */
    private void centre(final boolean smooth) {
        if (selectedPosition < 0) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                View cell = view.strip().getChildAt(selectedPosition);
                if (cell == null) {
                    return;
                }
                int x = cell.getLeft() - (view.getWidth() - cell.getWidth()) / 2;
                if (smooth) {
                    view.smoothScrollTo(x, 0);
                } else {
                    view.scrollTo(x, 0);
                }
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                view.getResources().getDisplayMetrics());
    }

    private static Calendar startOfDay(Calendar date) {
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    public static class Builder {
        private final Activity activity;
        private final int viewId;
        private final ConfigBuilder config = new ConfigBuilder(this);
        private Calendar start;
        private Calendar end;
        private int datesOnScreen = 5;
        private Calendar defaultDate;
        private CalendarEventsPredicate events;

        /** viewId is the id of the HorizontalCalendarView in the activity's views. */
        public Builder(Activity activity, int viewId) {
            this.activity = activity;
            this.viewId = viewId;
        }

        /** First and last day shown, both included. */
        public Builder range(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder datesNumberOnScreen(int count) {
            this.datesOnScreen = count;
            return this;
        }

        public ConfigBuilder configure() {
            return config;
        }

        /** The day selected at first; today when not given. */
        public Builder defaultSelectedDate(Calendar date) {
            this.defaultDate = date;
            return this;
        }

        public Builder addEvents(CalendarEventsPredicate predicate) {
            this.events = predicate;
            return this;
        }

        public HorizontalCalendar build() {
            if (start == null || end == null) {
                throw new IllegalStateException("range() must be set");
            }
            if (start.after(end)) {
                throw new IllegalStateException("range start is after range end");
            }
            View found = activity.findViewById(viewId);
            if (!(found instanceof HorizontalCalendarView)) {
                throw new IllegalStateException("no HorizontalCalendarView with this id in the activity");
            }
            HorizontalCalendar calendar = new HorizontalCalendar((HorizontalCalendarView) found, this);
            calendar.fill();
            return calendar;
        }
    }

    /** Look of the day cells; end() goes back to the Builder. */
    public static class ConfigBuilder {
        private final Builder builder;
        private String topFormat = "MMM";
        private String middleFormat = "dd";
        private String bottomFormat = "EEE";
        private boolean showTop = true;
        private boolean showBottom = true;
        private int textNormal = Color.LTGRAY;
        private int textSelected = Color.WHITE;
        private Integer middleNormal;
        private Integer middleSelected;

        ConfigBuilder(Builder builder) {
            this.builder = builder;
        }

        public ConfigBuilder formatTopText(String format) {
            this.topFormat = format;
            return this;
        }

        public ConfigBuilder formatMiddleText(String format) {
            this.middleFormat = format;
            return this;
        }

        public ConfigBuilder formatBottomText(String format) {
            this.bottomFormat = format;
            return this;
        }

        public ConfigBuilder showTopText(boolean show) {
            this.showTop = show;
            return this;
        }

        public ConfigBuilder showBottomText(boolean show) {
            this.showBottom = show;
            return this;
        }

        /** Colours of all three texts, unless colorTextMiddle sets the middle one's. */
        public ConfigBuilder textColor(int normal, int selected) {
            this.textNormal = normal;
            this.textSelected = selected;
            return this;
        }

        public ConfigBuilder colorTextMiddle(int normal, int selected) {
            this.middleNormal = normal;
            this.middleSelected = selected;
            return this;
        }

        public Builder end() {
            return builder;
        }

        int middleNormal() {
            return middleNormal != null ? middleNormal : textNormal;
        }

        int middleSelected() {
            return middleSelected != null ? middleSelected : textSelected;
        }
    }
}
