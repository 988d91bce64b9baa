/*
 * Shows each saved search term as a list row and, on a tap, sends a broadcast carrying that term
 * so that a receiver elsewhere can run the search again.
 */
package com.jallemex.seven.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.search.bean.SearchHistoryBean;

import java.util.List;

public class NameSearchHistoryAdapter extends BaseQuickAdapter<SearchHistoryBean, BaseViewHolder> {

    private final Context mContext;

    public NameSearchHistoryAdapter(Context context, int layoutResId, List<SearchHistoryBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchHistoryBean item) {
        helper.setText(R.id.search_name, item.getName());
        // The listener is replaced on every bind, so a recycled row always broadcasts the name of
        // the item it currently shows, not an earlier one.
        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                // The action string and the "name" extra form the contract a receiver must match;
                // changing either one means the broadcast no longer reaches its handler.
                Intent intent = new Intent("picbook.search.broadcast.action");
                intent.putExtra("name", item.getName());
                mContext.sendBroadcast(intent);
            }
        });
    }
}
