/*
 * Binds one chapter row of a video list and keeps the "currentVideoId" and "currentPlayBookId"
 * preferences in step with what plays. Binding row 0 while no usable video id is stored starts the
 * first chapter, and tapping a row's image switches to that chapter. Both paths store the ids,
 * then send a "currentVideoList" broadcast followed by a "playVideo" broadcast that carries the
 * chapter. flagPlaying reads the same stored id to mark the playing row, and non-VIP users see a
 * lock and are sent to GoVipDialogActivity instead.
 */
package com.jallemex.seven.books.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.BaseApplication;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.books.bean.Chapter;
import com.jallemex.seven.task.GoVipDialogActivity;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;

import java.util.List;

public class VChapterListAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {

    private final Context mContext;
    /**
     * Written to "currentPlayBookId" whenever a chapter of this list starts.
     */
    private final String propertyIds;


    public VChapterListAdapter(Context context, int layoutId, List<Chapter> list,String propertyId) {
        super(layoutId, list);
        mContext = context;
        propertyIds = propertyId;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Chapter chapter) {

        // The lock state is reset on every bind because rows are recycled; the row-0 logic below
        // may hide it again.
        if(!CommonUtils.isVipUser()){
            FrescoHelper.loadFrescoImage((FrescoImageView)helper.getView(R.id.lock),"", R.mipmap.lock,false);
            helper.setVisible(R.id.lock,true);
        }else{
            helper.setVisible(R.id.lock,false);
        }
        final int no = helper.getAdapterPosition();
        if (no == 0) {
            String currentId = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "currentVideoId", "");
            // A stored id that is null or shorter than 30 characters counts as no current video,
            // so the first row starts playing with isFirst "yes" and position 0.
            if (currentId == null || currentId.length() < 30) {
                helper.setVisible(R.id.lock,false);

                SharedPreferencesUtils.setParam(BaseApplication.sContext, "currentPlayBookId", propertyIds);
                changVideoList();
                changVideo(chapter, "yes", no);
                // Stored after the broadcasts but before flagPlaying below, so this row is then
                // marked as playing.
                SharedPreferencesUtils.setParam(BaseApplication.sContext, "currentVideoId", chapter.getId());
            }else{
                // Only row 0 has its lock hidden for the current video; other rows keep the lock
                // state set above.
                if(currentId.equals(chapter.getId())){
                    helper.setVisible(R.id.lock,false);
                }
            }
        }
        flagPlaying(helper, chapter.getId());



        String imgUrl = chapter.getCover();

        FrescoImageView frescoImageView = helper.getView(R.id.chapter_image);
        String imgTag = (String) frescoImageView.getTag();

        // Skips reloading when the image view's tag already holds this cover URL, as when a
        // recycled row is bound to the same chapter again.
        if (imgUrl == null || !imgUrl.equals(imgTag)) {
            FrescoHelper.loadFrescoImage(frescoImageView, imgUrl + "?x-oss-process=image/resize,m_fill,h_240,w_300", R.drawable.bg_book_selec, false,new Point(100,100));
            helper.setTag(R.id.chapter_image, imgUrl);
        }

        String name = chapter.getName();
        // Names longer than 9 characters are cut to 8 plus "...": a 10-character name shows 8
        // characters and the ellipsis, while a 9-character name stays whole.
        if (name != null && name.length() > 9) name = name.substring(0, 8) + "...";
        helper.setTypeface(R.id.chapter_name, BaseApplication.typeface);
        if (!TextUtils.isEmpty(name)) helper.setText(R.id.chapter_name, name);
        frescoImageView.setOnClickListener(new OnRepeatFastClickListener() {
                                               @Override
                                               protected void onRepeatFastClick(View v) {
                                                   String currentVideoId = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "currentVideoId", "");
                                                   // A non-VIP tap stops playback by broadcast and
                                                   // opens the VIP dialog without changing the stored
                                                   // ids.
                                                   if(!CommonUtils.isVipUser()){
                                                       Intent playBroadIntent = new Intent("stopPlay");
                                                       mContext.sendBroadcast(playBroadIntent);
                                                       Intent intent = new Intent(mContext,GoVipDialogActivity.class);
                                                       mContext.startActivity(intent);
                                                        return;
                                                   }

                                                   // Tapping the chapter already playing does nothing.
                                                   // Otherwise the ids are stored first, so the rebind
                                                   // and the broadcast receivers see the new current
                                                   // video.
                                                   if (!chapter.getId().equals(currentVideoId)) {
                                                       SharedPreferencesUtils.setParam(BaseApplication.sContext, "currentVideoId", chapter.getId());
                                                       SharedPreferencesUtils.setParam(BaseApplication.sContext, "currentPlayBookId", propertyIds);

                                                       // Rebinds every row so that flagPlaying moves the
                                                       // playing mark from the old row to this one.
                                                       VChapterListAdapter.this.notifyDataSetChanged();

                                                       changVideoList();
                                                       changVideo(chapter, "", no);
                                                   }
                                               }
                                           });
    }

    /**
     * isFirst is "yes" for the automatic start on row 0 and empty for a tap; position is the
     * adapter position captured when the row was bound.
     */
    private void changVideo(Chapter chapter, String isFirst, int position) {
        Intent playBroadIntent = new Intent("playVideo");
        playBroadIntent.putExtra("chapter", chapter);
        playBroadIntent.putExtra("isFirst", isFirst);
        playBroadIntent.putExtra("position", position);
        mContext.sendBroadcast(playBroadIntent);
    }

    private void changVideoList() {
        Intent playBroadIntent = new Intent("currentVideoList");
        mContext.sendBroadcast(playBroadIntent);
    }
    private void flagPlaying(BaseViewHolder helper, String idStr) {
        String currentId = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "currentVideoId", "");
        // A null chapter id is never marked as playing.
        if (idStr != null && idStr.equals(currentId)) {
            helper.setText(R.id.curr_play, "正在播放");
            helper.setTextColor(R.id.chapter_name, ContextCompat.getColor(mContext, R.color.main_color));
        } else {
            helper.setText(R.id.curr_play, "");
            helper.setTextColor(R.id.chapter_name, ContextCompat.getColor(mContext, R.color.video_item));
        }
    }



}
