/*
 * Binds the entry tiles of the picture-book listening home: each tile shows an image and a name.
 * Tapping a tile routes by the item id to one of three PicBookMusicActivity screens.
 */
package com.jallemex.seven.music.adapter;

import android.graphics.Point;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.BaseApplication;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.music.activity.PicBookMusicActivity;
import com.jallemex.seven.music.bean.ListenerPicBook;
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;

import java.util.List;

public class OnlinePicBookListAdapter extends BaseQuickAdapter<ListenerPicBook, BaseViewHolder> {

    public OnlinePicBookListAdapter(int layoutId, List<ListenerPicBook> listenerPicBooks) {
        super(layoutId, listenerPicBooks);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final ListenerPicBook item) {
        FrescoImageView frescoImageView = helper.getView(R.id.listen_pic);
        // No URL is passed here. The item's image source goes in the slot that
        // GrindEarsSeriesAdapter uses for a bundled drawable, decoded at 300 by 250.
        FrescoHelper.loadFrescoImage(frescoImageView, null, item.getImageSrc(), false, new Point(300, 250));
        helper.setTypeface(R.id.listen_name, BaseApplication.typeface);
        helper.setText(R.id.listen_name, item.getName());
        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View view) {
                // The id "myCollect" opens the collection theme chooser and "myVoice" opens the
                // voice book chooser; any other id opens the series book chooser. The literal is
                // compared first, so a null id falls through to the series branch.
                if ("myCollect".equals(item.getId())) {
                    PicBookMusicActivity.getInstance().switchChooseThemeFragment(item);
                } else if ("myVoice".equals(item.getId())) {
                    PicBookMusicActivity.getInstance().switchChooseMusicBookFragment(item);
                } else {
                    PicBookMusicActivity.getInstance().switchChooseMusicSBookFragment(item);
                }
            }
        });
    }
}
