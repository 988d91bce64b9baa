/*
 * Lays out one month as a grid of weekly cells and highlights the days found in a sign-in map. The
 * constructor picks the cell count from the number of days and the leading offset, then
 * getEveryDay maps each cell to a day number, with 0 for blank cells. getView draws each cell's
 * number and paints it green when that day is a value in the map. setSignInDay adds a day and
 * redraws.
 */
package com.jallemex.seven.my.adapter;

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
 * 签到列表 Adapter
 */

public class SignInAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Number of blank cells before day 1; getEveryDay puts day 1 at this cell index.
     */
    private final int week;
    private final int days;
    /**
     * Number of grid cells, a whole number of weeks.
     */
    private int countRow;
    private int[] dayNumber;
    /**
     * Keys are day numbers as strings and values are the same days as ints; highlighting checks
     * the values.
     */
    private final Map<String, Integer> map;

    public SignInAdapter(Context context, int days, int week, Map<String, Integer> map) {
        this.context = context;
        this.days = days;
        this.week = week;
        this.map = map;
        // Picks the fewest whole weeks that hold week + days cells. With 31 days and week 5 that
        // is 36 cells, so 42; with 28 days and week 0 it is exactly 28. Any other days value
        // leaves countRow at 0 and the grid empty.
        if (days == 28) {
            if (week == 0) {
                countRow = 28;
            } else {
                countRow = 35;
            }
        } else if (days == 29) {
            countRow = 35;
        } else if (days == 30) {
            if (week == 6) {
                countRow = 42;
            } else {
                countRow = 35;
            }
        } else if (days == 31) {
            if (week >= 5) {
                countRow = 42;
            } else {
                countRow = 35;

            }
        }
        // Must run after countRow is set, since the array is sized from it.
        getEveryDay();
    }

    public void setSignInDay(int day) {
        // The key equals the value, so marking a day twice leaves one entry; notifyDataSetChanged
        // redraws the highlight.
        map.put(day + "", day);
        notifyDataSetChanged();
    }

    public Map<String, Integer> getSignDay() {
        // Returns the same map the adapter reads, so changes made through it affect highlighting
        // on the next redraw.
        return map;
    }

    @Override
    public int getCount() {
        return countRow;
    }

    @Override
    public String getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the cell's day number, so every blank cell shares id 0.
        return dayNumber[i];
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_registrationadatper, null);
            holder = new ViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Blank cells, holding 0, show no text.
        holder.day.setText(dayNumber[i] == 0 ? "" : dayNumber[i]+"");
        // containsValue scans the map's values for the cell's day.
        if (map.containsValue(dayNumber[i])) {
            holder.day.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.day.setBackgroundResource(R.drawable.date_green_selec);
        } else {
            holder.day.setTextColor(ContextCompat.getColor(context, R.color.black));
            // A resource id of 0 removes the background, so a recycled cell loses an earlier
            // highlight.
            holder.day.setBackgroundResource(0);
        }
        return view;
    }

    //计算当月每个格子对应的日期，不属于本月的格子为0
    private void getEveryDay() {
        dayNumber = new int[countRow];
        for (int i = 0; i < countRow; i++) {
            // With week 3 and 30 days (35 cells), cells 0 to 2 stay 0, cell 3 becomes 1, cell 32
            // becomes 30, and cells 33 and 34 stay 0.
            if (i < days + week && i >= week) {
                dayNumber[i] = i - week + 1;
                continue;
            }
            dayNumber[i] = 0;
        }

    }


    private static class ViewHolder {
        private final TextView day;

        public ViewHolder(View v) {

            // Looks the day TextView up once per inflated cell; getView reuses it through the tag.
            day = (TextView) v.findViewById(R.id.day);
        }
    }


}
