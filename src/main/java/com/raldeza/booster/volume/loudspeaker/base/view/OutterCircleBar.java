/*
 * Draws a knob's ring. A dim track covers the whole DegreeConverter.MAX_DEGREE sweep from
 * START_ANGLE, and a rounded lit arc covers its first degree. setDegree clamps the value to that
 * sweep and redraws.
 */
package com.raldeza.booster.volume.loudspeaker.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.DegreeConverter;

/**
 * The ring around a knob: a dim track over the knob's whole sweep and a lit arc up to its degree.
 */
public class OutterCircleBar extends View {
	/**
	 * The angle is measured clockwise from 3 o'clock, so the sweep starts at the lower left. It is
	 * the same start angle SkinInnnerCircleView uses for its mark.
	 */
	private static final float START_ANGLE = 135f;
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float degree;

	public OutterCircleBar(Context context) {
		this(context, null);
	}

	public OutterCircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 6 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(stroke);
		trackPaint.setColor(Color.parseColor("#33FFFFFF"));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(Color.parseColor("#1FA5FC"));
	}

	public void setDegree(float degree) {
		this.degree = Math.max(0f, Math.min(DegreeConverter.MAX_DEGREE, degree));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A stroke is centred on its path, so the oval is inset by half the stroke width on every
		// side. Without the inset the outer half of the ring would be clipped at the view's edges.
		float half = arcPaint.getStrokeWidth() / 2;
		oval.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawArc(oval, START_ANGLE, DegreeConverter.MAX_DEGREE, false, trackPaint);
		canvas.drawArc(oval, START_ANGLE, degree, false, arcPaint);
	}
}
