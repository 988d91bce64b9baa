/*
 * Binds rows of an online track list and starts playback on tap. Each row shows the title and
 * origin, plus a 1-based rank and a circular cover depending on two flags fixed at construction.
 * Highlighting compares each track with MusicClient's current music by id. A tap hands the
 * adapter's whole data list and the row position to MusicClient, so the rest of the list stays
 * queued.
 */
package com.jallemex.seven.music.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.BaseApplication;
import com.jallemex.seven.GrindEarMusic;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.view.GlideCircleTransform;
import com.jallemex.view.music.player.MusicClient;

import java.util.List;

/**
 * 在线音乐列表适配器
 */
public class OnlineMusicListAdapter extends BaseQuickAdapter<GrindEarMusic, BaseViewHolder> {

    private final Context context;
    /**
     * Both flags are final, so a view hidden because of them in one adapter never needs to be
     * shown again; that is why the hide branches never undo themselves.
     */
    private final boolean is_rank;
    private final boolean is_img;

    public OnlineMusicListAdapter(Context context, int layoutId, List<GrindEarMusic> list, boolean is_rank, boolean is_img) {
        super(layoutId, list);
        this.context = context;
        this.is_rank = is_rank;
        this.is_img = is_img;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GrindEarMusic item) {

        final TextView textViewRank = helper.getView(R.id.tv_rank);
        if (is_rank) {
            textViewRank.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            // Layout position 0 is shown as rank 1, position 9 as rank 10.
            textViewRank.setText(String.valueOf(helper.getLayoutPosition() + 1));
        } else {
            textViewRank.setVisibility(View.GONE);
        }

        helper.setTypeface(R.id.tv_name, BaseApplication.typeface);
        helper.setText(R.id.tv_name, item.getTitle());

        helper.setText(R.id.tv_describe, item.getOrigin());

        if (is_img) {
            ImageView viewById = helper.getView(R.id.iv_song);
            // Asks the image server for a 200 by 200 fill crop before the circle transform is
            // applied.
            String url = item.getCover() + "?x-oss-process=image/resize,m_fill,h_200,w_200";
            Glide.with(mContext).load(url).transform(new GlideCircleTransform(mContext)).override(240, 240).placeholder(R.mipmap.music_default).error(R.mipmap.music_default).skipMemoryCache(true).into(viewById);
        } else {
            helper.setVisible(R.id.iv_song, false);
        }
        final TextView playStatus = helper.getView(R.id.tv_status_playing);
        // The playing track gets the accent color and the status indicator. Other rows set the
        // indicator to INVISIBLE rather than GONE, so the row layout does not shift when playback
        // moves.
        if (MusicClient.getCurrentMusic() != null && MusicClient.getCurrentMusic().getId().equals(item.getId())) {
            playStatus.setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.main_color));
            helper.setTextColor(R.id.tv_describe, ContextCompat.getColor(context, R.color.main_color));
        } else {
            // A history play status of 0 shows a black title, and any other value greys the title.
            // Both cases use the same light description color.
            if (item.getHisPlayStatus() == 0) {
                playStatus.setVisibility(View.INVISIBLE);
                helper.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.black));
                helper.setTextColor(R.id.tv_describe, ContextCompat.getColor(context, R.color.gray_cc));
            } else {
                playStatus.setVisibility(View.INVISIBLE);
                helper.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.gray));
                helper.setTextColor(R.id.tv_describe, ContextCompat.getColor(context, R.color.gray_cc));
            }
        }

        helper.itemView.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View view) {
                // Reads the layout position at tap time rather than bind time, so inserts or
                // removals after binding still play the row that was tapped.
                MusicClient.setPlayListAndPlayAt(getData(), helper.getLayoutPosition());
            }
        });
    }
}
