/*
 * Lists IcanCashLog entries, showing each amount and, when present, the creation date as
 * year-month-day.
 */
package com.jallemex.seven.my.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.seven.R;
import com.jallemex.seven.my.bean.IcanCashLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InviterOrderListAdapter extends BaseQuickAdapter<IcanCashLog, BaseViewHolder> {
    /**
     * Date-only pattern shared across rows.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public InviterOrderListAdapter(Context context, int layoutResId, List<IcanCashLog> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final IcanCashLog item) {

        helper.setText(R.id.amount, "" + item.getAmount());
        Date date = item.getCtime();
        // With no creation date, sign_date is not set and keeps whatever text the view already
        // holds.
        if(date!=null){

            helper.setText(R.id.sign_date, sdf.format(date));
        }
    }
}
