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
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h > 0 && h != oldh) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, h * 0.8f);
		}
	}
}
