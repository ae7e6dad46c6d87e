/*
 * Draws a knob disc with a mark at START_ANGLE plus degree and turns finger drags into degrees. On
 * each move, degreeAt takes the finger's angle around the view centre, setDegree clamps it, and
 * onDegreeChanged reports it. Lifting or cancelling reports onDegreeApplied and then onTouchEnd.
 * Every listener call is skipped while no listener is set.
 */
package com.raldeza.booster.volume.loudspeaker.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.DegreeConverter;

/**
 * A rotary knob. Its degree runs from 0 to DegreeConverter.MAX_DEGREE clockwise, starting at the
 * lower left; dragging a finger around the centre turns it.
 */
public class SkinInnnerCircleView extends View {
	/** Screen angle (0 = 3 o'clock, clockwise) where degree 0 sits. */
	private static final float START_ANGLE = 135f;

	public interface OnChangeListener {
		void onTouchStart();

		void onDegreeChanged(float degree);

		void onDegreeApplied();

		void onTouchEnd();
	}

	private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float degree;
	private OnChangeListener listener;

	public SkinInnnerCircleView(Context context) {
		this(context, null);
	}

	public SkinInnnerCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		knobPaint.setColor(Color.parseColor("#2B3150"));
		markPaint.setColor(Color.parseColor("#1FA5FC"));
		markPaint.setStrokeWidth(8f);
		markPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	public float getDegree() {
		return degree;
	}

	public void setDegree(float degree) {
		this.degree = Math.max(0f, Math.min(DegreeConverter.MAX_DEGREE, degree));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float r = Math.min(cx, cy);
		canvas.drawCircle(cx, cy, r, knobPaint);
		double a = Math.toRadians(START_ANGLE + degree);
		// The mark runs along the radius from 45% to 85% of it. Canvas y grows downward, so angles
		// turn clockwise on screen.
		canvas.drawLine(cx + (float) Math.cos(a) * r * 0.45f, cy + (float) Math.sin(a) * r * 0.45f,
				cx + (float) Math.cos(a) * r * 0.85f, cy + (float) Math.sin(a) * r * 0.85f, markPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			// Returning true on the down event is what brings this view the following MOVE and UP
			// events.
			case MotionEvent.ACTION_DOWN:
				if (listener != null) listener.onTouchStart();
				return true;
			case MotionEvent.ACTION_MOVE:
				float newDegree = degreeAt(event.getX(), event.getY());
				// Only a changed degree is reported, so a finger held still does not repeat
				// onDegreeChanged.
				if (newDegree != degree) {
					setDegree(newDegree);
					if (listener != null) listener.onDegreeChanged(degree);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (listener != null) {
					listener.onDegreeApplied();
					listener.onTouchEnd();
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	/** The knob degree pointing at (x, y); in the dead zone below the centre, the nearer end. */
	private float degreeAt(float x, float y) {
		// atan2 gives -180 to 180 with 0 at 3 o'clock, positive going clockwise because y points
		// down.
		float angle = (float) Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
		// This shifts the angle so START_ANGLE becomes 0 and wraps the result into 0 to 360.
		// Adding 360 undoes the negative remainder that Java's % gives. For example, 12 o'clock is
		// -90: -225 % 360 is -225, adding 360 gives 135, and 135 % 360 is 135.
		float d = ((angle - START_ANGLE) % 360f + 360f) % 360f;
		if (d > DegreeConverter.MAX_DEGREE) {
			// A finger past the sweep's end lies in the gap below the centre. Within the first
			// half of that gap it snaps to MAX_DEGREE, and beyond it wraps to 0.
			d = d - DegreeConverter.MAX_DEGREE < (360f - DegreeConverter.MAX_DEGREE) / 2 ? DegreeConverter.MAX_DEGREE : 0f;
		}
		return d;
	}
}
