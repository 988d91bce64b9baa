/*
 * Binds collection folders into rows showing name, book count and a rounded cover, with one
 * adapter serving two uses chosen by type. When type is 2, a tap hands the folder to the add
 * listener; otherwise it opens MyCollectionListActivity with the folder's id and name. viewDelList
 * toggles isOpen and rebinds every row, and convert then shows the delete icon on every folder not
 * named "默认收藏"; a click on that icon goes to the delete listener. Both listeners are called
 * directly, so the host sets them before rows can be tapped.
 */
package com.jallemex.seven.books.adapter;

import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.seven.R;
import com.jallemex.seven.books.MyCollectionListActivity;
import com.jallemex.seven.books.bean.CollectionThemeList;
import com.jallemex.view.GlideRoundCenterTransform;
import com.jallemex.view.GlideRoundTransform;

import java.util.List;

public class CollectionThemeAdapter extends BaseQuickAdapter<CollectionThemeList, BaseViewHolder> {

    public OnDeleteCollectionListener onDeleteCollectionListener;
    public OnAddCollectionListener onAddCollectionListener;
    /**
     * 2 selects add mode for row taps; any other value opens the folder instead.
     */
    int type;
    private boolean isOpen = false;

    //点击删除点击按钮，切换按钮展示
    public void viewDelList() {
        // Flips delete mode; notifyDataSetChanged reruns convert on every row so the icons appear
        // or vanish.
        if (isOpen) {
            isOpen = false;
        } else {
            isOpen = true;
        }
        notifyDataSetChanged();
    }

    public CollectionThemeAdapter(int layoutResId, List<CollectionThemeList> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CollectionThemeList item) {
        // In delete mode only non-default folders show the icon, and outside it the icon is hidden
        // on every row; both branches set visibility, so a recycled holder never keeps the
        // previous row's state.
        if (isOpen) {
            helper.setVisible(R.id.del, !item.getName().equals("默认收藏"));
        } else helper.setVisible(R.id.del, false);

        ((ImageView) helper.getView(R.id.del)).setOnClickListener(view -> {
            // Bound anew on each convert, so the click reports the item this holder currently
            // shows.
            onDeleteCollectionListener.deleteItem(item);
        });

        helper.itemView.setOnClickListener(view -> {
            if (type == 2)
                onAddCollectionListener.addCollectionItem(item);
            else {
                Intent intent = new Intent(mContext, MyCollectionListActivity.class);
                intent.putExtra("themeId", item.getId());
                intent.putExtra("themeName", item.getName());
                mContext.startActivity(intent);
            }
        });
        helper.setText(R.id.collect_name, item.getName());
        helper.setText(R.id.collect_num, item.getCollectCount() + "本");

        ImageView view = (ImageView) helper.getView(R.id.collect_img);
        // The default folder loads an empty path, so the my_collection error drawable ends up as
        // its fixed picture.
        if (item.getName().equals("默认收藏")) {
            Glide.with(mContext).load("")
                    .transform(new GlideRoundTransform(mContext, 15))
                    .override(240, 240)
                    .error(R.mipmap.my_collection)
                    .skipMemoryCache(true)
                    .into(view);
        } else {
            // Other folders load their own image and fall back to collect_empty; skipMemoryCache
            // makes every bind bypass Glide's memory cache.
            Glide.with(mContext).load(item.getImg())
                    .transform(new GlideRoundCenterTransform(mContext, 15))
                    .override(240, 240)
                    .error(R.mipmap.collect_empty)
                    .skipMemoryCache(true)
                    .into(view);
        }
    }

    public interface OnDeleteCollectionListener {
        void deleteItem(CollectionThemeList deleteThemeItem);
    }

    public void setOnDeleteCollectionListener(OnDeleteCollectionListener onDeleteCollectionListener) {
        this.onDeleteCollectionListener = onDeleteCollectionListener;
    }

    public interface OnAddCollectionListener {
        void addCollectionItem(CollectionThemeList addCollection);
    }

    public void setOnAddCollectionListener(OnAddCollectionListener onAddCollectionListener) {
        this.onAddCollectionListener = onAddCollectionListener;
    }
}
