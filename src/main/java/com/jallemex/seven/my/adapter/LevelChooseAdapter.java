/*
 * Feeds a list of integer levels into an AdapterView, showing each level as text in one inflated
 * level_choose_items row. Views are reused through a ViewHolder kept in each row's tag.
 */
package com.jallemex.seven.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallemex.seven.R;

import java.util.List;

/**
 * 级别选择
 */
public class LevelChooseAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Backing data; count, items and row text all read it directly, so its size sets the number of
     * rows.
     */
    private final List<Integer> list;


    public LevelChooseAdapter(Context context, List<Integer> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewInfoHolder = null;

        // A fresh row is inflated and its TextView cached in the tag only when no recycled view is
        // passed; otherwise the cached holder is reused, which skips findViewById.
        if (null == view) {
            viewInfoHolder = new ViewHolder();
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.level_choose_items, null);
            viewInfoHolder.levelName = (TextView) view
                    .findViewById(R.id.levelname);
            view.setTag(viewInfoHolder);
        } else {
            viewInfoHolder = (ViewHolder) view.getTag();
        }
       
        // Appending "" turns the Integer into its decimal text.
        viewInfoHolder.levelName.setText(list.get(position)+"");
        return view;
    }

    private static class ViewHolder {

        TextView levelName;
    }


}
