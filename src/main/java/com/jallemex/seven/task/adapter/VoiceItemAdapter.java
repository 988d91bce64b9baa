/*
 * ListView adapter over a fixed list of voice recordings; each row shows the avatar loaded from
 * teacherAvers, the clip duration in seconds and a play button. One MediaPlayer and one
 * AnimationDrawable are shared by all rows. Starting a clip therefore first stops and releases
 * whatever played before and halts its animation. Each tap notifies the registered
 * SubDealClickListener before playback begins. stopPlay lets the owner release the player from
 * outside.
 */
package com.jallemex.seven.task.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallemex.bean.VoiceRequireInfo;
import com.jallemex.seven.R;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.GlideRoundTransform;
import com.jallemex.view.RoundedImageView;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.List;

public class VoiceItemAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<VoiceRequireInfo> voiceList;
    /**
     * Captured in the constructor, so getCount does not follow later changes to voiceList's size.
     */
    private final int length;
    /**
     * At most one player exists at a time; null when nothing is loaded.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Animation of the row currently playing; null when none runs, which is how the prepared
     * callback knows to start a new one.
     */
    private AnimationDrawable animationDrawable;
    private SubDealClickListener subDealClickListener;
    private final String teacherAvers;

    public VoiceItemAdapter(Context context, List<VoiceRequireInfo> voiceList, String teacherAvers) {
        this.mContext = context;
        this.voiceList = voiceList;
        this.teacherAvers = teacherAvers;
        length = voiceList.size();
    }


    @Override
    public int getCount() {
        return length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the VoiceRequireInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // New views get a ViewHolder stored as their tag; recycled views reuse it to skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.voice_item2, null);
            viewHolder = new ViewHolder();
            viewHolder.teacher_pic2 = (RoundedImageView) convertView.findViewById(R.id.teacher_pic2);
            viewHolder.sound_play = (ImageView) convertView.findViewById(R.id.sound_play);
            viewHolder.sound_time = (TextView) convertView.findViewById(R.id.sound_time);
            viewHolder.sound_play_ll = (LinearLayout) convertView.findViewById(R.id.sound_play_ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final String url = voiceList.get(position).getVrSource();
        Glide.with(mContext).load(teacherAvers)
                .transform(new GlideRoundTransform(mContext)).override(40, 40).error(R.drawable.btn_sendteacher).into(viewHolder.teacher_pic2);
        // getVoiceDurTime's string is parsed as milliseconds and shown with at most one fraction
        // digit. For example, "2345" becomes 2.345 and displays as "2.3s". Text that does not
        // parse throws NumberFormatException.
        Double temp = Double.parseDouble(CommonUtils.getVoiceDurTime(voiceList.get(position).getVrSource()));
        temp=temp / 1000;
        final NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(1);
        viewHolder.sound_time.setText(format.format(temp) + "s");
        // Resets the icon to the static image so a recycled row does not keep showing the playing
        // animation.
        viewHolder.sound_play.setImageResource(R.mipmap.playvoice3);
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.sound_play_ll.setOnClickListener(v -> {
                            // setSubDealClickListener must have been called before any tap, or
                            // this call throws a NullPointerException.
                            subDealClickListener.OnEndClickListener();
                            play(url, finalViewHolder.sound_play);
        });
        return convertView;

    }

    public void setSubDealClickListener(SubDealClickListener subDealClickListener) {
        this.subDealClickListener = subDealClickListener;
    }

    /**
     * 播放
     *
     * @param path      语音路径
     * @param imageView 起动画的图片
     */
    private void play(String path, final ImageView imageView) {
        // Stops and rewinds the previous row's animation before a new clip starts.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            animationDrawable = null;
        }
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // Paths of 4 characters or fewer are skipped, so such a tap only stops the current
        // playback.
        if (path != null && path.length() > 4) {
            try {
                this.mediaPlayer = new MediaPlayer();
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(path);
                this.mediaPlayer.prepareAsync();
                // Playback and the animation start only once asynchronous preparation finishes;
                // the icon is swapped to the animation list first so getDrawable returns an
                // AnimationDrawable.
                this.mediaPlayer.setOnPreparedListener(player -> {
                    player.start();// 当调用prepareAsync()时候，这个方法自动触发播放事件
                    imageView.setImageResource(R.drawable.sound_play_animation);
                    if (animationDrawable == null) {
                        animationDrawable = (AnimationDrawable) imageView.getDrawable();
                        animationDrawable.start();
                    }

                });
                // On completion the icon returns to the static image and the shared player field
                // is released and cleared, so the next play starts from a clean state.
                this.mediaPlayer.setOnCompletionListener(player -> {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                        imageView.setImageResource(R.mipmap.playvoice3);
                        animationDrawable = null;

                    }
                    if (mediaPlayer != null) {
                        if (this.mediaPlayer.isPlaying()) {
                            this.mediaPlayer.stop();
                        }
                        this.mediaPlayer.release();
                        this.mediaPlayer = null;
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the player is released; animationDrawable is left as it is and is stopped by the next
     * play.
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Invoked on each tap, before the tapped clip's playback begins.
     */
    public interface SubDealClickListener {
        void OnEndClickListener();
    }

    static class ViewHolder {
        ImageView sound_play;//音频播放按钮
        TextView sound_time;//音频时间
        LinearLayout sound_play_ll;
        RoundedImageView teacher_pic2;
    }
}
