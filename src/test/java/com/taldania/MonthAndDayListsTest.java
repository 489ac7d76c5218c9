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
 * J33: the month and day lists over Utility's lists, with today highlighted.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthAndDayListsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final int accent = activity.getResources().getColor(R.color.colorAccent);

    private RecyclerView show(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    private TextView text(RecyclerView list, int row, int id) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void monthListHighlightsThisMonthAndReportsTheTappedOne() {
        int[] picked = {0};
        RecyclerView list = show(new AddMonthAdapter(activity, position -> picked[0] = position));
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH);

        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(new SimpleDateFormat("MMM").format(new Date()), text(list, thisMonth, R.id.tv_month_name).getText().toString());
        assertEquals(accent, text(list, thisMonth, R.id.tv_month_name).getCurrentTextColor());
        assertNotEquals(accent, text(list, (thisMonth + 1) % 12, R.id.tv_month_name).getCurrentTextColor());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(3, picked[0]);
    }

    @Test
    public void dayListShowsTheMonthsDaysWithTodayHighlighted() {
        Calendar today = Calendar.getInstance();
        RecyclerView list = show(new AddDatesAdapter(activity, today.get(Calendar.MONTH) + 1));
        int row = today.get(Calendar.DAY_OF_MONTH) - 1;

        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getItemCount());
        assertEquals(new SimpleDateFormat("dd").format(today.getTime()), text(list, row, R.id.tv_month_name).getText().toString());
        assertEquals(new SimpleDateFormat("EEE").format(today.getTime()), text(list, row, R.id.tv_day_name).getText().toString());
        assertEquals(accent, text(list, row, R.id.tv_month_name).getCurrentTextColor());
        assertNotEquals(accent, text(list, row == 0 ? 1 : 0, R.id.tv_month_name).getCurrentTextColor());
    }
}
