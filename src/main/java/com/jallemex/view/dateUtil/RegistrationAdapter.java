/*
 * Feeds a calendar grid whose cell count is always a multiple of seven. Cells before day 1 and
 * after the last day are blank, and every other cell shows its day number. Days whose number is a
 * key in map get a green background and white text; otherwise the day equal to sDay is drawn in
 * the main color and the rest in black. The constructor and setInfo take the same four values, and
 * setInfo also refreshes the grid, so it is the way to switch months.
 */
package com.jallemex.view.dateUtil;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallemex.seven.R;

import java.util.Map;

/**
 * 学习日历 Adapter：按星期排列当月日期，标出学习过的日子
 */
public class RegistrationAdapter extends BaseAdapter {

    private final Context context;
    private int days;
    /**
     * Count of blank cells placed before day 1.
     */
    private int week;
    /**
     * Day number drawn in the main color when it has no map entry; a value outside 1..days
     * highlights nothing.
     */
    private int sDay;
    private Map<String, String> map;//键为日期中的日

    public RegistrationAdapter(Context context, int days, int week, int sDay, Map<String, String> map) {
        this.context = context;
        this.days = days;
        this.week = week;
        this.sDay = sDay;
        this.map = map;
    }

    public void setInfo(int days, int week, int sDay, Map<String, String> map) {
        this.days = days;
        this.week = week;
        this.sDay = sDay;
        this.map = map;
        notifyDataSetChanged();
    }

    //整周的格子数
    @Override
    public int getCount() {
        // Rounds the used cells up to whole rows: days 31 and week 5 give (31+5+6)/7*7 = 42 cells,
        // six rows.
        return (days + week + 6) / 7 * 7;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    //格子对应的日，不属于本月为0
    @Override
    public long getItemId(int i) {
        // Cells week..days+week-1 map to days 1..days; with week 3, cell 3 is day 1 and cells 0-2
        // return 0.
        return i >= week && i < days + week ? i - week + 1 : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView day;
        // Recycled cells keep their TextView in the tag, so only new cells inflate the layout and
        // look up the view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_registrationadatper, null);
            day = (TextView) view.findViewById(R.id.day);
            view.setTag(day);
        } else {
            day = (TextView) view.getTag();
        }
        int dayNumber = (int) getItemId(i);
        day.setText(dayNumber == 0 ? "" : dayNumber + "");
        // Map keys are day numbers as plain strings, so day 5 matches the key "5" but not "05".
        if (dayNumber != 0 && map.containsKey(dayNumber + "")) {
            day.setTextColor(ContextCompat.getColor(context, R.color.white));
            day.setBackgroundResource(R.drawable.date_green_selec);
        } else {
            day.setTextColor(ContextCompat.getColor(context, dayNumber == sDay ? R.color.main_color : R.color.black));
            // Clears the background a recycled cell may still carry from a highlighted day.
            day.setBackgroundResource(0);
        }
        return view;
    }
}
