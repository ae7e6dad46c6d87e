package com;

import java.util.Locale;

/**
 * Formats a play position or duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static CharSequence format(int ms) {
        int totalSeconds = Math.max(ms, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
