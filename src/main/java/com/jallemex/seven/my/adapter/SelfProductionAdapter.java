/*
 * Shows MyProduction entries with title, cover image, a skill badge and a completion line, and
 * opens NewTaskDetailActivity for the tapped entry. The cover is reloaded only when it differs
 * from the URL stored in the image view's tag, which avoids reloading the same picture when a
 * recycled row is bound again. The completion line joins the formatted release time with one score
 * when a positive one exists.
 */
package com.jallemex.seven.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.my.bean.MyProduction;
import com.jallemex.seven.task.NewTaskDetailActivity;
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class SelfProductionAdapter extends BaseQuickAdapter<MyProduction, BaseViewHolder> {
    /**
     * This private field hides the inherited mContext; the click handler uses this one.
     */
    private final Context mContext;

    public SelfProductionAdapter(Context context, int layoutResId, List<MyProduction> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MyProduction item) {

        helper.setText(R.id.chapter_name, item.getTaskTitle());
        String cover = item.getCover();
        FrescoImageView hashImage = helper.getView(R.id.chapter_image);
        // The tag holds the cover URL last loaded into this view. A row whose cover equals the tag
        // skips loading; a null cover always goes through the load.
        String tag = (String) hashImage.getTag();
        if (cover == null || !cover.equals(tag)) {
            // The query string asks the image server for a 150 by 150 filled resize of the cover.
            String imageUrl = cover + "?x-oss-process=image/resize,m_fill,h_150,w_150";
            FrescoHelper.loadFrescoImage(helper.getView(R.id.chapter_image), imageUrl, R.drawable.bg_book, false, new Point(300, 250));
            // Storing the raw cover, not imageUrl, keeps the comparison above against getCover().
            helper.setTag(R.id.chapter_image, cover);
        }
        // The flag is a Boolean that may be null; null counts as false and hides the badge.
        if(item.getSkilledTagStatus()!=null && item.getSkilledTagStatus()){
            helper.setImageResource(R.id.type_pic,R.mipmap.skill_tag);
            helper.setVisible(R.id.type_pic,true);
        }else{
            helper.setVisible(R.id.type_pic,false);
        }
        if (item.getComplate_release_time() != null) {

            // A new formatter is made on each bind for the month-day time pattern.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

            String s = dateFormat.format(item.getComplate_release_time());


            // The teacher score wins over the system score, and only a positive score is appended.
            // With teacher score 0 and combined score 85, the text is the time followed by "
            // 系统评分:85" (system score).
            if(item.getTeacherScore()>0){
                s+="   老师评分:"+item.getTeacherScore();
            }else if(item.getCombinedScore()>0){
                  s+="   系统评分:"+item.getCombinedScore();

            }
            helper.setText(R.id.complete_date,s);
        } else {
            // Clearing the text stops a recycled row from showing another entry's time.
            helper.setText(R.id.complete_date,"");
        }

        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                Intent intent = new Intent(mContext, NewTaskDetailActivity.class);
                // The detail screen is keyed by the entry id and opened in "learn" mode.
                intent.putExtra("taskStudentId", item.getId());
                intent.putExtra("taskType","learn");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
            }
        });

    }


}
