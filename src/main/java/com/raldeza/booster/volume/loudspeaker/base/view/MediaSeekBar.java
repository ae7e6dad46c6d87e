package com.raldeza.booster.volume.loudspeaker.base.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that can run its progress forward by itself while a song plays. A touch stops the
 * run, so the user's drag is not overwritten.
 */
public class MediaSeekBar extends AppCompatSeekBar {
    private ValueAnimator progressAnimator;

    public MediaSeekBar(Context context) {
        super(context);
    }

    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the progress linearly from {@code from} to {@code to} in {@code durationMs}.
     */
    public void animateProgress(int from, int to, int durationMs) {
        cancelAnimation();
        if (to <= from || durationMs <= 0) {
            setProgress(Math.max(from, to));
            return;
        }
        progressAnimator = ValueAnimator.ofInt(from, to);
        progressAnimator.setDuration(durationMs);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(animation -> setProgress((int) animation.getAnimatedValue()));
        progressAnimator.start();
    }

    public void cancelAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelAnimation();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
