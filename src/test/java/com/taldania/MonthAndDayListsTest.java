/*
 * Checks the month and day adapters inside a bare activity. Each adapter is placed in a tall
 * RecyclerView so every row is bound at once, rows are read by adapter position, and a row counts
 * as highlighted when its text color equals the accent color. scrollThrough shrinks the list so
 * holders are recycled and rebound, which would catch a highlight left on a reused holder. Clicks
 * idle the main looper and lay the list out again before any colors are read.
 */
package com.taldania;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taldania.adapter.AddDatesAdapter;
import com.taldania.adapter.AddMonthAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The month and day lists over Utility's lists, with today highlighted.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthAndDayListsTest {

    /**
     * Fields are built for each test instance, so every test gets its own activity, and the accent
     * color is read from that activity's resources.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final int accent = activity.getResources().getColor(R.color.colorAccent);

    private RecyclerView show(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // A 1000 by 20000 layout binds every row, so each position has a holder to read.
        size(list, 20000);
        return list;
    }

    private static void size(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, height);
    }

    /** Scrolls a short list to its end and back, so rows are bound into recycled holders. */
    private static void scrollThrough(RecyclerView list) {
        // At a height of 100 only a few rows fit, so jumping to the end and back forces holders to
        // be recycled and bound to other positions. The final tall layout binds every row again.
        size(list, 100);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        size(list, 100);
        list.scrollToPosition(0);
        size(list, 100);
        size(list, 20000);
    }

    private TextView text(RecyclerView list, int row, int id) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private void click(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(activity.getMainLooper()).idle();
        size(list, 20000);
    }

    private void assertHighlighted(RecyclerView list, int row) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Exactly one row, the given one, may carry the accent color. The message names the
            // row that breaks this.
            assertEquals("row " + i, i == row, accent == text(list, i, R.id.tv_month_name).getCurrentTextColor());
        }
    }

    @Test
    public void monthListHighlightsThisMonthAndReportsTheTappedOne() {
        // A one-element array lets the lambda record the reported position. The listener gets a
        // one-based month, so tapping row 3 (April) reports 4, hence later + 1.
        int[] picked = {0};
        RecyclerView list = show(new AddMonthAdapter(activity, position -> picked[0] = position));
        // Calendar.MONTH is zero-based, which matches the row index.
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH);

        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(new SimpleDateFormat("MMM").format(new Date()), text(list, thisMonth, R.id.tv_month_name).getText().toString());
        assertEquals(accent, text(list, thisMonth, R.id.tv_month_name).getCurrentTextColor());
        assertNotEquals(accent, text(list, (thisMonth + 1) % 12, R.id.tv_month_name).getCurrentTextColor());
        scrollThrough(list);
        assertHighlighted(list, thisMonth);

        // A later month than this one (in December, this one): only it stays highlighted.
        int later = Math.min(thisMonth + 1, 11);
        click(list, later);
        assertEquals(later + 1, picked[0]);
        assertHighlighted(list, later);
    }

    @Test
    public void dayListShowsTheMonthsDaysWithTodayHighlighted() {
        Calendar today = Calendar.getInstance();
        // AddDatesAdapter takes a one-based month, hence MONTH + 1. Today's row is the day of the
        // month minus one, so the 15th is row 14.
        RecyclerView list = show(new AddDatesAdapter(activity, today.get(Calendar.MONTH) + 1));
        int row = today.get(Calendar.DAY_OF_MONTH) - 1;

        // There is one row per day of the current month, 28 to 31.
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getItemCount());
        assertEquals(new SimpleDateFormat("dd").format(today.getTime()), text(list, row, R.id.tv_month_name).getText().toString());
        assertEquals(new SimpleDateFormat("EEE").format(today.getTime()), text(list, row, R.id.tv_day_name).getText().toString());
        assertEquals(accent, text(list, row, R.id.tv_month_name).getCurrentTextColor());
        // When today is row 0, row 1 is compared instead, so the row checked for no highlight is
        // never today's.
        assertNotEquals(accent, text(list, row == 0 ? 1 : 0, R.id.tv_month_name).getCurrentTextColor());
        scrollThrough(list);
        assertHighlighted(list, row);

        // On the month's last day, later equals today's row, so the click keeps the highlight
        // where it was.
        int later = Math.min(row + 1, list.getAdapter().getItemCount() - 1);
        click(list, later);
        assertHighlighted(list, later);
    }
}
