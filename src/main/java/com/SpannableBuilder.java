package com;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.raldeza.booster.volume.loudspeaker.VBApp;

/**
 * Styles one part of a text: from(text).match(part) picks the first occurrence of part (the
 * whole text when it is absent), then textSize and textColor style it. The builder is itself the
 * styled text.
 */
public class SpannableBuilder extends SpannableStringBuilder {
    private int start;
    private int end;

    private SpannableBuilder(CharSequence text) {
        super(text);
        end = length();
    }

    public static SpannableBuilder from(CharSequence text) {
        return new SpannableBuilder(text);
    }

    public SpannableBuilder match(String part) {
        int index = toString().indexOf(part);
        start = index < 0 ? 0 : index;
        end = index < 0 ? length() : index + part.length();
        return this;
    }

    /** Size in sp. */
    public SpannableBuilder textSize(int sp) {
        setSpan(new AbsoluteSizeSpan(sp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Colour given as a colour resource id. */
    public SpannableBuilder textColor(int colorRes) {
        int color = ContextCompat.getColor(VBApp.getContext(), colorRes);
        setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
