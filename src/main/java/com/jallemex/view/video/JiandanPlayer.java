package com.jallemex.view.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * 视频播放控件：画面 + 底部播放控制条
 */
public class JiandanPlayer extends FrameLayout {

    /** 点击全屏按钮 */
    public interface FullScreenTapListener {
        void goToFullScreen();
    }

    private final SurfaceView surfaceView;
    private final JiandanPlauBackControlView controller;
    private SimpleExoPlayer player;

    public JiandanPlayer(Context context) {
        this(context, null);
    }

    public JiandanPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controller = new JiandanPlauBackControlView(context);
        // The controller sits over the bottom of the picture, not below it.
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Rebinding the same player would add the controller's listener a second time.
        if (this.player == player) {
            return;
        }
        this.player = player;
        // Frames go to the surface that sits under the controller.
        player.setVideoSurfaceView(surfaceView);
        controller.setPlayer(player);
    }

    public JiandanPlauBackControlView getController() {
        return controller;
    }

    public void setFullScreenListener(FullScreenTapListener listener) {
        controller.setOnFullScreenClickListener(v -> listener.goToFullScreen());
    }
}
