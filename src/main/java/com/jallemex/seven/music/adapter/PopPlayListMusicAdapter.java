/*
 * Binds the track list in the play queue popup. It marks the track at MusicClient's now-playing
 * position and lets a tap jump playback to another track.
 */
package com.jallemex.seven.music.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallemex.seven.GrindEarMusic;
import com.jallemex.seven.R;
import com.jallemex.view.music.player.MusicClient;

import java.util.List;

public class PopPlayListMusicAdapter extends BaseQuickAdapter<GrindEarMusic, BaseViewHolder> {

    private final Context context;
    private final boolean is_rank;
    private final List<GrindEarMusic> list;

    public PopPlayListMusicAdapter(Context context, int layoutId, List<GrindEarMusic> list, boolean is_rank) {
        super(layoutId, list);
        this.context = context;
        this.is_rank = is_rank;
        this.list = list;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GrindEarMusic item) {
        final TextView textViewRank = helper.getView(R.id.music_code);
        if (is_rank) {
            textViewRank.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            textViewRank.setText(String.valueOf(helper.getLayoutPosition() + 1));
        } else {
            textViewRank.setVisibility(View.GONE);
        }
        // Highlighting is by position, not by id, so it only matches when this list is the one
        // MusicClient is playing, in the same order.
        if (helper.getLayoutPosition() == MusicClient.getNowPlayingPosition()) {
            helper.setTextColor(R.id.music_name, ContextCompat.getColor(mContext, R.color.main_color));
        } else {
            helper.setTextColor(R.id.music_name, ContextCompat.getColor(mContext, R.color.black));
        }
        helper.setText(R.id.music_name, item.getTitle());
        // The tap makes the constructor's list the play list and plays the tapped index. It then
        // rebinds every row so the highlight moves from the old track to the new one.
        helper.itemView.setOnClickListener(view -> {
            MusicClient.setPlayListAndPlayAt(list, helper.getLayoutPosition());
            notifyDataSetChanged();
        });
    }
}
