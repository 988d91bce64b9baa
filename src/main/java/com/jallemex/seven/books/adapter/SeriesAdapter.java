/*
 * Binds each SeriesInfo in the list given to the superclass to one row, showing its title,
 * description, view count, cover image, pronunciation badge and label icon. It also sets a click
 * that opens one of two book screens. The originId given to the constructor is stored once and
 * forwarded unchanged with every click, and convert runs each time a row is bound.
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
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;

import java.util.List;

public class SeriesAdapter extends BaseQuickAdapter<SeriesInfo, BaseViewHolder> {

    private final Context mContext;
    private final String originId;

    public SeriesAdapter(Context context, int layoutId, List<SeriesInfo> seriesList, String OriginId) {
        super(layoutId, seriesList);
        this.mContext = context;
        this.originId = OriginId;
    }

    @Override
    protected void convert(BaseViewHolder helper, SeriesInfo item) {

        helper.setTypeface(R.id.chapter_name, BaseApplication.typeface);
        // String concatenation turns a null module into the text "null" instead of throwing.
        String name = "" + item.getModule();
        helper.setText(R.id.chapter_name, name);
        String descrip = item.getDescrip();
        // A description that arrived as the literal string "null" is shown blank, while a real
        // null is passed to setText as is.
        if (descrip != null && descrip.equals("null")) {
            descrip = "";
        }
        helper.setText(R.id.descrip, descrip);
        int counts = item.getCounts();
        String c;
        // Counts of 10000 or more are shown in units of ten thousand with one truncated digit:
        // 123456 becomes the string "123456", substring(2,3) gives "3", 123456/10000 gives 12, so
        // the text is "12.3w"; 10000 gives "1.0w".
        if (counts >= 10000) {
            String string = "" + counts;
            String n = string.substring(string.length() - 4, string.length() - 3);
            c = counts / 10000 + "." + n + "w";
        } else {
            c = "" + counts;
        }
        helper.setText(R.id.view_count, c);
        FrescoImageView view = helper.getView(R.id.series_img);
        String url = item.getModulepic();
        // The cover URL is stored as the view's tag, so rebinding a view whose tag already equals
        // the URL skips the Fresco reload.
        String tag = (String) view.getTag();
        if (tag == null || (url == null || !url.equals(tag))) {
            FrescoHelper.loadFrescoImage(view, url, R.drawable.bg_book_selec, false, new Point(100, 100));
            helper.setTag(R.id.series_img, item.getModulepic());
        }
        // Pronunciation ids "1" and "2" show the same badge; any other value, including null,
        // hides it.
        if (item.getPronunciationId() != null && item.getPronunciationId().equals("1")) {
            helper.setVisible(R.id.pro_type, true);
        } else if (item.getPronunciationId() != null && item.getPronunciationId().equals("2")) {
            helper.setVisible(R.id.pro_type, true);
        } else {
            helper.setVisible(R.id.pro_type, false);
        }

        String label = item.getLabel();
        if (label == null) {
            helper.setVisible(R.id.label_flag, false);
        } else {
            helper.setVisible(R.id.label_flag, true);
            //label: 1:最热 2,最新 3独家
            switch (label) {
                case "1":
                    helper.setImageResource(R.id.label_flag, R.mipmap.hot_icon1);
                    break;
                case "2":
                    helper.setImageResource(R.id.label_flag, R.mipmap.new_icon1);
                    break;
                case "3":
                    helper.setImageResource(R.id.label_flag, R.mipmap.only_icon1);
                    break;
                // An unknown label code hides the flag again after it was made visible above.
                default:
                    helper.setVisible(R.id.label_flag, false);
                    break;
            }
        }

        // The listener is replaced on every bind, so a recycled row always opens the item it
        // currently shows.
        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View view) {
                Intent mIntent;
                // Video flag 2 opens the video reading screen, which also gets label, dubbing and
                // the view count as a string; every other value opens the regular book screen.
                if (item.getVideoFlag() == 2) {
                    //跳转到视频点读界面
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
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not an
                // Activity.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(mIntent);
            }
        });

    }
}
