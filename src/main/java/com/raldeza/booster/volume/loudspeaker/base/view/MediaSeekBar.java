package com.raldeza.booster.volume.loudspeaker.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that can run its progress forward by itself while a song plays. A touch stops the
 * run, so the user's drag is not overwritten.
 */
public class MediaSeekBar extends AppCompatSeekBar {
    private static final int TICK_MS = 200;

    private int from;
    private int to;
    private int durationMs;
    private long startedAt;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startedAt;
            if (elapsed >= durationMs) {
                setProgress(to);
                return;
            }
            setProgress(from + (int) ((long) (to - from) * elapsed / durationMs));
            postDelayed(this, TICK_MS);
        }
    };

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
     * Moves the progress linearly from {@code from} to {@code to} in {@code durationMs}, a few
     * steps a second.
     */
    public void animateProgress(int from, int to, int durationMs) {
        cancelAnimation();
        if (to <= from || durationMs <= 0) {
            setProgress(Math.max(from, to));
            return;
        }
        this.from = from;
        this.to = to;
        this.durationMs = durationMs;
        startedAt = SystemClock.uptimeMillis();
        setProgress(from);
        postDelayed(tick, TICK_MS);
    }

    public void cancelAnimation() {
        removeCallbacks(tick);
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
