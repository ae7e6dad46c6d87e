/*
 * Paints text through a vertical LinearGradient shader on the text paint. The shader is rebuilt
 * whenever the flag or the height changes. With the flag off, or with no height yet, the shader is
 * removed and the plain text colour applies.
 */
package com.raldeza.booster.volume.loudspeaker.base.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text can be painted with a top-to-bottom colour gradient (the now-playing
 * rows use it); with the gradient off it draws in its plain text colour.
 */
public class VerticalGradientTextView extends AppCompatTextView {
    private static final int TOP_COLOR = 0xFF35E0FF;
    private static final int BOTTOM_COLOR = 0xFF1F6BFC;

    private boolean gradientEnabled;

    public VerticalGradientTextView(Context context) {
        super(context);
    }

    public VerticalGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isGradientEnabled() {
        return gradientEnabled;
    }

    public void setGradientEnabled(boolean enabled) {
        gradientEnabled = enabled;
        // getHeight() is 0 before layout, so no shader is set yet. onSizeChanged sets it once the
        // height is known.
        updateShader(getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader(h);
    }

    private void updateShader(int height) {
        // The gradient spans 0 to height in view coordinates, so its two colours meet the view's
        // top and bottom. CLAMP holds the end colours beyond that range.
        getPaint().setShader(gradientEnabled && height > 0
                ? new LinearGradient(0, 0, 0, height, TOP_COLOR, BOTTOM_COLOR, Shader.TileMode.CLAMP)
                : null);
    }
}
