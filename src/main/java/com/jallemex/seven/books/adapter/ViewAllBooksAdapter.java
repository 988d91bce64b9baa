/*
 * Lists series books as selectable rows, highlighting the one whose id matches the stored
 * "currentBookId" preference and reporting taps, by adapter position, to a single listener set
 * from outside.
 */
package com.jallemex.seven.books.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.BaseApplication;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.R;
import com.jallemex.seven.music.bean.SeriesBookV2;

import java.util.List;

/**
 * @des 查询所有课程适配器
 */
public class ViewAllBooksAdapter extends BaseQuickAdapter<SeriesBookV2, BaseViewHolder> {

    /**
     * Called without a null check on every row tap, so it must be set before the list can be
     * tapped.
     */
    private OnChooseContentListener onChooseContentListener;

    public ViewAllBooksAdapter(int layoutId, List<SeriesBookV2> list) {
        super(layoutId, list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SeriesBookV2 item) {

        helper.setText(R.id.diccontent, item.getName());
        helper.getView(R.id.one_diccontent).setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_content));
        helper.setTextColor(R.id.diccontent, ContextCompat.getColor(mContext, R.color.un_edit));
        String currentId = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "currentBookId", "");

        // Both branches set the background and text colour because rows are recycled and would
        // otherwise keep an earlier item's highlight.
        if (currentId != null && currentId.equals(item.getId())) {
            helper.getView(R.id.one_diccontent).setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_content_choose));
            helper.setTextColor(R.id.diccontent, ContextCompat.getColor(mContext, R.color.white));
        } else {
            helper.getView(R.id.one_diccontent).setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_content));
            helper.setTextColor(R.id.diccontent, ContextCompat.getColor(mContext, R.color.un_edit));
        }

        // Captured at bind time, so the listener gets the position the row had when it was last
        // bound.
        final int adapterPosition = helper.getAdapterPosition();
        helper.itemView.setOnClickListener(view -> onChooseContentListener.changeChooseBook(adapterPosition));
    }

    public void setOnChooseContentListener(OnChooseContentListener onChooseContentListener) {
        this.onChooseContentListener = onChooseContentListener;
    }

    /**
     * The receiver decides what choosing a book means; this adapter passes only the position.
     */
    public interface OnChooseContentListener {
        void changeChooseBook(int pos);
    }
}
