package com;

/**
 * Maps a knob degree (0..MAX_DEGREE, the sweep of SkinInnnerCircleView and OutterCircleBar) to a
 * percent and to a level on a 0..max scale, and back.
 */
public class DegreeConverter {
	public static final float MAX_DEGREE = 270f;

	/** Degree to percent, 0..100. */
	public static float toPercent(float degree) {
		if (degree <= 0) return 0f;
		if (degree >= MAX_DEGREE) return 100f;
		return degree * 100f / MAX_DEGREE;
	}

	/** Degree to a level on 0..max, rounded to the nearest step. */
	public static int toLevel(int max, float degree) {
		return Math.round(toPercent(degree) * max / 100f);
	}

	/** Level on 0..max to a degree. */
	public static float toDegree(int level, int max) {
		if (max <= 0 || level <= 0) return 0f;
		if (level >= max) return MAX_DEGREE;
		return level * MAX_DEGREE / max;
	}
}
