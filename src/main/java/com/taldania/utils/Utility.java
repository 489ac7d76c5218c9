/*
 * Builds new lists for the month and day pickers on each call. It starts from a Calendar at today,
 * moves it to day 1, then steps through months or days and formats each date in the default
 * locale.
 */
package com.taldania.utils;

import com.taldania.model.MonthName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Lists for the month and day pickers, in the default locale.
 */
public class Utility {

    /**
     * The twelve months by their "MMM" names, January first.
     */
    public static ArrayList<MonthName> getmonthname() {
        ArrayList<MonthName> months = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set before the month changes. Calendar is lenient, so on the 31st, setting
        // February would roll over into March and a month name would repeat.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.getDefault());
        // Months 0 to 11 are Calendar.JANUARY to DECEMBER.
        for (int month = 0; month < 12; month++) {
            calendar.set(Calendar.MONTH, month);
            months.add(new MonthName(format.format(calendar.getTime()), false));
        }
        return months;
    }

    /**
     * The days of a month (1-based) of this year: date_name "01", "02" ... and day_name "Mon" ...
     */
    public static ArrayList<HashMap<String, String>> getdateListFromMonth(int month) {
        ArrayList<HashMap<String, String>> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Day 1 is set first for the same rollover reason. The month - 1 step turns the 1-based
        // month into Calendar's 0-based one, so 2 means February.
        calendar.set(Calendar.MONTH, month - 1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        // The number of days depends on the current year. For example, month 2 in a leap year
        // gives 29 entries.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            HashMap<String, String> date = new HashMap<>();
            date.put("date_name", dateFormat.format(calendar.getTime()));
            date.put("day_name", dayFormat.format(calendar.getTime()));
            dates.add(date);
        }
        return dates;
    }
}
