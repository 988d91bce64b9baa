/*
 * Lists book series. Each row holds a horizontal strip of that series' chapters plus its name,
 * description, view count, cover and a label badge. Tapping a row opens the video series screen
 * when videoFlag is 2 and the book series screen otherwise. Either way it passes the series id,
 * name, description and the originId given to the constructor.
 */
package com.jallemex.seven.books.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.BaseApplication;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.books.BooksVideomainActivity;
import com.jallemex.seven.books.BooksmainActivity;
import com.jallemex.seven.books.bean.SeriesInfo;
import com.jallemex.view.HorizontalListView;
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;

import java.util.List;

public class NewSeriesAdapter extends BaseQuickAdapter<SeriesInfo, BaseViewHolder> {

    private final Context mContext;
    /**
     * Passed unchanged to every series screen opened from this list.
     */
    private final String originId;

    public NewSeriesAdapter(Context context, int layoutResId, List<SeriesInfo> list, String OriginId) {
        super(layoutResId, list);
        this.mContext = context;
        this.originId = OriginId;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SeriesInfo item) {
        // A new chapter adapter is created on each bind, so a recycled row shows the current
        // series' chapters.
        SeriesChapterAdapter mAdapter = new SeriesChapterAdapter(mContext, item.getList());
        HorizontalListView mListView = helper.getView(R.id.chapter_view);
        mListView.setAdapter(mAdapter);

        helper.setTypeface(R.id.chapter_name, BaseApplication.typeface);
        helper.setText(R.id.chapter_name, item.getModule() + "");

        String des = item.getDescrip();
        // The literal text "null" in the data is shown as an empty description.
        if (des != null && des.equals("null")) {
            des = "";
        }
        helper.setText(R.id.descrip, des);

        int e = item.getCounts();
        String counts;
        // Counts of 10000 or more are shown in ten-thousands with one truncated decimal: 123456
        // gives 12 and the digit '3', so the row shows "12.3w".
        if (e >= 10000) {
            counts = e + "";
            counts = e / 10000 + "." + counts.charAt(counts.length() - 4) + "w";
        } else {
            counts = e + "";
        }
        helper.setText(R.id.view_count, counts);


        FrescoImageView image = helper.getView(R.id.series_img);
        String url = item.getModulepic();
        String old = (String) image.getTag();
        // The cover reloads unless the tag already holds the same URL; a null URL always reloads.
        if (null == url || !url.equals(old)) {
            FrescoHelper.loadFrescoImage(image, url, R.drawable.bg_book_selec, false, new Point(100, 100));
            helper.setTag(R.id.series_img, item.getModulepic());
        }

        String type = item.getLabel();
        if (type == null) {
            helper.setVisible(R.id.label_flag, false);
        } else {
            helper.setVisible(R.id.label_flag, true);
            // Labels "1", "2" and "3" pick the hot, new and only icons; any other value hides the
            // badge.
            switch (type) {
                case "1": // hot
                    helper.setImageResource(R.id.label_flag, R.mipmap.hot_icon1);
                    break;
                case "2": // new
                    helper.setImageResource(R.id.label_flag, R.mipmap.new_icon1);
                    break;
                case "3": // only
                    helper.setImageResource(R.id.label_flag, R.mipmap.only_icon1);
                    break;
                default:
                    helper.setVisible(R.id.label_flag, false);
                    break;
            }
        }

        // 系列绘本
        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                Intent mIntent;
                // For videoFlag 2, the label, dubbing value and view count are added for the video
                // screen.
                if (item.getVideoFlag() == 2) {
                    mIntent = new Intent(mContext, BooksVideomainActivity.class);
                    mIntent.putExtra("label", item.getLabel());
                    mIntent.putExtra("dubbing", item.getDubbing());
                    mIntent.putExtra("watchCount", item.getCounts() + "");
                } else {
                    mIntent = new Intent(mContext, BooksmainActivity.class);
                }

                mIntent.putExtra("seriesId", item.getId());
                mIntent.putExtra("seriesNmae", item.getModule());
                mIntent.putExtra("description", item.getDescripDetail());
                mIntent.putExtra("originId", originId);
                // NEW_TASK lets startActivity work from a non-Activity context, and
                // EXCLUDE_FROM_RECENTS keeps the opened task out of the recents list.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(mIntent);
            }
        });
    }
}
