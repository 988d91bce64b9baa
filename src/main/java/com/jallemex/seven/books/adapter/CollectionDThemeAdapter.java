/*
 * Binds collection themes to list rows: name, count with a suffix, and a 240×240 thumbnail loaded
 * with Glide without memory caching. The row whose name equals a fixed default label uses
 * GlideRoundTransform and a different error image from the other rows. Tapping a row hands its
 * item to the listener registered through setOnAddCollectionListener.
 */
package com.jallemex.seven.books.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.seven.R;
import com.jallemex.seven.books.bean.CollectionThemeList;
import com.jallemex.view.GlideRoundCenterTransform;
import com.jallemex.view.GlideRoundTransform;

import java.util.List;

public class CollectionDThemeAdapter extends BaseQuickAdapter<CollectionThemeList, BaseViewHolder> {

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    public OnAddCollectionListener onAddCollectionListener;

    public CollectionDThemeAdapter(int layoutResId, List<CollectionThemeList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CollectionThemeList item) {
        helper.setText(R.id.collect_name,item.getName());
        helper.setText(R.id.collect_num,item.getCollectCount()+"本");
        ImageView img=helper.getView(R.id.collect_img);
        // getName() must not be null here, because equals is called on it; only an exact match
        // takes the default branch.
        if (item.getName().equals("默认收藏")){
            Glide.with(mContext).load("")
                    .transform(new GlideRoundTransform(mContext,10))
                    .override(240,240)
                    .error(R.mipmap.my_collection)
                    .skipMemoryCache(true)
                    .into(img);
        }else {
            Glide.with(mContext).load(item.getImg())
                    .transform(new GlideRoundCenterTransform(mContext, 10))
                    .override(240,240)
                    .error(R.mipmap.collect_empty)
                    .skipMemoryCache(true)
                    .into(img);
        }
        // Each tap passes the bound theme to the listener, which decides what adding to it means.
        helper.itemView.setOnClickListener(view -> onAddCollectionListener.addCollectionItem(item));

    }

    public void setOnAddCollectionListener(OnAddCollectionListener onAddCollectionListener) {
        this.onAddCollectionListener = onAddCollectionListener;
    }

    /**
     * Callback through which the screen receives the theme the user picked.
     */
    public interface OnAddCollectionListener{
        void addCollectionItem(CollectionThemeList theme);
    }
}
