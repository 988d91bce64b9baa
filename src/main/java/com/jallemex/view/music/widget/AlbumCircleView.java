/*
 * Circular album cover that spins once every 20 seconds while playing. startRotation and
 * pauseRotation drive one ObjectAnimator. When the view leaves the window, the animator is
 * cancelled and its state is saved; when the view returns, the spin resumes from the saved time if
 * it was running. onDraw clips the image to the largest centered circle.
 */
package com.jallemex.view.music.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;

/**
 * 圆形专辑封面，播放时匀速旋转
 */
public class AlbumCircleView extends FrescoImageView {
    private final Path clip = new Path();
    private final ObjectAnimator rotation;
    private boolean resumeOnAttach;
    private long savedPlayTime;

    public AlbumCircleView(Context context) {
        this(context, null);
    }

    public AlbumCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        rotation.setDuration(20000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void startRotation() {
        if (!isAttachedToWindow()) {
            // Not attached yet, so the request is remembered and the spin starts in
            // onAttachedToWindow.
            resumeOnAttach = true;
        } else if (!rotation.isStarted()) {
            rotation.start();
        } else if (rotation.isPaused()) {
            rotation.resume();
        }
    }

    public void pauseRotation() {
        // Clears any pending start, so a later attach leaves the cover still.
        resumeOnAttach = false;
        rotation.pause();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            rotation.start();
            // Seeking after start restores the angle saved at detach: 5000 ms of the 20000 ms
            // cycle gives 90 degrees.
            rotation.setCurrentPlayTime(savedPlayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Records whether it was actively spinning, and where it had reached, before cancelling.
        resumeOnAttach = rotation.isStarted() && !rotation.isPaused();
        savedPlayTime = rotation.getCurrentPlayTime();
        rotation.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // Radius is half the shorter side, so a 200x160 view clips to a centered circle of radius
        // 80.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
