// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView), not served here: wheels for the
// chosen date / time fields, kept inside the builder's range, handing the picked Date to OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] LOWEST = {0, 1, 1, 0, 0, 0};
    private static final int[] HIGHEST = {0, 12, 31, 23, 59, 59};

    private final WheelView[] wheels = new WheelView[6];
    /** Year, month (1-12), day, hour, minute, second. */
    private final int[] value;
    private final int[] min = new int[6];
    private final int[] start;
    private final int[] end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? fields(options.startDate) : new int[]{1900, 1, 1, 0, 0, 0};
        end = options.endDate != null ? fields(options.endDate) : new int[]{2100, 12, 31, 23, 59, 59};
        value = fields(options.date != null ? options.date : Calendar.getInstance());
        initContent("timepicker");
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) {
                View unused = findByName(WHEEL_IDS[i]);
                if (unused != null) {
                    unused.setVisibility(View.GONE);
                }
                continue;
            }
            final int field = i;
            wheels[i] = wheel(WHEEL_IDS[i]);
            wheels[i].setTextXOffset(options.textXOffsets[i]);
            wheels[i].setOnItemSelectedListener(index -> {
                value[field] = min[field] + index;
                update();
            });
        }
        update();
        finishContent();
    }

    private static int[] fields(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    /** Bounds every field by the range (at its edges) and the month's length, then refills the wheels. */
    private void update() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int lo = i == 0 ? start[0] : LOWEST[i];
            int hi = i == 0 ? end[0] : i == 2 ? YearMonth.of(value[0], value[1]).lengthOfMonth() : HIGHEST[i];
            if (atStart) {
                lo = Math.max(lo, start[i]);
            }
            if (atEnd) {
                hi = Math.min(hi, end[i]);
            }
            value[i] = Math.max(lo, Math.min(value[i], hi));
            min[i] = lo;
            atStart &= value[i] == start[i];
            atEnd &= value[i] == end[i];
            if (wheels[i] != null) {
                List<String> items = new ArrayList<>();
                for (int v = lo; v <= hi; v++) {
                    items.add(v + options.labels[i]);
                }
                wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
                wheels[i].setCurrentItem(value[i] - lo);
            }
        }
    }

    @Override
    public void returnData() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                value[i] = min[i] + wheels[i].getCurrentItem();
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(value[0], value[1] - 1, value[2], value[3], value[4], value[5]);
        if (options.timeSelectListener != null) {
            // The View argument is always null here, unlike the library, which passes the view
            // that was clicked.
            options.timeSelectListener.onTimeSelect(calendar.getTime(), null);
        }
    }
}
