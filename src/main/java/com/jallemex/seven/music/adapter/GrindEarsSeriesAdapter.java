/*
 * Binds grind-ear module tiles, each showing a cover, a name and an item count, plus a lock on
 * rows past the fourth when the user is not VIP. Tapping a row either opens the VIP prompt
 * activity or asks the running PicBookMusicActivity to show that module's song list. The same
 * position rule decides both the lock and what the click does.
 */
package com.jallemex.seven.music.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.BaseApplication;
import com.jallemex.bean.LearnConfig;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.music.activity.PicBookMusicActivity;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;

import java.util.List;

public class GrindEarsSeriesAdapter extends BaseQuickAdapter<LearnConfig, BaseViewHolder> {

    private final Context context;


    public GrindEarsSeriesAdapter(Context context, int layoutId, List<LearnConfig> listenerPicBooks) {
        super(layoutId, listenerPicBooks);
        this.context = context;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final LearnConfig item) {
        // The position is captured once at bind time and reused by the click listener. Positions 0
        // to 3 are always free, so position 4 is locked for a non-VIP user while position 3 never
        // is.
        final int no = helper.getAdapterPosition();
        if (no > 3) {
            helper.setVisible(R.id.lock, !CommonUtils.isVipUser());
        } else {
            helper.setVisible(R.id.lock, false);
        }
        // The fixed collection module gets a bundled image instead of a remote cover. Its view tag
        // is cleared so that a recycled view later bound to a normal module is not taken as
        // already showing that module's cover.
        if ("我的收藏".equals(item.getModule())) {
            FrescoImageView frescoImageView = helper.getView(R.id.iv_pic);
            FrescoHelper.loadFrescoImage(frescoImageView, null, R.mipmap.collection, false, new Point(250, 250));
            frescoImageView.setTag(null);
        } else {
            FrescoImageView frescoImageView = helper.getView(R.id.iv_pic);
            String value = (String) item.getModulepic();
            String comValue = (String) frescoImageView.getTag();
            // The view tag remembers the cover URL loaded last, so rebinding the same item skips
            // the reload. The appended query asks for a 250 by 250 fill crop, matching the decode
            // size.
            if (value == null || !value.equals(comValue)) {
                value = value + "?x-oss-process=image/resize,m_fill,h_250,w_250";
                FrescoHelper.loadFrescoImage(frescoImageView, value, R.drawable.bg_book_selec, false, new Point(250, 250));
                helper.setTag(R.id.iv_pic, item.getModulepic());
            }
        }
        helper.setTypeface(R.id.series_name, BaseApplication.typeface);
        helper.setText(R.id.series_name, item.getModule());

        final String nameStr = String.format(context.getResources().getString(R.string.grind_series_count), item.getCounts());
        helper.setTypeface(R.id.series_count, BaseApplication.typeface);
        helper.setText(R.id.series_count, nameStr);

        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View view) {
                // Only rows past position 3 check VIP status at tap time, so a user who becomes
                // VIP after binding can open the row even while its lock icon is still shown.
                if (no > 3) {
                    if (!CommonUtils.isVipUser()) {
                        Intent intent = new Intent(mContext, GoVipDialogActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        PicBookMusicActivity.getInstance().switchEnglishSongListFragment(item);
                    }
                } else {
                    PicBookMusicActivity.getInstance().switchEnglishSongListFragment(item);
                }
            }
        });
    }
}
