/*
 * Shows one row per day of reading statistics: sentence count, chapters, reading time and date,
 * all in the application's typeface. The numbers are cut to the text before their decimal point.
 * Reading time goes through change, which turns a millisecond count into hour, minute and second
 * text.
 */
package com.jallemex.seven.books.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.BaseApplication;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.R;
import com.jallemex.seven.books.bean.UseDay;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DataAdapter extends BaseQuickAdapter<UseDay, BaseViewHolder> {
    /**
     * One yyyy-MM-dd formatter, reused for the date of every row.
     */
    private final SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public DataAdapter(int layoutResId, List<UseDay> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UseDay item) {
        String level = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "icanLevel", "1");
        if (level != null) {
            if (Integer.parseInt(level) < 4) {
            }
        }
        helper.setTypeface(R.id.sentence, BaseApplication.typeface);
        helper.setTypeface(R.id.chapter, BaseApplication.typeface);
        helper.setTypeface(R.id.time, BaseApplication.typeface);
        helper.setTypeface(R.id.date, BaseApplication.typeface);
        // The sentence value is multiplied by five and only the text before the dot is kept; for
        // example 3 gives 15.0, which shows as 15.
        Double sen = item.getSentence() * 5.0;
        String sen1 = ("" + sen).substring(0, ("" + sen).indexOf("."));
        helper.setText(R.id.sentence, sen1);
        // The same cut is applied to the chapter value; for example 12.0 shows as 12.
        helper.setText(R.id.chapter, ("" + item.getChapter()).substring(0, ("" + item.getChapter()).indexOf(".")));
        // The stored value is multiplied by ten to get the millisecond count that change expects.
        helper.setText(R.id.time, change(item.getReadCountTime().intValue() * 10));
        helper.setText(R.id.date, sdfTime.format(item.getUseDay()) + "");
    }

    /**
     * Splits milliseconds into parts, drops zero hours and minutes but always prints seconds;
     * 3720000 gives hour 1, min 120000/1000/60 = 2 and sec 0, so 1时2分0秒, while 45000 gives just
     * 45秒.
     */
    private String change(Integer time) {

        String result = "";
        int hour = time / 1000 / 3600; // 以小时为单位
        int min = time % (1000 * 3600) / 1000 / 60; // 加上小时部分不够一小时的分钟数，以分钟为单位
        int sec = time % (1000 * 60) / 1000; // 加上分钟部分不够一分钟的秒数，以秒为单位
        result += (hour > 0) ? hour + "时" : "";
        result += (min > 0) ? min + "分" : "";
        result += sec + "秒";
        return result;
    }

}
