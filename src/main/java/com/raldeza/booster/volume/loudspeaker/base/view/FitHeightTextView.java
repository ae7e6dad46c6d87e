package com.raldeza.booster.volume.loudspeaker.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView whose text size follows its height.
 */
public class FitHeightTextView extends AppCompatTextView {
	public FitHeightTextView(Context context) {
		this(context, null);
	}

	public FitHeightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setIncludeFontPadding(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a fixed height the text size is set from it first, so a wrap_content width fits the text.
		int h = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && h > 0 && getTextSize() != h * 0.8f) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.8f);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
