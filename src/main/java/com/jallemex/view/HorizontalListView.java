/*
 * Lays out every adapter item side by side in a LinearLayout inside a HorizontalScrollView. Views
 * are reused only as the existing children. setAdapter registers a data-set observer, and both
 * change and invalidate notifications rebuild the row through fillViews. fillViews passes the
 * child at each index back to the adapter as convertView.
 */
package com.jallemex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表，条目由 ListAdapter 提供
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout container;
    private ListAdapter adapter;
    /**
     * A single observer instance is kept so it can be unregistered from the previous adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its width so it can grow past the screen and scroll, and it fills the
        // height.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // Clearing the children before filling keeps views made by the old adapter from being
        // handed to the new one as convertView.
        container.removeAllViews();
        fillViews();
    }

    //按适配器重建条目，已有的子 View 作为 convertView 复用
    private void fillViews() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < container.getChildCount() ? container.getChildAt(i) : null;
            View view = adapter.getView(i, old, container);
            // When the adapter returns a different view, it replaces the old child at the same
            // index, so child order matches positions.
            if (view != old) {
                if (old != null) {
                    container.removeViewAt(i);
                }
                container.addView(view, i);
            }
        }
        // Children beyond the new count are dropped, e.g. 5 children and a count of 3 removes
        // indexes 3 and 4.
        if (container.getChildCount() > count) {
            container.removeViews(count, container.getChildCount() - count);
        }
    }
}
