/*
 * Shows a list of dictionary entries as toggleable items, drawing each one selected or unselected
 * by whether its id is a key in the shared chooseMap. A click flips the item's look based on its
 * current text color, then reports the id to the listener as added or removed. The adapter never
 * writes chooseMap itself, so the map must be updated elsewhere for rebinding to show clicks.
 */
package com.jallemex.seven.search.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.bean.SearchDictionaryContent;
import com.jallemex.seven.R;

import java.util.List;
import java.util.Map;

public class SearchDicContentAdapter extends BaseQuickAdapter<SearchDictionaryContent, BaseViewHolder> {
    /**
     * Stays null until setOnChooseContentListener is called, so it must be set before any item is
     * clicked.
     */
    private OnChooseContentListener onChooseContentListener;
    //已选中的条件，行重新绑定时照它画选中状态
    private final Map<String, String> chooseMap;

    public interface OnChooseContentListener {
        //选择添加进去筛选条内
        public void changeChooseAddContent(String id);

        //选择移除出筛选条内
        public void changeChooseRemoveContent(String id);
    }

    public SearchDicContentAdapter(int layoutResId, List<SearchDictionaryContent> data, Map<String, String> chooseMap) {
        super(layoutResId, data);
        this.chooseMap = chooseMap;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchDictionaryContent item) {
        helper.setText(R.id.diccontent, item.getName());
        // Only key presence matters; the map's values are never read here.
        boolean chosen = chooseMap.containsKey(item.getId());
        helper.getView(R.id.one_diccontent).setBackground(ContextCompat.getDrawable(mContext, chosen ? R.drawable.bg_search_content_choose : R.drawable.bg_search_content));
        helper.setTextColor(R.id.diccontent, ContextCompat.getColor(mContext, chosen ? R.color.white : R.color.un_edit));
        helper.itemView.setOnClickListener(v -> {
            TextView textView = helper.getView(R.id.diccontent);
            // The state comes from the drawn text color, not from chooseMap. un_edit means
            // unselected; any other color takes the remove branch.
            int currentTextColor = textView.getCurrentTextColor();
            if (currentTextColor == ContextCompat.getColor(mContext, R.color.un_edit)) {
                helper.getView(R.id.one_diccontent).setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_content_choose));
                helper.setTextColor(R.id.diccontent, ContextCompat.getColor(mContext, R.color.white));

                onChooseContentListener.changeChooseAddContent(item.getId());
            } else {
                helper.getView(R.id.one_diccontent).setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_search_content));
                helper.setTextColor(R.id.diccontent, ContextCompat.getColor(mContext, R.color.un_edit));

                onChooseContentListener.changeChooseRemoveContent(item.getId());
            }
        });

    }

    /**
     * Rebinds every row from chooseMap, so after the map is cleared all rows draw unselected.
     */
    public void setResetData() {
        notifyDataSetChanged();
    }

    public void setOnChooseContentListener(OnChooseContentListener onChooseContentListener) {
        this.onChooseContentListener = onChooseContentListener;
    }
}
