package com;

import android.content.Context;

import com.raldeza.booster.volume.loudspeaker.R;

/**
 * The current theme. Themes are numbered as ThemeChoiceActivity lists them; the chosen one is
 * stored under theme_num and read back when the app starts.
 */
public final class ThemeManager {
    private static final String[] NAMES = {"original", "high_tech", "white", "christmas", "pink", "metal"};
    private static final int[] BACKGROUNDS = {R.drawable.bg_theme_original, R.drawable.bg_theme_high_tech,
            R.drawable.bg_theme_white, R.drawable.bg_theme_christmas, R.drawable.bg_theme_pink, R.drawable.bg_theme_metal};
    private static final ThemeManager instance = new ThemeManager();
    private volatile int theme;

    public static ThemeManager getInstance() {
        return instance;
    }

    /** Reads the stored theme; called when the app starts. */
    public static void load(Context context) {
        setTheme(PrefStore.getInt(context, "theme_num"));
    }

    public static void setTheme(int index) {
        if (index >= 0 && index < NAMES.length) {
            instance.theme = index;
            ThemeHelper.reapplyTheme();
        }
    }

    public static String getThemeName(int index) {
        return NAMES[index];
    }

    public String getTheme() {
        return NAMES[theme];
    }

    public int getBackground() {
        return BACKGROUNDS[theme];
    }
}
