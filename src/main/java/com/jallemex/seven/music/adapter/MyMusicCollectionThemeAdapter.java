/*
 * Binds the user's music collection themes: each row shows the theme name, a count with a fixed
 * suffix and a rounded cover loaded with Glide. Tapping a row asks PicBookMusicActivity to open
 * that theme's collected music.
 */
package com.jallemex.seven.music.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.seven.R;
import com.jallemex.seven.books.bean.CollectionThemeList;
import com.jallemex.seven.music.activity.PicBookMusicActivity;
import com.jallemex.view.GlideRoundCenterTransform;
import com.jallemex.view.GlideRoundTransform;

import java.util.List;

public class MyMusicCollectionThemeAdapter extends BaseQuickAdapter<CollectionThemeList, BaseViewHolder> {


    public MyMusicCollectionThemeAdapter(int layoutId, List<CollectionThemeList> collectionThemeLists) {
        super(layoutId, collectionThemeLists);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final CollectionThemeList item) {
        helper.setText(R.id.collect_name, item.getName());
        helper.setText(R.id.collect_num, item.getCollectCount() + "本");
        ImageView viewById = helper.getView(R.id.collect_img);
        // The default theme loads an empty URL, so the bundled error image is what shows. Its tag
        // is cleared so that a recycled row bound later to another theme reloads its cover.
        if (item.getName().equals("默认收藏")) {
            Glide.with(mContext).load("").transform(new GlideRoundTransform(mContext, 15)).skipMemoryCache(true).override(240, 240).error(R.mipmap.my_collection).into(viewById);
            helper.setTag(R.id.collect_img, null);
        } else {
            String value = (String) viewById.getTag();
            // The load is skipped when the view tag already holds this cover URL; a null image URL
            // always reloads.
            if (item.getImg() == null || !item.getImg().equals(value)) {
                Glide.with(mContext).load(item.getImg()).transform(new GlideRoundCenterTransform(mContext, 15)).skipMemoryCache(true).override(240, 240).error(R.mipmap.collect_empty).into(viewById);
                helper.setTag(R.id.collect_img, item.getImg());
            }
        }
        helper.itemView.setOnClickListener(view -> PicBookMusicActivity.getInstance().switchCollectGrindMusicFragment(item));
    }
}
