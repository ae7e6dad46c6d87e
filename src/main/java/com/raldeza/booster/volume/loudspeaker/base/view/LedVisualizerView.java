package com.raldeza.booster.volume.loudspeaker.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A column of LED bars, lit from the bottom up: barCount of them are lit, the rest stay dim.
 * barCount is written from the visualizer thread, so it is volatile.
 */
public class LedVisualizerView extends View {
	public static final int MAX_BARS = 10;

	public volatile int barCount;
	private final Paint litPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LedVisualizerView(Context context) {
		this(context, null);
	}

	public LedVisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		litPaint.setColor(Color.parseColor("#1FA5FC"));
		dimPaint.setColor(Color.parseColor("#33FFFFFF"));
	}

	/** How many bars are drawn lit: barCount held to 0..MAX_BARS. */
	private int getLitBars() {
		return Math.max(0, Math.min(MAX_BARS, barCount));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float slot = getHeight() / (float) MAX_BARS;
		float gap = slot * 0.25f;
		int lit = getLitBars();
		for (int i = 0; i < MAX_BARS; i++) {
			float bottom = getHeight() - i * slot;
			canvas.drawRect(0, bottom - slot + gap, getWidth(), bottom, i < lit ? litPaint : dimPaint);
		}
	}
}
