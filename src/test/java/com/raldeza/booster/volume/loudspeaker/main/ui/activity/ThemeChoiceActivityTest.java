/*
 * Robolectric tests of ThemeChoiceActivity: picking an unlocked theme stores and applies it, while
 * a locked theme asks for a rewarded ad that never arrives in the test and so stays locked. open
 * builds the screen, waits for its six themes, then measures and lays out the grid so item views
 * exist for clickTheme to tap. Theme state is shared through PrefStore keys and ThemeManager,
 * which later screens read for their backgrounds.
 */
package com.raldeza.booster.volume.loudspeaker.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.AdDialogFragment;
import com.PrefStore;
import com.ThemeManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldeza.booster.volume.loudspeaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ThemeChoiceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the theme screen and waits for its six themes to be listed. */
    private ThemeChoiceActivity open() throws InterruptedException {
        ThemeChoiceActivity activity = Robolectric.buildActivity(ThemeChoiceActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_skin);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // Polls up to 200 times at 10 ms, about 2 s, without running the main looper, so it relies
        // on the list being filled from another thread; the idle afterwards runs whatever that
        // loading posted.
        for (int i = 0; i < 200 && adapter.getData().size() < 6; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed 1080 by 4000 size lays out every row, since findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return activity;
    }

    private static void clickTheme(ThemeChoiceActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rv_skin);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unlockedThemeIsPickedAndScreensShowItsBackground() throws Exception {
        // Marks theme 3 as already unlocked, so tapping it applies it directly instead of asking
        // for an ad.
        PrefStore.putBoolean(app, "is_theme_unlocked:3", true);
        ThemeChoiceActivity activity = open();
        RecyclerView grid = activity.findViewById(R.id.rv_skin);
        assertEquals("six themes and the continue footer", 7, grid.getAdapter().getItemCount());

        clickTheme(activity, 3);
        // Picking a theme finishes the screen with result code 3235.
        assertEquals(3235, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The choice is stored both by name in ThemeManager and by index under theme_num.
        assertEquals("christmas", ThemeManager.getInstance().getTheme());
        assertEquals(3, PrefStore.getInt(app, "theme_num"));

        // A newly opened screen takes the chosen theme's background on its window.
        GuideActivity next = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(R.drawable.bg_theme_christmas,
                shadowOf(next.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        ThemeChoiceActivity again = open();
        assertEquals(R.drawable.bg_theme_christmas,
                shadowOf(again.findViewById(R.id.ll_view).getBackground()).getCreatedFromResId());
    }

    @Test
    public void lockedThemeAsksForAnAdThatNeverComesAndStaysLocked() throws Exception {
        ThemeChoiceActivity activity = open();
        // Theme 2 has no unlock flag, so tapping it shows AdDialogFragment.
        clickTheme(activity, 2);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AdDialogFragment");
        assertTrue(dialog instanceof AdDialogFragment);

        dialog.getDialog().findViewById(R.id.tv_watch_ad).performClick();
        View overlay = activity.findViewById(R.id.ll_shaper);
        assertEquals("waiting for the ad", View.VISIBLE, overlay.getVisibility());

        // After 11 seconds with no ad loaded, the wait gives up: the overlay hides and a failure
        // toast shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(app.getString(R.string.reward_cp_failed_content), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A failed ad leaves the theme locked and the theme unchanged.
        assertFalse(PrefStore.getBoolean(app, "is_theme_unlocked:2"));
        assertEquals("original", ThemeManager.getInstance().getTheme());
    }

    @Test
    public void withoutNetworkTheAdIsNotWaitedFor() throws Exception {
        ThemeChoiceActivity activity = open();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so showRewardedAd toasts at once and never
        // shows the waiting overlay.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.showRewardedAd();
        assertEquals(app.getString(R.string.reward_ad_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_shaper).getVisibility());
    }
}
