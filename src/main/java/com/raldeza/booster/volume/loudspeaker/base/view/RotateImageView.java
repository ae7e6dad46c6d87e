package com.raldeza.booster.volume.loudspeaker.base.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that turns like a record. {@code rotator} runs one turn per 12 s; callers resume and
 * pause it (it starts paused) and reset it with setCurrentPlayTime(0).
 */
public class RotateImageView extends AppCompatImageView {
    public final ObjectAnimator rotator;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
        rotator.setDuration(12000);
        rotator.setRepeatCount(ValueAnimator.INFINITE);
        rotator.setInterpolator(new LinearInterpolator());
        rotator.start();
        rotator.pause();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A running turn would keep ticking for a view nobody sees.
        rotator.pause();
        super.onDetachedFromWindow();
    }
}
