// Stand-in for Android-PickerView's TimePickerView: year/month(/day) NumberPickers in a dialog.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerView extends BasePickerView {

    public enum Type { YEAR_MONTH_DAY, YEAR_MONTH }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Type type;
    private final int startYear;
    private final int endYear;
    private int year;
    private int month;
    private int day;
    private boolean cyclic = true;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;
    private OnTimeSelectListener listener;

    /**
     * The isCenterLabel argument is ignored, and this stub shows no year, month or day labels
     * beside its wheels, unlike the library, which draws such labels.
     */
    public TimePickerView(Context context, Type type, boolean isCenterLabel, int startYear, int endYear) {
        super(context);
        this.type = type;
        this.startYear = startYear;
        this.endYear = endYear;
        setTime(new Date());
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        refresh();
    }

    /** The picked day at 00:00; YEAR_MONTH gives the 1st of the month. */
    public Date getTime() {
        clamp();
        return new GregorianCalendar(year, month - 1, type == Type.YEAR_MONTH ? 1 : day).getTime();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        refresh();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onTimeSelect(getTime(), null);
        }
        dismiss();
    }

    @Override
    protected View createContent() {
        LinearLayout row = new LinearLayout(context);
        yearWheel = wheel(row);
        yearWheel.setOnValueChangedListener((p, o, n) -> { year = n; refresh(); });
        monthWheel = wheel(row);
        monthWheel.setOnValueChangedListener((p, o, n) -> { month = n; refresh(); });
        if (type == Type.YEAR_MONTH_DAY) {
            dayWheel = wheel(row);
            dayWheel.setOnValueChangedListener((p, o, n) -> day = n);
        }
        refresh();
        return row;
    }

    private NumberPicker wheel(LinearLayout row) {
        // The wheels are platform NumberPickers here, not the library's own WheelView.
        NumberPicker wheel = new NumberPicker(context);
        row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void clamp() {
        year = Math.max(startYear, Math.min(endYear, year));
        month = Math.max(1, Math.min(12, month));
        int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(1, Math.min(days, day));
    }

    private void refresh() {
        clamp();
        if (yearWheel == null) {
            return;
        }
        set(yearWheel, startYear, endYear, year);
        set(monthWheel, 1, 12, month);
        if (dayWheel != null) {
            set(dayWheel, 1, new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH), day);
        }
    }

    private void set(NumberPicker wheel, int min, int max, int value) {
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(cyclic);
    }
}
