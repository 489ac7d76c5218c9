// Stand-in for HorizontalCalendar's HorizontalCalendarView: the strip's view in a layout, a
// HorizontalScrollView holding one horizontal row of day cells, filled by HorizontalCalendar.
// Reads no XML attributes of its own.
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalCalendarView extends HorizontalScrollView {
    private final LinearLayout strip;

    public HorizontalCalendarView(Context context) {
        this(context, null);
    }

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The row of day cells, oldest day first. */
    LinearLayout strip() {
        return strip;
    }
}
