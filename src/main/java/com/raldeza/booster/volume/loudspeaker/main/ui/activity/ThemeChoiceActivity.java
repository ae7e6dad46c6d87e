/*
 * Shows six theme backgrounds in a three-column grid and applies the one tapped: position 0 or a
 * theme whose "is_theme_unlocked:" flag is set is stored as "theme_num" and the activity finishes
 * with RESULT_THEME_CHANGED, while a locked theme opens AdDialogFragment. showRewardedAd plays a
 * rewarded ad, polling through adTimerHandler while it loads; the reward unlocks the theme and
 * onResume then finishes. When the saved boost degree is above zero, BoostVolumeService is started
 * and bound, its proxy kept in the static boostService, and a death recipient rebinds if the
 * service dies. During the ad the boost is set to 0 and the volume lowered, then both are
 * restored.
 */
package com.raldeza.booster.volume.loudspeaker.main.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.AdConfig;
import com.AdDialogFragment;
import com.DegreeConverter;
import com.EventTracker;
import com.IBoostVolumeServiceAIDL;
import com.InterstitialAdLoader;
import com.NetworkChecker;
import com.PrefStore;
import com.RewardedAdReadyCallback;
import com.ServiceStarter;
import com.ThemeHelper;
import com.ThemeItem;
import com.ThemeManager;
import com.ThemedActivity;
import com.VolumeController;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.VBApp;
import com.raldeza.booster.volume.loudspeaker.main.adapter.SelectedSkinAdapter;
import com.raldeza.booster.volume.loudspeaker.main.service.BoostVolumeService;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 皮肤选择页
 */

public class ThemeChoiceActivity extends ThemedActivity {

    /**
     * Set in onServiceConnected and cleared in binderDied and onDestroy; every use checks for
     * null, so with no service bound the ad plays without touching the volume.
     */
    public static IBoostVolumeServiceAIDL boostService;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_toobar)
    LinearLayout mRlToobar;
    @BindView(R.id.rv_skin)
    RecyclerView mRvSkin;
    @BindView(R.id.progress_loading)
    ProgressBar mProgressLoading;
    @BindView(R.id.ll_shaper)
    LinearLayout mLlShaper;
    private ThemeChoiceActivity.BoostServiceConnection serviceConnection;
    /**
     * Holds bindService's result, so unbindService runs only for a binding that succeeded.
     */
    private boolean serviceBound;
    private VolumeController volumeHelper;
    /**
     * Boost level written back to the service when the ad closes; computed in onServiceConnected.
     */
    private int boostLevel;
    private int maxVolume;
    /**
     * Volume read just before the ad lowers it, and set again when the ad closes.
     */
    private int volumeBeforeAd;
    /**
     * Backing list of skinAdapter; filled only on the UI thread in refreshSkinList.
     */
    private final ArrayList<ThemeItem> themes = new ArrayList<>();
    private SelectedSkinAdapter skinAdapter;
    /**
     * Latest ad handed over by the loader callback; null until the first load succeeds, replaced
     * on each reload.
     */
    private RewardedAd rewardedAd;
    /**
     * Time waited so far, in 500 ms steps; reset to 0 when the ad shows, on timeout and on back.
     */
    private long adWaitMillis;

    private AudioManager audioManager;
    // Polls every 500 ms, for up to 10 s, until the rewarded ad has loaded
    private Handler adTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: the first message brings the total to 500; the 19th to 9500, which still
            // polls; the 20th reaches 10000 and takes the timeout branch, about 10 s after polling
            // began.
            if(msg.what == 1) {
                adWaitMillis += 500;
                if (adWaitMillis < 10000) {
                    if (rewardedAd != null && rewardedAd.isLoaded()) {
                        mLlShaper.setVisibility(View.GONE);
                        showRewardedAd();
                        adWaitMillis = 0;
                    } else {
                        adTimerHandler.sendEmptyMessageDelayed(1, 500);
                    }
                } else {
                    // On timeout polling stops and a new ad is requested; if the app's second
                    // interstitial has loaded, the theme is unlocked and applied anyway, otherwise
                    // a failure toast is shown and the activity stays.
                    mLlShaper.setVisibility(View.GONE);
                    adWaitMillis = 0;
                    adTimerHandler.removeMessages(1);
                    loadRewardedAd();
                    if (VBApp.getSecondInterstitialAd().isLoaded()) {
                        ThemeManager.setTheme(themeIndex);
                        PrefStore.putBoolean(context, "is_theme_unlocked:" + themeIndex, true);
                        PrefStore.putInt(context, "theme_num", themeIndex);
                        EventTracker.logEvent(context, "theme_choose", ThemeManager.getThemeName(themeIndex));
                        setResult(MainActivity.RESULT_THEME_CHANGED);
                        finish();
                    } else {
                        Toast.makeText(context, getString(R.string.reward_cp_failed_content), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    /**
     * Built once and reused for starting the service and for every rebind.
     */
    private volatile Intent serviceIntent;

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Unlinked before the proxy is dropped so this recipient is not left on a dead binder.
            if (boostService != null) {
                boostService.asBinder().unlinkToDeath(ThemeChoiceActivity.this.deathRecipient, 0);
                boostService = null;
            }
            if (serviceIntent == null) {
                serviceIntent = new Intent(ThemeChoiceActivity.this, BoostVolumeService.class);
                float degree = DegreeConverter.toPercent(PrefStore.getFloat(context, "boost_degree"));
                // The cast truncates: 0.4 is raised to 1, 37.8 becomes 37, and 0 stays 0.
                if (degree > 0.0F && degree < 1.0F) {
                    degree = 1.0F;
                }

                serviceIntent.putExtra("notification_volume_percent", (int) degree);
            }

            // The old connection is let go before the new one is made.
            if (serviceBound) {
                unbindService(serviceConnection);
            }
            serviceConnection = new ThemeChoiceActivity.BoostServiceConnection();
            serviceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    };
    /**
     * Set by onUserEarnedReward and read in onResume once the ad has closed.
     */
    private boolean rewardEarned;
    /**
     * Last tapped position; the reward and timeout paths unlock this theme.
     */
    private int themeIndex;
    /**
     * One thread that builds the theme list; shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_choice);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        volumeHelper = new VolumeController(audioManager);

        // At zero or below the service is neither started nor bound, so boostService stays null.
        final float degree = DegreeConverter.toPercent(PrefStore.getFloat(context, "boost_degree"));
        if(degree > 0.0F){
            if(serviceIntent == null){
                serviceIntent = new Intent(ThemeChoiceActivity.this, BoostVolumeService.class);
                // As in the death recipient, a degree between 0 and 1 is sent as 1, not 0.
                serviceIntent.putExtra("notification_volume_percent", degree < 1.0F ? 1 : (int)degree);
            }
            // Started as well as bound, with the same intent.
            ServiceStarter.start(context, serviceIntent);
            serviceConnection = new BoostServiceConnection();
            serviceBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        // The ad request goes out before the views are bound; only a successful load reaches
        // rewardedAd.
        loadRewardedAd();
        ButterKnife.bind(this);
        ThemeHelper.applyTheme(this);
        ThemeHelper.applyThemeTo(this, findViewById(R.id.ll_view));
        skinAdapter = new SelectedSkinAdapter(themes);
        mRvSkin.setAdapter(skinAdapter);
        mRvSkin.setLayoutManager(new GridLayoutManager(this, 3));
        skinAdapter.setOnItemClickListener((adapter, view, position) -> onThemeItemClick(adapter, view, position));

        // Inflated with the grid as parent for layout params but not attached, then handed to the
        // adapter as its footer.
        View view = LayoutInflater.from(this).inflate(R.layout.item_theme_continue, mRvSkin, false);
        skinAdapter.addFooterView(view);
        // The grid stays empty until the executor's list reaches refreshSkinList on the UI thread.
        executor.execute(() -> loadThemes());
    }

    private void onThemeItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored before the lock check so the ad paths know which theme to unlock.
        themeIndex = position;
        boolean isUnlocked = true;
        // Position 0 is always unlocked; others need a flag keyed by position, such as
        // "is_theme_unlocked:3".
        if (position != 0) {
            isUnlocked = PrefStore.getBoolean(view.getContext(), "is_theme_unlocked:" + position);
        }

        if (isUnlocked) {
            ThemeManager.setTheme(position);
            PrefStore.putInt(view.getContext(), "theme_num", position);
            EventTracker.logEvent(context, "theme_choose", ThemeManager.getThemeName(position));
            setResult(MainActivity.RESULT_THEME_CHANGED);
            finish();
        } else {
            showDialog("AdDialogFragment", new AdDialogFragment());
        }

        }

    private void loadRewardedAd() {
        RewardedAdReadyCallback callback = new RewardedAdReadyCallback() {
            @Override
            public void onLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }
        };
        // The callback stores only a loaded ad; a failed load leaves rewardedAd as it was.
        InterstitialAdLoader.load(this, AdConfig.rewardedAdId, callback);
    }

    /**
     * Runs on the executor thread; the six themes go into the adapter's list on the UI thread, and
     * the adapter is refreshed there.
     */
    private void loadThemes(){
        // A list of this thread's own; the adapter's list is only touched on the UI thread.
        ArrayList<ThemeItem> themes = new ArrayList<>();
        themes.add(new ThemeItem(R.drawable.bg_theme_original));
        themes.add(new ThemeItem(R.drawable.bg_theme_high_tech));
        themes.add(new ThemeItem(R.drawable.bg_theme_white));
        themes.add(new ThemeItem(R.drawable.bg_theme_christmas));
        themes.add(new ThemeItem(R.drawable.bg_theme_pink));
        themes.add(new ThemeItem(R.drawable.bg_theme_metal));
        runOnUiThread(() -> refreshSkinList(themes));

    }

    private void refreshSkinList(ArrayList<ThemeItem> loaded) {
        // Appends, so the six themes arrive once per loadThemes run, and onCreate runs it once.
        themes.addAll(loaded);
        skinAdapter.notifyDataSetChanged();
    }

    public final void showRewardedAd() {
        // With no network the user gets a toast and no polling starts.
        if (!NetworkChecker.isConnected(this)) {
            EventTracker.logEvent(this, "home_promotional_ads", "ad_show_fail ");
            Toast.makeText(this, R.string.reward_ad_no_network, Toast.LENGTH_LONG).show();
        } else if (rewardedAd != null && rewardedAd.isLoaded()) {
            if (boostService != null) {
                try {
                    // The boost is zeroed first, then the current volume saved and set to 30% of
                    // the maximum: a maximum of 15 gives 4, since 4.5 is truncated.
                    boostService.setVolumeLevel(0);
                    volumeBeforeAd = volumeHelper.getVolume();
                    volumeHelper.setVolume((int) (volumeHelper.getMaxVolume() * 0.3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rewardedAd.show(this, new RewardedAdCallback() {
                @Override
                public void onRewardedAdClosed() {
                    super.onRewardedAdClosed();
                    // A fresh ad is requested on close so the next unlock does not have to wait.
                    loadRewardedAd();
                    if (boostService != null) {
                        try {
                            // Restores the boost level captured in onServiceConnected and the
                            // volume from before the ad.
                            boostService.setVolumeLevel(boostLevel);
                            volumeHelper.setVolume(volumeBeforeAd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onUserEarnedReward(RewardItem item) {
                    // The theme is applied and unlocked here; "theme_num" is saved later in
                    // onResume.
                    rewardEarned = true;
                    ThemeManager.setTheme(themeIndex);
                    PrefStore.putBoolean(ThemeChoiceActivity.this, "is_theme_unlocked:" + themeIndex, true);
                    skinAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // Not loaded yet: the overlay shows and the first poll is queued 500 ms out.
            mLlShaper.setVisibility(View.VISIBLE);
            adTimerHandler.sendEmptyMessageDelayed(1, 500);
        }

    }

    @Override
    public void onBackPressed() {
        // While the overlay is up, back cancels the ad wait instead of leaving the screen.
        if (mLlShaper.getVisibility() == View.VISIBLE) {
            mLlShaper.setVisibility(View.GONE);
            if (adTimerHandler != null) {
                adTimerHandler.removeMessages(1);
            }
            // The next wait starts from zero.
            adWaitMillis = 0;
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs when the activity comes back after the ad; an earned reward saves the theme, shows
        // a toast and finishes.
        if (rewardEarned) {
            EventTracker.logEvent(this, "ad_unlock", "sure_finish");
            PrefStore.putInt(this, "theme_num", themeIndex);   //获取广告成功保存当前theme
            Toast.makeText(this, getString(R.string.theme_unlocked), Toast.LENGTH_SHORT).show();
            EventTracker.logEvent(context, "theme_unlock", ThemeManager.getThemeName(themeIndex));
            finish();
        }

        if (rewardEarned) {
            // Cleared so a later resume does not repeat the unlock steps.
            rewardEarned = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the theme thread from taking new work; no more than the one onCreate task is
        // queued.
        executor.shutdown();
        // Drops queued polls so the handler does not touch views after destroy.
        adTimerHandler.removeMessages(1);
        try {
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        // Clears the static proxy so it does not outlive this activity, and unlinks the death
        // recipient so a later death does not bind from this activity.
        if (boostService != null) {
            boostService.asBinder().unlinkToDeath(deathRecipient, 0);
        }
        boostService = null;
    }

    @OnClick({R.id.iv_back, R.id.ll_shaper})
    public void onViewClicked(View view) {
        // Taps on ll_shaper also arrive here and are ignored, so the overlay absorbs touches.
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * onServiceDisconnected does nothing; reconnection goes through deathRecipient.
     */
    final class BoostServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // Wraps the binder as the service interface and publishes it through the static
                // field.
                ThemeChoiceActivity.boostService = IBoostVolumeServiceAIDL.BoostVolumeServiceStub.asInterface(binder);
                // Links the death recipient so binderDied runs if the service process dies.
                binder.linkToDeath(ThemeChoiceActivity.this.deathRecipient, 0);
                ThemeChoiceActivity.this.maxVolume = ThemeChoiceActivity.this.volumeHelper.getMaxVolume();
                float degree = PrefStore.getFloat(ThemeChoiceActivity.this, "boost_degree");
                // Uses the raw stored degree, not the percentage sent in the intent, with 8000
                // passed to the converter.
                ThemeChoiceActivity.this.boostLevel = DegreeConverter.toLevel(8000, degree);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
