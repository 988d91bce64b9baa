/*
 * Binds each ShowBean in a recycler list to a row showing a round avatar, name, age, rating, watch
 * count, a cover image, a blurred full-width copy of that cover and a play button.
 * BaseQuickAdapter calls convert once per visible position, so the same row views are reused for
 * different items. Each image view keeps the URL it last loaded in its tag, which lets convert
 * skip reloading when a reused row shows the same item again. Tapping play opens
 * ShareShowPageActivity with the item's identifiers as extras.
 */
package com.jallemex.seven.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.BaseApplication;
import com.jallemex.bean.ShowBean;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.task.ShareShowPageActivity;
import com.jallemex.view.GlideRoundTransform;
import com.jallemex.view.RoundedImageView;
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;
import com.jallemex.view.util.DensityUtil;

import java.text.NumberFormat;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class RecommendViewAdapter extends BaseQuickAdapter<ShowBean, BaseViewHolder> {
    /**
     * Used for image loading, screen width lookup and starting the detail activity; it may not be
     * an Activity, which is why the launch intent sets FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context mContext;

    public RecommendViewAdapter(Context mContext, int layoutResId, List<ShowBean> list) {
        super(layoutResId, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShowBean item) {
        RoundedImageView userCov = (RoundedImageView) helper.getView(R.id.user_cov);
        helper.setTypeface(R.id.user_name, BaseApplication.typeface);
        helper.setTypeface(R.id.age, BaseApplication.typeface);
        helper.setTypeface(R.id.watch_count, BaseApplication.typeface);
        helper.setTypeface(R.id.comment_level, BaseApplication.typeface);

        String avar = item.getAvar();
        String tag = (String) userCov.getTag();
        // A null avatar URL always triggers a load, so Glide falls back to the img_boy error
        // image; a URL equal to the stored tag means the avatar is already shown.
        if (avar == null || !avar.equals(tag)) {
            // Both caches are bypassed, so every load fetches again; the image is decoded at
            // 120x120 before rounding.
            Glide.with(mContext).load(avar).transform(new GlideRoundTransform(mContext)).diskCacheStrategy(DiskCacheStrategy.NONE).override(120, 120).error(R.mipmap.img_boy).skipMemoryCache(true).into(userCov);
            // The tag is set only after a load starts, so it always holds the URL last requested
            // for this view.
            helper.setTag(R.id.user_cov, item.getAvar());
        }

        helper.setText(R.id.user_name, item.getRealname());

        helper.setText(R.id.age, item.getAge() + "岁");
        if (item.getAge() == 0) {
            helper.setText(R.id.age, "0岁");
        }

        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        //设置最大的小数位数为1
        numberFormat.setMaximumFractionDigits(1);

        // Formats with the default locale and at most one decimal, so a level of 4.36 shows as
        // "4.4" and 5.0 shows as "5".
        helper.setText(R.id.comment_level, "观众评分：" + numberFormat.format(item.getCommentLevel()) + "分");

        helper.setText(R.id.watch_count, item.getWatchCount() + "人观看并评分");

        // Unlike the avatar and blur views, a null cover skips the load and leaves the previous
        // image and tag in place.
        if (item.getCover() != null && !item.getCover().equals(helper.getView(R.id.show_view).getTag())) {
            FrescoHelper.loadFrescoImage(((FrescoImageView) helper.getView(R.id.show_view)), item.getCover(), R.drawable.bg_book_selec, false);
            helper.getView(R.id.show_view).setTag(
                    item.getCover());
        }
        ImageView show_blur = ((ImageView) helper.getView(R.id.show_blur));

        // Makes the blur view full screen width with a fixed aspect ratio; for example 1080 px
        // wide gives a height of (int)(1080 / 2.02) = 534.
        int dimen = (int) DensityUtil.getWidthInPx(mContext);
        ViewGroup.LayoutParams layoutParams1 = show_blur.getLayoutParams();
        layoutParams1.height = (int) (dimen / 2.02);
        layoutParams1.width = dimen;
        String cover = item.getCover();
        String tag1 = (String) show_blur.getTag();

        if (cover == null || !cover.equals(tag1)) {
            // BlurTransformation takes a radius of 24 and a downsampling factor of 8, so the image
            // is shrunk before blurring.
            Glide.with(mContext).load(cover).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new BlurTransformation(mContext, 24, 8)).into(show_blur);
            helper.setTag(R.id.show_blur, cover);
        }

        ((ImageView) helper.getView(R.id.play)).setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View view) {
                Intent intent = new Intent(mContext, ShareShowPageActivity.class);
                // ShareShowPageActivity reads its data from these extra keys, so they must match
                // the names it reads.
                intent.putExtra("taskStudentId", item.getTaskStudentId());
                intent.putExtra("realname", item.getRealname());
                intent.putExtra("schoolName", item.getSchool());
                intent.putExtra("schoolCover", item.getSchoolCover());
                intent.putExtra("typeId", item.getTypeId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
            }
        });
    }
}
