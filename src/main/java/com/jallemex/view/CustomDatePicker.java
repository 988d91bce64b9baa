/*
 * Builds a bottom-anchored dialog with year, month and day wheels limited to a date range, and
 * returns the confirmed date as a zero-padded "yyyy-MM-dd" string. The constructor parses both
 * bounds into calendars and wires the wheels. Changing the year recomputes the month range, which
 * in turn recomputes the day range; changing the month recomputes the day range. show() sets the
 * wheels in the same year, month, day order, applying each range before its value.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.jallemex.seven.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日滚轮选择弹窗，可选范围为 startDate~endDate（"yyyy-MM-dd HH:mm"），选中后回调 "yyyy-MM-dd"
 */
public class CustomDatePicker {
    private final Dialog datePickerDialog;
    private final NumberPicker yearPicker, monthPicker, dayPicker;
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    /**
     * Only the date part is parsed; DateFormat.parse reads the leading text and ignores anything
     * after the day.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public CustomDatePicker(Context context, final ResultHandler resultHandler, String startDate, String endDate) {
        // If a bound cannot be parsed, the stack trace is printed and that calendar keeps the
        // current date and time from Calendar.getInstance().
        try {
            startCalendar.setTime(sdf.parse(startDate));
            endCalendar.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        yearPicker = (NumberPicker) view.findViewById(R.id.year_picker);
        monthPicker = (NumberPicker) view.findViewById(R.id.month_picker);
        dayPicker = (NumberPicker) view.findViewById(R.id.day_picker);
        // The year range is fixed here. The month and day ranges depend on the selected values and
        // are set in updateMonthRange and updateDayRange.
        yearPicker.setMinValue(startCalendar.get(Calendar.YEAR));
        yearPicker.setMaxValue(endCalendar.get(Calendar.YEAR));
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateMonthRange());
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDayRange());

        datePickerDialog = new Dialog(context, R.style.common_dialog);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setContentView(view);
        Window window = datePickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.picker_cancel).setOnClickListener(v -> datePickerDialog.dismiss());
        view.findViewById(R.id.picker_confirm).setOnClickListener(v -> {
            // Wheel months are 1-based, so the values format directly, e.g. 2021, 3, 5 gives
            // "2021-03-05".
            resultHandler.handle(String.format(Locale.CHINA, "%d-%02d-%02d",
                    yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()));
            datePickerDialog.dismiss();
        });
    }

    //起止年份只能选范围内的月份
    private void updateMonthRange() {
        int year = yearPicker.getValue();
        // Calendar.MONTH is 0-based, hence the +1. For a range of 2020-03-15 to 2022-06-10, the
        // wheel allows months 3-12 in 2020, 1-12 in 2021 and 1-6 in 2022.
        monthPicker.setMinValue(year == startCalendar.get(Calendar.YEAR) ? startCalendar.get(Calendar.MONTH) + 1 : 1);
        monthPicker.setMaxValue(year == endCalendar.get(Calendar.YEAR) ? endCalendar.get(Calendar.MONTH) + 1 : 12);
        // New month bounds can clamp the month value, so the day range is recomputed from the
        // resulting month.
        updateDayRange();
    }

    //按当月天数及起止日期限定可选的日
    private void updateDayRange() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so the calendar points exactly at day 1 of the
        // chosen month. Its actual maximum then gives the month length, e.g. 29 for February 2024.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        boolean isStartMonth = year == startCalendar.get(Calendar.YEAR) && month == startCalendar.get(Calendar.MONTH) + 1;
        boolean isEndMonth = year == endCalendar.get(Calendar.YEAR) && month == endCalendar.get(Calendar.MONTH) + 1;
        // In the example range, March 2020 allows days 15-31 and June 2022 allows days 1-10.
        dayPicker.setMinValue(isStartMonth ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1);
        dayPicker.setMaxValue(isEndMonth ? endCalendar.get(Calendar.DAY_OF_MONTH) : calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * 是否循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        yearPicker.setWrapSelectorWheel(isLoop);
        monthPicker.setWrapSelectorWheel(isLoop);
        dayPicker.setWrapSelectorWheel(isLoop);
    }

    /**
     * 显示弹窗，time 为初始选中日期 "yyyy-MM-dd"
     */
    public void show(String time) {
        Calendar selected = Calendar.getInstance();
        try {
            // If parsing fails, the wheels start from the current date.
            selected.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // NumberPicker clamps setValue to its current min and max, so each wheel's range must be
        // set before its value. A value outside the range ends at that range's nearer end.
        yearPicker.setValue(selected.get(Calendar.YEAR));
        updateMonthRange();
        monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        updateDayRange();
        dayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
