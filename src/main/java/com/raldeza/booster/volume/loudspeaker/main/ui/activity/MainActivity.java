/*
 * Runs the main screen of a volume booster. Two rotary knobs set the system media volume and a
 * separate boost level, which is sent to a bound remote service, and six preset buttons animate
 * both knobs to fixed positions. Knob positions are kept as degrees in PrefStore under
 * "volume_degree" and "boost_degree", and most paths read them back to recompute the percentages
 * that highlightPreset matches against the presets. Track text comes from media metadata, from
 * broadcast receivers registered off the UI thread, or from a generic label; updateNowPlaying
 * chooses among them on each spectrum poll. The static boostService proxy is set on connect,
 * cleared on binder death or destroy, and null-checked before every call, while interstitial ads
 * may lower the output as they interrupt presets and theme changes.
 */
package com.raldeza.booster.volume.loudspeaker.main.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.AdConfig;
import com.AppCompatDelegateFactory;
import com.AppExitHelper;
import com.AudioEffectReceiver;
import com.BaseActivity;
import com.DegreeConverter;
import com.DeviceInfo;
import com.EventTracker;
import com.IBoostVolumeServiceAIDL;
import com.MediaInfo;
import com.MediaKeySender;
import com.MetadataDispatcher;
import com.NativeAdCallback;
import com.NativeAdLoader;
import com.NotificationHelper;
import com.NotificationPermissionRequester;
import com.PermissionChecker;
import com.PermissionDialogFragment;
import com.PermissionResult;
import com.PrefStore;
import com.ServiceStarter;
import com.Song;
import com.SpectrumAnalyzer;
import com.ThemeHelper;
import com.ThemeManager;
import com.TintHelper;
import com.TrackInfo;
import com.UpdateThread;
import com.VolumeController;
import com.WebPageLauncher;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.VBApp;
import com.raldeza.booster.volume.loudspeaker.base.view.FitHeightTextView;
import com.raldeza.booster.volume.loudspeaker.base.view.LedVisualizerView;
import com.raldeza.booster.volume.loudspeaker.base.view.NativeAdTemplateView;
import com.raldeza.booster.volume.loudspeaker.base.view.OutterCircleBar;
import com.raldeza.booster.volume.loudspeaker.base.view.SkinInnnerCircleView;
import com.raldeza.booster.volume.loudspeaker.main.controler.AmazonReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.AndroidMusicReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.HTCReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.HuaweiReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.JrtStudioReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.LGReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.MIUIReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.MusixmatchReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.MyTMusicReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.PlayerProReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.PowerAmpReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.RdioMusicReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.SEMCReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.SamsungReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.ScrobbleDroidReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.SpotifyReceiver;
import com.raldeza.booster.volume.loudspeaker.main.controler.WalkmanReceiver;
import com.raldeza.booster.volume.loudspeaker.main.service.BoostVolumeService;
import com.raldeza.booster.volume.loudspeaker.main.ui.dialog.WarningDialog;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.MusicActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.ChoosePlayerDialog;

import io.reactivex.Observable;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements MetadataDispatcher.MetadataListener {
	/**
	 * Static, so it outlives this activity instance and is shared; it is null until
	 * BoostServiceConnection connects, and null again after binderDied or onDestroy.
	 */
	public static IBoostVolumeServiceAIDL boostService;
	/**
	 * Result code that onActivityResult pairs with REQ_CHANGE_THEME before it shows the second
	 * interstitial.
	 */
	static final int RESULT_THEME_CHANGED = 3235;
	private static final int REQ_CHANGE_THEME = 1135;
	/**
	 * Created while the activity is constructed on the main thread, so its posts run there; it
	 * carries the play-button poll and the delayed musicActive check.
	 */
	private Handler handler = new Handler();
	@BindView(R.id.con_screen)
	ConstraintLayout mConScreen;

	// the first metadata report is ignored
	private boolean skipFirstMetadata = true;
	/**
	 * Posted 500 ms after updateNowPlaying first sees music playing. It sets musicActive only when
	 * metadata is off and music is still active at that moment, so audio that stops within the
	 * delay does not switch the label.
	 */
	private Runnable musicActiveChecker = new Runnable() {
		@Override
		public void run() {
			musicActive = !metadataEnabled && audioManager != null && audioManager.isMusicActive();
		}
	};


	/**
	 * Keeps the latest metadata for updateNowPlaying, which uses it ahead of mediaInfo whenever
	 * metadataEnabled is set.
	 */
	@Override
	public void onMetadataChanged(MediaMetadataCompat metadata) {
		super.onMetadataChanged(metadata);
		this.metadata = metadata;
	}

	@Override
	public void onMediaInfoChanged(MediaInfo mediaInfo) {
		// A null report after the first is dropped, so the last non-null info stays until a
		// transport button clears it.
		if (skipFirstMetadata) {
			skipFirstMetadata = false;
			return;
		}
		if (mediaInfo == null) return;
		this.mediaInfo = mediaInfo;
	}

	/**
	 * Runs on a scheduler thread 100 ms after onCreate; the list is published through the volatile
	 * receivers field, which onDestroy reads.
	 */
	private void initMusicReceivers() {
		receivers = registerMusicReceivers(context);
	}

	/**
	 * Registers the audio-effect session receiver and one receiver per player family, each
	 * filtered on that player's metadata and playback actions. It also adds the context to the
	 * MetadataDispatcher listeners when the context implements MetadataListener. Each receiver is
	 * added to the list just before its registerReceiver call. A single try surrounds every step,
	 * so an exception ends registration early and the returned list holds only what was reached.
	 */
	private static ArrayList<BroadcastReceiver> registerMusicReceivers(Context context) {
		ArrayList<BroadcastReceiver> broadcastReceivers = new ArrayList<>();
		try {
			IntentFilter audioEffectFilter = new IntentFilter();
			audioEffectFilter.addAction(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
			audioEffectFilter.addAction(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
			// Unlike the per-player receivers below, this one comes from
			// AudioEffectReceiver.getInstance rather than from a new instance.
			BroadcastReceiver audioEffectReceiver = AudioEffectReceiver.getInstance();
			broadcastReceivers.add(audioEffectReceiver);
			context.registerReceiver(audioEffectReceiver, audioEffectFilter);

			// The matching removal happens in onDestroy.
			if (context instanceof MetadataDispatcher.MetadataListener) {
				MetadataDispatcher.getInstance().listeners.add((MetadataDispatcher.MetadataListener) context);
			}

			IntentFilter mediaFilter = new IntentFilter();
			mediaFilter.addAction("com.android.music.metachanged");
			mediaFilter.addAction("com.android.music.playbackcomplete");
			BroadcastReceiver mediaReceiver = new AndroidMusicReceiver();
			broadcastReceivers.add(mediaReceiver);
			context.registerReceiver(mediaReceiver, mediaFilter);

			//Amazon
			IntentFilter AmazonFilter = new IntentFilter();
			AmazonFilter.addAction("com.amazon.mp3.metachanged");
			AmazonFilter.addAction("com.amazon.mp3.playbackcomplete");
			BroadcastReceiver amazonReceiver = new AmazonReceiver();
			broadcastReceivers.add(amazonReceiver);
			context.registerReceiver(amazonReceiver, AmazonFilter);

			//Huawei
			IntentFilter huaWeiFilter = new IntentFilter();
			huaWeiFilter.addAction("com.android.mediacenter.metachanged");
			huaWeiFilter.addAction("com.android.mediacenter.playbackcomplete");
			BroadcastReceiver huaWeiReceiver = new HuaweiReceiver();
			broadcastReceivers.add(huaWeiReceiver);
			context.registerReceiver(huaWeiReceiver, huaWeiFilter);

			//HTC
			IntentFilter hTCFilter = new IntentFilter();
			hTCFilter.addAction("com.htc.music.metachanged");
			hTCFilter.addAction("com.htc.music.playbackcomplete");
			BroadcastReceiver htcReceiver = new HTCReceiver();
			broadcastReceivers.add(htcReceiver);
			context.registerReceiver(htcReceiver, hTCFilter);
			//MIUI
			IntentFilter miuiFilter = new IntentFilter();
			miuiFilter.addAction("com.miui.player.metachanged");
			miuiFilter.addAction("com.miui.player.playbackcomplete");
			BroadcastReceiver miuiReceiver = new MIUIReceiver();

			broadcastReceivers.add(miuiReceiver);
			context.registerReceiver(miuiReceiver, miuiFilter);

			//JRT
			IntentFilter jrtFilter = new IntentFilter();
			// Four actions under two package prefixes all go to the one receiver.
			jrtFilter.addAction("com.jrtstudio.music.metachanged");
			jrtFilter.addAction("com.jrtstudio.music.playbackcomplete");
			jrtFilter.addAction("com.jrtstudio.AnotherMusicPlayer.metachanged");
			jrtFilter.addAction("com.jrtstudio.AnotherMusicPlayer.playbackcomplete");
			BroadcastReceiver jrtReceiver = new JrtStudioReceiver();
			broadcastReceivers.add(jrtReceiver);
			context.registerReceiver(jrtReceiver, jrtFilter);
			//LGE
			IntentFilter lGFilter = new IntentFilter();
			// Besides track changes, this filter also takes play, pause, play-pause, next,
			// previous, stop and close actions.
			lGFilter.addAction("com.lge.music.metachanged");
			lGFilter.addAction("com.lge.music.endofplayback");
			lGFilter.addAction("com.lge.media.musicflow.action.MEDIA_PLAY_PAUSE");
			lGFilter.addAction("com.lge.media.musicflow.action.MEDIA_PLAY");
			lGFilter.addAction("com.lge.media.musicflow.action.MEDIA_PAUSE");
			lGFilter.addAction("com.lge.media.musicflow.action.MEDIA_CLOSE");
			lGFilter.addAction("com.lge.media.musicflow.action.MEDIA_NEXT");
			lGFilter.addAction("com.lge.media.musicflow.action.MEDIA_STOP");
			lGFilter.addAction("com.lge.media.musicflow.action.MEDIA_PRE");
			BroadcastReceiver lgReceiver = new LGReceiver();
			broadcastReceivers.add(lgReceiver);
			context.registerReceiver(lgReceiver, lGFilter);

			//关于 MyTunes
			IntentFilter myTunesFilter = new IntentFilter();
			myTunesFilter.addAction("com.real.IMP.metachanged");
			myTunesFilter.addAction("com.real.IMP.playbackcomplete");
			BroadcastReceiver myTunesReceiver = new MyTMusicReceiver();
			broadcastReceivers.add(myTunesReceiver);
			context.registerReceiver(myTunesReceiver, myTunesFilter);

			//sony
			IntentFilter sonyFilter = new IntentFilter();
			sonyFilter.addAction("com.sonyericsson.music.TRACK_COMPLETED");
			sonyFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_SKIPPED");
			sonyFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PAUSED");
			sonyFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED");
			BroadcastReceiver sonyReceiver = new WalkmanReceiver();
			broadcastReceivers.add(sonyReceiver);
			context.registerReceiver(sonyReceiver, sonyFilter);

			//Power amp
			IntentFilter peTunesFilter = new IntentFilter();
			peTunesFilter.addAction("com.android.music.metachanged");
			peTunesFilter.addAction("com.android.music.playbackcomplete");
			BroadcastReceiver poTunesReceiver = new PowerAmpReceiver();
			broadcastReceivers.add(poTunesReceiver);
			context.registerReceiver(poTunesReceiver, peTunesFilter);

			//Spotify
			IntentFilter sFilter = new IntentFilter();
			sFilter.addAction("com.spotify.mobile.android.metadatachanged");
			sFilter.addAction("com.spotify.mobile.android.playbackstatechanged");
			sFilter.addAction("com.spotify.mobile.android.playbackcomplete");
			sFilter.addAction("com.spotify.music.metadatachanged");
			sFilter.addAction("com.spotify.music.playbackstatechanged");
			sFilter.addAction("com.spotify.music.playbackcomplete");
			BroadcastReceiver sReceiver = new SpotifyReceiver();
			broadcastReceivers.add(sReceiver);
			context.registerReceiver(sReceiver, sFilter);
			//Musixmatch
			IntentFilter musixmatchFilter = new IntentFilter();
			musixmatchFilter.addAction("com.musixmatch.android.lyrify.metachanged");
			musixmatchFilter.addAction("com.musixmatch.android.lyrify.playbackcomplete");
			BroadcastReceiver musixmatchReceiver = new MusixmatchReceiver();
			broadcastReceivers.add(musixmatchReceiver);
			context.registerReceiver(musixmatchReceiver, musixmatchFilter);
			//T_BIG
			IntentFilter tbigFilter = new IntentFilter();
			// The two literals are joined at compile time into one action string.
			tbigFilter.addAction("com.tbig.playerprotrial" +
					".metachanged");
			tbigFilter.addAction("com.tbig.playerprotrial.playbackcomplete");
			BroadcastReceiver tbReceiver = new PlayerProReceiver();
			broadcastReceivers.add(tbReceiver);
			context.registerReceiver(tbReceiver, tbigFilter);
			//Samsung
			IntentFilter samsungMusicFilter = new IntentFilter();
			// Ten variant action names all go to this one receiver.
			samsungMusicFilter.addAction("com.samsung.sec.android.metachanged");
			samsungMusicFilter.addAction("com.samsung.sec.android.playbackcomplete");
			samsungMusicFilter.addAction("com.samsung.sec.android.MusicPlayer.playbackcomplete");
			samsungMusicFilter.addAction("com.samsung.music.metachanged");
			samsungMusicFilter.addAction("com.samsung.music.playbackcomplete");
			samsungMusicFilter.addAction("com.samsung.sec.metachanged");
			samsungMusicFilter.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
			samsungMusicFilter.addAction("com.samsung.sec.playbackcomplete");
			samsungMusicFilter.addAction("com.samsung.MusicPlayer.metachanged");
			samsungMusicFilter.addAction("com.samsung.MusicPlayer.playbackcomplete");
			BroadcastReceiver samsungReceiver = new SamsungReceiver();
			broadcastReceivers.add(samsungReceiver);
			context.registerReceiver(samsungReceiver, samsungMusicFilter);

			//Rdio
			IntentFilter rdioFilter = new IntentFilter();
			rdioFilter.addAction("com.rdio.android.metachanged");
			BroadcastReceiver rdioReceiver = new RdioMusicReceiver();
			broadcastReceivers.add(rdioReceiver);
			context.registerReceiver(rdioReceiver, rdioFilter);

			// Filters a single music-status action instead of a metachanged and playbackcomplete
			// pair.
			IntentFilter scrobbleFilter = new IntentFilter();
			scrobbleFilter.addAction("net.jjc1138.android.scrobbler.action.MUSIC_STATUS");
			BroadcastReceiver scrobbleReceiver = new ScrobbleDroidReceiver();
			broadcastReceivers.add(scrobbleReceiver);
			context.registerReceiver(scrobbleReceiver, scrobbleFilter);

			IntentFilter semcFilter = new IntentFilter();
			semcFilter.addAction("com.sonyericsson.music.playbackcomplete");
			semcFilter.addAction("com.sonyericsson.music.metachanged");
			semcFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PLAY");
			semcFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PAUSE");
			BroadcastReceiver semcReceiver = new SEMCReceiver();
			broadcastReceivers.add(semcReceiver);
			context.registerReceiver(semcReceiver, semcFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return broadcastReceivers;
	}



	/** Set on the scheduler thread, read in onDestroy; null until the registration has run. */
	private volatile ArrayList<BroadcastReceiver> receivers;

	@BindView(R.id.ly_slide_banner)
	RelativeLayout mLySlideBanner;
	@BindView(R.id.ocb_fg_boost)
	OutterCircleBar mOcbFgBoost;
	@BindView(R.id.ocb_fg_volume)
	OutterCircleBar mOcbFgVolume;
	@BindView(R.id.in_boost)
	SkinInnnerCircleView mInBoost;
	@BindView(R.id.in_volume)
	SkinInnnerCircleView mInVolume;
	@BindView(R.id.iv_bg_boost)
	ImageView mIvBgBoost;
	@BindView(R.id.iv_bg_volume)
	ImageView mIvBgVolume;
	@BindView(R.id.iv_menu)
	ImageView mIvMenu;
	@BindView(R.id.iv_pre)
	ImageView mIvPre;
	@BindView(R.id.iv_play_button)
	ImageView mIvPlayButton;
	@BindView(R.id.iv_next)
	ImageView mIvPlayerNext;
	@BindView(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;
	@BindView(R.id.iv_skin)
	ImageView mIvSkin;
	@BindView(R.id.ll_toolbar)
	LinearLayout mLlToolbar;
	@BindView(R.id.rl_preset_mute)
	RelativeLayout mRlPresetMute;
	@BindView(R.id.rl_preset_normal)
	RelativeLayout mRlPresetNormal;
	@BindView(R.id.rl_preset_100)
	RelativeLayout mRlPreset100;
	@BindView(R.id.rl_preset_130)
	RelativeLayout mRlPreset130;
	@BindView(R.id.rl_preset_160)
	RelativeLayout mRlPreset160;
	@BindView(R.id.rl_preset_max)
	RelativeLayout mRlPresetMax;
	@BindView(R.id.rl_knob1)
	RelativeLayout mRlKnob1;
	@BindView(R.id.rl_knob2)
	RelativeLayout mRlKnob2;
	@BindView(R.id.tv_song_name)
	TextView mTvSongName;
	@BindView(R.id.tv_artist)
	TextView mTvArtist;
	@BindView(R.id.ft_boost)
	FitHeightTextView mFtBoost;
	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.led_visualizer_left)
	LedVisualizerView mLedVisualizerLeft;
	@BindView(R.id.led_visualizer_right)
	LedVisualizerView mLedVisualizerRight;
	@BindView(R.id.ll_share)
	LinearLayout mLlShare;
	@BindView(R.id.ll_feedback)
	LinearLayout mLlFeedback;
	@BindView(R.id.ll_policy)
	LinearLayout mLlPolicy;
	@BindView(R.id.ll_more_app)
	LinearLayout mLlMoreApp;
	@BindView(R.id.native_ad_template_view)
	NativeAdTemplateView mNativeAdTemplateView;
	@BindView(R.id.ll_left)
	LinearLayout mLlLeft;
	/**
	 * Volume index last set or targeted here; animateVolumeTo writes it before its animation runs,
	 * so ad restores use the target level.
	 */
	int volumeLevel;
	/**
	 * Boost level on the 0 to 8000 scale that DegreeConverter.toLevel and animateBoostTo use.
	 */
	int boostLevel;
	/**
	 * Mirrors the "warning_boost_noise_ever" pref, so the noise warning shows once unless that
	 * pref is cleared.
	 */
	boolean noiseWarningShown;
	VolumeController volumeController;
	volatile Vibrator vibrator;
	private AudioManager audioManager;
	/**
	 * Despite the name, it holds the percent from DegreeConverter.toPercent, which highlightPreset
	 * compares with 0, 60 and 100.
	 */
	float volumeDegree;
	float boostDegree;
	/**
	 * Two daemon threads, so pending work never keeps the process alive; onDestroy shuts the pool
	 * down.
	 */
	public ScheduledExecutorService scheduler;
	/**
	 * True while a boost animation runs; onResume then skips highlightPreset and leaves the
	 * highlight to the end listener.
	 */
	private boolean animating;
	private FloatEvaluator evaluator;

	/**
	 * Counts preset clicks only while presetApplied is false; see onPresetSelected.
	 */
	private int clickCount = 0;

	/**
	 * Builds the scheduler at construction, before onCreate, so it already exists when onCreate
	 * schedules receiver registration.
	 */
	public MainActivity() {
		BasicThreadFactory.Builder builder = new BasicThreadFactory.Builder();
		builder.namingPattern("scheduled-pool-%d");
		builder.daemon(true);
		BasicThreadFactory threadFactory = builder.build();
		scheduler = new ScheduledThreadPoolExecutor(2, threadFactory);
	}

	/**
	 * Handles every toolbar, transport, preset and drawer button. Each preset branch only sets
	 * presetIndex (1 mute to 6 max) and logs the click before onPresetSelected.
	 */
	@OnClick({R.id.btn_open_music, R.id.iv_skin, R.id.iv_menu, R.id.iv_pre, R.id.iv_play_button, R.id.iv_next, R.id.rl_preset_100, R.id.rl_preset_130, R.id.rl_preset_160, R.id.rl_preset_max, R.id.rl_preset_mute, R.id.rl_preset_normal, R.id.ll_share, R.id.ll_feedback, R.id.ll_more_app, R.id.ll_policy})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_open_music:
				EventTracker.logEvent(MainActivity.this, "click_which", "music_player_icon");
				Intent musicPlayerIntent = new Intent(MainActivity.this, MusicActivity.class);
				startActivity(musicPlayerIntent);
				// Opening the music screen counts as choosing a player, so later transport taps
				// send keys instead of opening ChoosePlayerDialog.
				markPlayerChosen();
				break;
			case R.id.iv_skin:
				EventTracker.logEvent(context, "click_which", "theme_icon");
				Intent intent = new Intent(MainActivity.this, ThemeChoiceActivity.class);
				// The result returns to onActivityResult under REQ_CHANGE_THEME.
				startActivityForResult(intent, REQ_CHANGE_THEME);
				break;
			case R.id.iv_menu:
				DrawerLayout drawer = mDrawerLayout;
				if (drawer.isDrawerOpen(GravityCompat.START)) {
					drawer.closeDrawer(GravityCompat.START);
				} else {
					drawer.openDrawer(GravityCompat.START);
				}
				break;
			case R.id.iv_pre:
				// Until a player has been chosen, each transport button opens the chooser instead
				// of sending a key.
				if (!hasChosenPlayer()) {
					ChoosePlayerDialog choosePlayerDialog = new ChoosePlayerDialog();
					choosePlayerDialog.show(MainActivity.this);
				} else {
					// Clearing mediaInfo makes the broadcast path of updateNowPlaying show the
					// generic playing label until the next report arrives.
					mediaInfo = null;
					EventTracker.logEvent(context, "click_which", "player_pre");
					// Each transport button passes its own code to MediaKeySender: 2 here, 1 for
					// play and 0 for next.
					MediaKeySender.send(this, 2);
				}
				break;
			case R.id.iv_play_button:
				if (!hasChosenPlayer()) {
					ChoosePlayerDialog choosePlayerDialog = new ChoosePlayerDialog();
					choosePlayerDialog.show(MainActivity.this);
				} else {
					mediaInfo = null;
					EventTracker.logEvent(context, "click_which", "player_play");
					MediaKeySender.send(this, 1);
				}
				break;
			case R.id.iv_next:
				if (!hasChosenPlayer()) {
					ChoosePlayerDialog choosePlayerDialog = new ChoosePlayerDialog();
					choosePlayerDialog.show(MainActivity.this);
				} else {
					mediaInfo = null;
					EventTracker.logEvent(context, "click_which", "player_next");
					MediaKeySender.send(this, 0);
				}
				break;
			case R.id.rl_preset_100:
				presetIndex = 3;
				EventTracker.logEvent(MainActivity.this, "click_which", "100");
				onPresetSelected();
				break;
			case R.id.rl_preset_130:
				presetIndex = 4;
				EventTracker.logEvent(MainActivity.this, "click_which", "130");
				onPresetSelected();
				break;
			case R.id.rl_preset_160:
				presetIndex = 5;
				EventTracker.logEvent(MainActivity.this, "click_which", "160");
				onPresetSelected();
				break;
			case R.id.rl_preset_max:
				presetIndex = 6;
				EventTracker.logEvent(MainActivity.this, "click_which", "max");
				onPresetSelected();
				break;
			case R.id.rl_preset_mute:
				presetIndex = 1;
				EventTracker.logEvent(MainActivity.this, "click_which", "mute");
				onPresetSelected();
				break;
			case R.id.rl_preset_normal:
				presetIndex = 2;
				EventTracker.logEvent(MainActivity.this, "click_which", "normal");
				onPresetSelected();
				break;
			case R.id.ll_share:
				EventTracker.logEvent(MainActivity.this, "click_which", "drawer_share");
				mDrawerLayout.closeDrawer(GravityCompat.START);
				String content = getString(R.string.share_content);
				try {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareSub = getResources().getString(R.string.app_name);
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
					// The text gets blank lines before and after, and then the store listing link
					// for this package is appended.
					content = "\n" + content + "\n\n";
					sharingIntent.putExtra(Intent.EXTRA_TEXT, (content + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n"));
					startActivity(Intent.createChooser(sharingIntent, "Share to"));
				} catch (Exception ignored) {
				}
				break;
			case R.id.ll_feedback:
				EventTracker.logEvent(MainActivity.this, "click_which", "drawer_feedback");
				mDrawerLayout.closeDrawer(GravityCompat.START);
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				emailIntent.setData(Uri.parse("mailto:" + "feedback@mail.example"));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback-" + "Max Volume Booster");
				// Without a mail app startActivity throws, and the user sees a toast instead.
				try {
					startActivity(emailIntent);
				} catch (Exception ex) {
					Toast.makeText(MainActivity.this, getString(R.string.email_no_installed), Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.ll_more_app:
				EventTracker.logEvent(MainActivity.this, "click_which", "drawer_more_app");
				mDrawerLayout.closeDrawer(GravityCompat.START);
				try {
					Intent search = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Studio"));
					startActivity(search);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(MainActivity.this, getString(R.string.googleplay_not_installed), Toast.LENGTH_LONG).show();
				} catch (NullPointerException e) {
				}
				break;
			case R.id.ll_policy:
				EventTracker.logEvent(MainActivity.this, "click_which", "drawer_policy");
				mDrawerLayout.closeDrawer(GravityCompat.START);
				WebPageLauncher.open(MainActivity.this, "file:///android_asset/policy_vava.html");
				break;
		}
	}

	/**
	 * Selected preset, from 1 mute, 2 normal and 3 100 to 4 130, 5 160 and 6 max; onPresetSelected
	 * and applyPresetByIndex read it.
	 */
	private int presetIndex;
	/**
	 * Set on every second click. While it is true and an interstitial is loaded, the next preset
	 * shows the ad and clears it.
	 */
	private boolean presetApplied;


	/**
	 * The pref set here stops applyBoost and the max preset from showing the headset warning
	 * again; the view argument is not read.
	 */
	private void onHeadsetWarningConfirmed(float target, View v) {
		PrefStore.putBoolean(context, "head_set_mode_warning_appeared", true);
		animateVolumeTo(1f);
		animateBoostTo(target);
	}

	/**
	 * Counterpart for playback without a headset: it records its own pref and always goes to full
	 * volume and full boost.
	 */
	private void onNonHeadsetWarningConfirmed(View v) {
		PrefStore.putBoolean(context, "not_head_set_mode_warning_appeared", true);
		animateVolumeTo(1f);
		animateBoostTo(1f);
	}

	private MediaInfo mediaInfo;
	private MediaMetadataCompat metadata;
	private SpectrumAnalyzer audioVisualizer;
	public UpdateThread visualizerThread;
	private boolean musicActive;
	/**
	 * Set after each spectrum read, which makes the loop in pollVisualizer exit, and cleared again
	 * as that method returns.
	 */
	private boolean visualizerReady;
	private boolean capturing;

	/**
	 * Called on the UI thread with the scaled spectrum peak. It first sets both LED bar counts to
	 * mul/140 (840 gives 6). It then fills the label from metadata when enabled, else from
	 * broadcast track info once music has passed the 500 ms check, else with a generic label.
	 */
	private void updateNowPlaying(int mul) {
		mLedVisualizerLeft.barCount = (int) (mul / 140f);
		mLedVisualizerRight.barCount = (int) (mul / 140f);
		if (metadataEnabled && metadata != null) {
			// The metadata path owns the label, so any pending check is removed and the
			// broadcast-path flag is reset.
			handler.removeCallbacks(musicActiveChecker);
			musicActive = false;
			Song song = Song.fromMetadata(metadata);
			setTextIfChanged(mTvSongName, song.title);
			setTextIfChanged(mTvArtist, song.artist);
			mTvArtist.setVisibility(View.VISIBLE);
		} else if (audioManager != null && audioManager.isMusicActive()) {
			// musicActive false means playback has only just been seen; the delayed checker has to
			// confirm it before the label changes.
			if (musicActive) {
				if (mediaInfo != null && mediaInfo.trackInfo != null) {
					TrackInfo trackInfo = mediaInfo.trackInfo;
					String title = trackInfo.title;
					String artist = trackInfo.artist;
					if (!TextUtils.isEmpty(title)) {
						// A title alone is enough to show the track; a missing artist shows as
						// "<unknown>".
						if (TextUtils.isEmpty(artist)) {
							artist = "<unknown>";
						}
						setTextIfChanged(mTvSongName, title);
						setTextIfChanged(mTvArtist, artist);
						mTvArtist.setVisibility(View.VISIBLE);
						return;
					}
				}
				// Reached when there is no usable title, for example after a transport tap has
				// cleared mediaInfo.
				setTextIfChanged(mTvSongName, getString(R.string.song_is_playing));
				mTvArtist.setVisibility(View.GONE);
			} else {
				// Each call made before confirmation posts another check, and every check only
				// writes musicActive.
				handler.postDelayed(musicActiveChecker, 500);
			}
		} else if (musicActive) {
			setTextIfChanged(mTvSongName, getString(R.string.no_song_playing));
			mTvArtist.setVisibility(View.GONE);
		}
	}

	/**
	 * Compares first, so the per-poll calls from the visualizer leave unchanged text alone.
	 */
	private void setTextIfChanged(TextView textView, String text) {
		if (!TextUtils.equals(textView.getText(), text)) {
			textView.setText(text);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The tablet layout needs both a screen of at least 6 inches and a large or larger
		// screen-size class; either one alone keeps the phone layout.
		boolean isTablet = DeviceInfo.getScreenInches(this) >= 6
				&& (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		setContentView(!isTablet ? R.layout.activity_main : R.layout.activity_main_t);
		ButterKnife.bind(this);
		ThemeHelper.applyTheme(this);
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mLlToolbar.getLayoutParams();
		// Pushes the toolbar down by the status bar height, as measured by ThemeHelper.
		params.topMargin = ThemeHelper.getStatusBarHeight(this);
		mLlToolbar.setLayoutParams(params);
		enableMarquee(mTvArtist);
		enableMarquee(mTvSongName);
		ColorStateList tintColor = ColorStateList.valueOf(Color.parseColor("#88ffffff"));
		TintHelper.tint(mLlShare, tintColor, this, mLlShare.getBackground());
		TintHelper.tint(mLlFeedback, tintColor, this, mLlFeedback.getBackground());
		TintHelper.tint(mLlPolicy, tintColor, this, mLlPolicy.getBackground());
		TintHelper.tint(mLlMoreApp, tintColor, this, mLlMoreApp.getBackground());
		mTvSongName.setText(R.string.no_song_playing);
		mTvArtist.setVisibility(View.GONE);
		//restore knobs
		restoreKnobs();
		this.context = MainActivity.this;
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		volumeController = new VolumeController(audioManager);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		noiseWarningShown = PrefStore.getBoolean(context, "warning_boost_noise_ever");
		// ease-in-out (cosine) interpolation
		evaluator = new FloatEvaluator() {
			@Override
			public Float evaluate(float t, Number startValue, Number endValue) {
				// t=0 gives 0, t=0.5 gives 0.5 and t=1 gives 1, with slow change at both ends;
				// from 0 to 200 at t=0.25 the value is about 29.3.
				double progress = 0.5 + (Math.cos((1 + t) * Math.PI) / 2);
				return new Float(progress * (endValue.floatValue() - startValue.floatValue()) + startValue.floatValue());
			}
		};
		mInBoost.setOnChangeListener(new SkinInnnerCircleView.OnChangeListener() {
			@Override
			public void onTouchStart() {
				// Shows the boost noise warning on the first touch ever and records it at once, so
				// it does not show again.
				if (!noiseWarningShown) {
					showWarningDialog(null, R.style.dialog_theme_boost_noise, R.string.warning_boost_noise_content);
					noiseWarningShown = true;
					PrefStore.putBoolean(context, "warning_boost_noise_ever", true);
				}
			}

			@Override
			public void onDegreeChanged(float degree) {
				float innerDegree = mInBoost.getDegree();
				mOcbFgBoost.setDegree(innerDegree);
				// This percent comes from the degree passed in, while the outer ring above follows
				// the knob's own getDegree.
				boostDegree = DegreeConverter.toPercent(degree);
				highlightPreset(boostDegree, volumeDegree);
				//vibrate
				try {
					if (vibrator != null) {
						// A 15 ms buzz on each degree change gives tick feedback; vibrator errors
						// are only printed.
						vibrator.vibrate(15);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onDegreeApplied() {
				// During a drag only this callback sends the level; when no service is bound
				// nothing is sent, and onTouchEnd binds one.
				boostLevel = DegreeConverter.toLevel(8000, mInBoost.getDegree());
				if (boostService != null) {
					try {
						boostService.setVolumeLevel(boostLevel);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onTouchEnd() {
				// Both percentages are read back from prefs after the save, so the highlight
				// matches the stored state.
				PrefStore.putFloat(context, "boost_degree", mInBoost.getDegree());
				float boostDegree = PrefStore.getFloat(context, "boost_degree");
				MainActivity.this.boostDegree = DegreeConverter.toPercent(boostDegree);
				float volumeDegree = PrefStore.getFloat(context, "volume_degree");
				MainActivity.this.volumeDegree = DegreeConverter.toPercent(volumeDegree);
				highlightPreset(MainActivity.this.boostDegree, MainActivity.this.volumeDegree);
				// start and bind the boost service
				bindBoostService();
				// log event
				EventTracker.logEvent(context, "move_which", "knob_boost");
			}
		});
		mInVolume.setOnChangeListener(new SkinInnnerCircleView.OnChangeListener() {
			@Override
			public void onTouchStart() {
			}

			@Override
			public void onDegreeChanged(float degree) {
				float innerDegree = mInVolume.getDegree();
				mOcbFgVolume.setDegree(innerDegree);

				// Unlike boost, volume is applied on every change: the degree is turned into a
				// level on the stream's maximum and set right away.
				volumeLevel = DegreeConverter.toLevel(volumeController.getMaxVolume(), innerDegree);
				volumeController.setVolume(volumeLevel);
				try {
					if (vibrator != null) {
						vibrator.vibrate(15);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onDegreeApplied() {

			}

			@Override
			public void onTouchEnd() {
				// Saves only the volume knob, then recomputes both percentages the same way as the
				// boost knob's onTouchEnd.
				PrefStore.putFloat(context, "volume_degree", mInVolume.getDegree());
				float boostDegree = PrefStore.getFloat(context, "boost_degree");
				MainActivity.this.boostDegree = DegreeConverter.toPercent(boostDegree);
				float volumeDegree = PrefStore.getFloat(context, "volume_degree");
				MainActivity.this.volumeDegree = DegreeConverter.toPercent(volumeDegree);
				highlightPreset(MainActivity.this.boostDegree, MainActivity.this.volumeDegree);
				// fire event
				EventTracker.logEvent(context, "move_which", "knob_volume");
			}
		});
		mInBoost.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops parent layouts such as the drawer from taking over the drag; returning
				// false leaves the event to the knob's own handling.
				mInBoost.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mInVolume.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mInVolume.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// Starts or stops boosting from the saved boost degree at launch.
		bindBoostService();

		// Receiver registration runs 100 ms later on a scheduler thread; if it has not run yet,
		// shutdownNow in onDestroy drops it.
		scheduler.schedule(this::initMusicReceivers, 100, TimeUnit.MILLISECONDS);
		permissionChecker = new PermissionChecker(this);
		//需要判断启动方式
		boolean firstLaunch = PrefStore.getBoolean(context, "is_first_start_app");
		// The permission guide shows only on first start while RECORD_AUDIO is missing; otherwise
		// AppExitHelper.check runs instead.
		boolean needShowGuideToBoost = firstLaunch && !permissionChecker.hasPermission(Manifest.permission.RECORD_AUDIO);
		if (needShowGuideToBoost) {
			DialogFragment fragment = new PermissionDialogFragment();
			Bundle args = new Bundle();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// Any earlier dialog under the same tag is removed in the same transaction, so only
			// one is shown.
			Fragment prev = getSupportFragmentManager().findFragmentByTag("permissionDialogFragment");
			if (prev != null) {
				ft.remove(prev);
			}
			fragment.setArguments(args);
			fragment.show(ft, "permissionDialogFragment");
		} else {
			AppExitHelper.check(this);
		}
		NativeAdLoader.loadNativeAd(AdConfig.MAIN_NATIVE, new NativeAdCallback() {
			@Override
			public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
				super.onNativeAdLoaded(nativeAd);
				// The ad can arrive at any later time, so the view is checked before use.
				if (mNativeAdTemplateView != null) {
					mNativeAdTemplateView.setNativeAd(nativeAd);
					mNativeAdTemplateView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Reports the outcome of requestPermission; onDenied covers both the rationale case and a
	 * cancelled settings prompt.
	 */
	public interface PermissionCallback {
		void onGranted();
		void onDenied();
	}

	/**
	 * Calls onGranted synchronously when the permission is already held. Otherwise one trigger
	 * item goes through checker.ensureEach, and its result reaches onPermissionResult.
	 */
	public final void requestPermission(PermissionCallback callback, String permission) {
		if (permissionChecker.hasPermission(permission)) {
			callback.onGranted();
			return;
		}
		PermissionChecker checker = permissionChecker;
		String[] permissions = {permission};
		Observable<Object> trigger = Observable.just(PermissionChecker.TRIGGER);
		trigger.compose(checker.ensureEach(permissions)).subscribe(result -> onPermissionResult(callback, permission, result));
	}

	/**
	 * A grant is checked again before onGranted, and a denial with rationale calls onDenied. A
	 * permanent denial opens a dialog: OK goes to app settings as request 7525, and cancel calls
	 * onDenied. With a null callback the first two cases do nothing.
	 */
	private void onPermissionResult(PermissionCallback callback, String permission, PermissionResult result) throws Exception {
		if (result.granted) {
			if (callback != null && permissionChecker.hasPermission(permission)) {
				callback.onGranted();
				return;
			}
		} else if (result.showRationale) {
			if (callback != null) {
				callback.onDenied();
				return;
			}
		} else {
			new MaterialDialog.Builder(context).content(R.string.permission_denied_content).positiveText(R.string.Ok).positiveColor(Color.parseColor("#00db62"))
					.negativeColor(Color.parseColor("#4e4e4e")).negativeText(R.string.permission_denied_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public final void onClick(MaterialDialog dialog, DialogAction which) {
					dialog.dismiss();
					if (callback != null) {
						callback.onDenied();
					}
				}
			}).onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public final void onClick(MaterialDialog dialog, DialogAction which) {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.fromParts("package", getPackageName(), null));
					startActivityForResult(intent, 7525);
				}
			}).build().show();
		}
	}

	// release ad, unregister receivers, unbind service
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mNativeAdTemplateView != null) {
			mNativeAdTemplateView.destroyAd();
		}
		// Drops a receiver registration that has not run yet, and ends the pool's threads.
		scheduler.shutdownNow();
		// Null means registration never ran; otherwise each receiver is unregistered in the order
		// it was registered.
		if (receivers != null) {
			for (int i = 0; i < receivers.size(); ++i) {
				unregisterReceiver(receivers.get(i));
			}
		}
		// Matches the add in registerMusicReceivers.
		MetadataDispatcher.getInstance().listeners.remove(this);
		// Unbinding a connection the system does not know throws IllegalArgumentException, which
		// is printed and ignored.
		try {
			if (bound) {
				unbindService(serviceConnection);
				bound = false;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// boostService is static and shared, so it is cleared here for later null checks to see no
		// service. The death recipient is unlinked first, so a later death binds nothing from here.
		if (boostService != null) {
			boostService.asBinder().unlinkToDeath(deathRecipient, 0);
		}
		boostService = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only volume up and down are handled here; every other key goes to super.
		int newLevel = -1;
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP: {
				newLevel = volumeController.getVolume() + 1;
				break;
			}
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				newLevel = volumeController.getVolume() - 1;
				break;
			}
			default:
				return super.onKeyDown(keyCode, event);
		}
		// setVolumeLevel clamps the level (down at 0 gives -1, clamped to 0) and writes
		// "volume_degree", which the line after next reads back.
		setVolumeLevel(newLevel);
		boostDegree = DegreeConverter.toPercent(PrefStore.getFloat(context, "boost_degree"));
		volumeDegree = DegreeConverter.toPercent(PrefStore.getFloat(context, "volume_degree"));
		highlightPreset(boostDegree, volumeDegree);
		// Returning true marks the key as handled, so it does not reach super.
		return true;
	}

	private PermissionChecker permissionChecker;

	@Override
	public final AppCompatDelegate getDelegate() {
		// The delegate comes from AppCompatDelegateFactory instead of the default one.
		return AppCompatDelegateFactory.create(this, this);
	}

	/**
	 * Built once by bindBoostService or binderDied and reused afterwards; volatile because
	 * binderDied runs on a binder thread.
	 */
	private volatile Intent serviceIntent;
	private BoostServiceConnection serviceConnection;
	/**
	 * True while serviceConnection is bound; each unbind checks it first.
	 */
	private boolean bound;

	/**
	 * Every bind uses a fresh instance, so the instance held in serviceConnection is the one to
	 * unbind.
	 */
	final class BoostServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				boostService = IBoostVolumeServiceAIDL.BoostVolumeServiceStub.asInterface(service);
				service.linkToDeath(deathRecipient, 0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Runs after the try either way and resyncs the boost knob from prefs.
			restoreKnobs();
		}

		/**
		 * Left empty; service death is handled by deathRecipient.
		 */
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

	private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
		@Override
		public void binderDied() {
			if (boostService != null) {
				boostService.asBinder().unlinkToDeath(deathRecipient, 0);
				boostService = null;
			}
			// An existing intent is reused as is, carrying the extra from the last
			// bindBoostService; only a new intent gets its extra here.
			if (serviceIntent == null) {
				serviceIntent = new Intent(MainActivity.this, BoostVolumeService.class);
				float volumePercent = DegreeConverter.toPercent(PrefStore.getFloat(context, "boost_degree"));
				// Percents between 0 and 1 are raised to 1 so the int cast does not give 0; 0.4
				// becomes 1 rather than 0.
				if (volumePercent > 0 && volumePercent < 1) {
					volumePercent = 1;
				}
				serviceIntent.putExtra("notification_volume_percent", (int) volumePercent);
			}
			// The old connection is let go before the new one is made.
			if (bound) {
				unbindService(serviceConnection);
			}
			serviceConnection = new BoostServiceConnection();
			bound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	};

	/**
	 * Creates the analyzer on first use, enables it and reads one spectrum through pollVisualizer.
	 * It then starts a new UpdateThread with running set. onPause drops the analyzer and stops the
	 * thread by clearing running.
	 */
	public void startVisualizer() {
		capturing = true;
		if (audioVisualizer == null) {
			audioVisualizer = new SpectrumAnalyzer(this, 100);
		}
		audioVisualizer.enableVisualizer();
		pollVisualizer();

		visualizerThread = new UpdateThread(this);
		visualizerThread.running = true;
		// A thread created on the line above is never alive yet, so this always starts it.
		if (!visualizerThread.isAlive()) {
			visualizerThread.start();
		}
	}

	/**
	 * Latest spectrum from getSpectrum; updateVisualizerBars reads indices 0 to 99.
	 */
	private int[] samples;

	/**
	 * Reads one spectrum when capturing and an analyzer exists: the loop body sets
	 * visualizerReady, so it runs once. The call is then padded to at least 35 ms, so 12 ms of
	 * work sleeps 23 ms, and the calling thread is blocked during the sleep.
	 */
	public void pollVisualizer() {
		if (capturing && audioVisualizer != null) {
			while (!visualizerReady) {
				if (audioVisualizer != null) {
					long timestamp = SystemClock.uptimeMillis();
					samples = audioVisualizer.getSpectrum();
					visualizerReady = true;
					updateVisualizerBars();
					int diff = 35 - (int) (SystemClock.uptimeMillis() - timestamp);
					if (diff > 0) {
						try {
							Thread.sleep(diff);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Cleared on every exit, so the next call reads again.
		visualizerReady = false;
	}

	// peak of samples [0, 50) drives the LED bars
	private void updateVisualizerBars() {
		// The peak is scaled by 12 before the UI update: a peak of 70 becomes 840, which gives six
		// LED bars.
		if (visualizerReady) {
			for (int x = 0; x < 2; x++) {
				int mul = 0;
				int multi = 2;
				// With multi 2 the range is [x·50, x·50 + 50), which is 0–49 for x = 0 and 50–99
				// for x = 1.
				for (int i = x * 100 / multi + 0 * 50; i < x * 100 / multi + 50; i++) {
					if (Math.abs(samples[i]) > mul) {
						mul = Math.abs(samples[i]);
					}
				}
				mul *= 12;
				final int m = mul;
				if (x == 0) {
					// updateNowPlaying touches views, so it is posted to the UI thread; the bars
					// redraw through postInvalidate, which can be called from any thread.
					runOnUiThread(() -> updateNowPlaying(m));
					mLedVisualizerLeft.postInvalidate();
					mLedVisualizerRight.postInvalidate();
				}
			}
		}
	}

	private Runnable playButtonUpdater = new Runnable() {
		@Override
		public void run() {
			// Reposts itself every 100 ms while resumed, switching the play button between the
			// pause and play images. After onPause the next run returns without reposting, which
			// ends the loop.
			if (resumed) {
				audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				if (audioManager != null && audioManager.isMusicActive()) {
					mIvPlayButton.setImageResource(R.drawable.selector_pause_btn);
				} else {
					mIvPlayButton.setImageResource(R.drawable.selector_play_btn);
				}

				handler.postDelayed(this, 100);
			}
		}
	};

	/**
	 * Syncs only the boost knob and its ring to the saved degree; onResume sets the volume knob
	 * from the system volume.
	 */
	private void restoreKnobs() {
		float boostDegree = PrefStore.getFloat(context, "boost_degree");
		mInBoost.setDegree(boostDegree);
		mOcbFgBoost.setDegree(boostDegree);
	}

	private boolean resumed;


	/**
	 * Boost presets always take volume to full. With a wired headset and the warning not yet seen,
	 * the dialog shows first and its OK runs the same two animations; without a headset there is
	 * no warning here.
	 */
	private void applyBoost(final float target) {
		if (audioManager.isWiredHeadsetOn()) {
			if (!PrefStore.getBoolean(context, "head_set_mode_warning_appeared")) {
				showWarningDialog(v -> onHeadsetWarningConfirmed(target, v), 0, R.string.headset_mode_warning_content);
				return;
			}
		}
		animateVolumeTo(1f);
		animateBoostTo(target);
	}

	/**
	 * Clears all six presets, then selects at most one. The int casts truncate, so a boost of 30.8
	 * matches 130, while volume must be exactly 100 for the 100, 130, 160 and max presets. Normal
	 * needs boost 0 and a volume that truncates to 60.
	 */
	private void highlightPreset(float boost, float volume) {
		clearPresetSelection();
		if (boost == 0 && volume == 0) {
			mRlPresetMute.setSelected(true);
		} else if (boost == 0 && ((int) volume) == 60) {
			mRlPresetNormal.setSelected(true);
		} else if (boost == 0 && volume == 100) {
			mRlPreset100.setSelected(true);
		} else if (((int) boost) == 30 && volume == 100) {
			mRlPreset130.setSelected(true);
		} else if (((int) boost) == 60 && volume == 100) {
			mRlPreset160.setSelected(true);
		} else if (((int) boost) == 100 && volume == 100) {
			mRlPresetMax.setSelected(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		resumed = true;
		handler.post(playButtonUpdater);
		if (permissionChecker.hasPermission(Manifest.permission.RECORD_AUDIO)) {
			startVisualizer();
		}
		// The volume knob follows the real system volume, since that may have changed while away,
		// and its degree is saved.
		float volumeDegree = DegreeConverter.toDegree(volumeController.getVolume(), volumeController.getMaxVolume());
		mInVolume.setDegree(volumeDegree);
		mOcbFgVolume.setDegree(volumeDegree);
		PrefStore.putFloat(context, "volume_degree", volumeDegree);
		// the levels animations start from and ad restores return to are the real ones
		volumeLevel = volumeController.getVolume();
		boostLevel = DegreeConverter.toLevel(8000, PrefStore.getFloat(context, "boost_degree"));
		boostDegree = DegreeConverter.toPercent(PrefStore.getFloat(context, "boost_degree"));
		MainActivity.this.volumeDegree = DegreeConverter.toPercent(PrefStore.getFloat(context, "volume_degree"));
		if (!animating) {
			highlightPreset(boostDegree, MainActivity.this.volumeDegree);
		}

		EventTracker.logEvent(this, "interface", "vb_main");
		TextView titleTextView = mTvTitle;
		// The title text depends on the current theme name.
		if (ThemeManager.getInstance().getTheme().equals("christmas")) {
			titleTextView.setText(titleTextView.getResources().getString(R.string.merry_christmas));
		} else {
			titleTextView.setText(R.string.max_volume_booster);
		}

	}

	/**
	 * The start point comes from the volumeLevel field, not from the knob, and volumeLevel is set
	 * to the target before animating: max 15 and target 0.6 give level 9. The knob moves for 600
	 * ms, and only at the end are the volume set, the degree saved and the highlight refreshed.
	 */
	private void animateVolumeTo(float target) {
		final int volumeMax = volumeController.getMaxVolume();
		final float from = DegreeConverter.toDegree(volumeLevel, volumeMax);
		volumeLevel = (int) (volumeMax * target);
		final float to = DegreeConverter.toDegree(volumeLevel, volumeMax);
		ValueAnimator anim = ValueAnimator.ofFloat(from, to);

		anim.setEvaluator(evaluator);
		anim.setDuration(600);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				mInVolume.setDegree(value);
				mOcbFgVolume.setDegree(value);
			}
		});
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The system volume changes once at the end, not on every frame.
				volumeController.setVolume(volumeLevel);
				// save to sp
				PrefStore.putFloat(context, "volume_degree", to);
				// highlight
				volumeDegree = DegreeConverter.toPercent(to);
				highlightPreset(boostDegree, volumeDegree);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		anim.start();
	}

	/**
	 * Works like animateVolumeTo on the 0 to 8000 scale, so target 0.3 gives level 2400. The end
	 * listener sends the level if a service is bound, saves "boost_degree", refreshes the
	 * highlight, then calls bindBoostService, which reads that saved degree, so the save has to
	 * come first.
	 */
	private void animateBoostTo(final float target) {
		float from = DegreeConverter.toDegree(boostLevel, 8000);
		boostLevel = (int) (target * 8000);
		final float to = DegreeConverter.toDegree(boostLevel, 8000);
		ValueAnimator anim = ValueAnimator.ofFloat(from, to);
		anim.setDuration(600);
		anim.setEvaluator(evaluator);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				mInBoost.setDegree(value);
				mOcbFgBoost.setDegree(value);
			}
		});
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Lets onResume skip highlighting while the animation runs.
				animating = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (boostService != null) {
					try {
						boostService.setVolumeLevel(boostLevel);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				PrefStore.putFloat(context, "boost_degree", to);
				boostDegree = DegreeConverter.toPercent(to);
				highlightPreset(boostDegree, volumeDegree);
				animating = false;
				// with no service bound yet the level above went nowhere: start and bind it (or stop boosting)
				bindBoostService();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		anim.start();
	}

	// starts and binds the boost service while boost is above zero, otherwise stops boosting
	public void bindBoostService() {
		// A percent above 0 starts the service with the truncated percent as an extra (30.7 gives
		// 30) and then binds; 0 calls stopBoost instead.
		float volumePercent = DegreeConverter.toPercent(PrefStore.getFloat(context, "boost_degree"));
		if (volumePercent > 0) {
			// The intent is built once and reused afterwards; its extra carries the current percent.
			if (serviceIntent == null) {
				serviceIntent = new Intent(this, BoostVolumeService.class);
			}
			serviceIntent.putExtra("notification_volume_percent", (int) volumePercent);
			ServiceStarter.start(context, serviceIntent);
			// The connection of an earlier call is let go, so only one binding is held.
			if (bound) {
				unbindService(serviceConnection);
			}
			serviceConnection = new BoostServiceConnection();
			bound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		} else {
			stopBoost();
		}
	}

	/**
	 * Does nothing when no service is bound; RemoteException is only printed.
	 */
	private static void stopBoost() {
		try {
			if (boostService != null) {
				boostService.toggleBoost();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		// Turns the visualizer off before releasing it, then drops the analyzer so startVisualizer
		// creates a new one on resume. An IllegalStateException from the enabled check is ignored,
		// and a disabled analyzer's visualizer is left untouched.
		if (audioVisualizer != null) {
			SpectrumAnalyzer analyzer = audioVisualizer;
			if (!analyzer.disabled && analyzer.visualizer != null) {
				try {
					if (analyzer.visualizer.getEnabled()) {
						analyzer.visualizer.setEnabled(false);
					}
				} catch (IllegalStateException ignored) {
				}
			}
			analyzer = audioVisualizer;
			if (!analyzer.disabled && analyzer.visualizer != null) {
				analyzer.visualizer.release();
				analyzer.visualizer = null;
			}
			audioVisualizer = null;
		}
		// The thread is stopped only through its running flag; it is not joined.
		if (visualizerThread != null) {
			UpdateThread moribund = visualizerThread;
			moribund.running = false;
			visualizerThread = null;
		}
	}

	/**
	 * Clamps to [0, max] (16 with a max of 15 becomes 15), applies the level, and moves the knob
	 * and ring to the matching degree, saving it.
	 */
	private void setVolumeLevel(int newLevel) {
		if (newLevel < 0) {
			newLevel = 0;
		}
		int maxVolume = volumeController.getMaxVolume();
		if (newLevel > maxVolume) {
			newLevel = maxVolume;
		}
		this.volumeLevel = newLevel;
		volumeController.setVolume(volumeLevel);
		float volumeDegree = DegreeConverter.toDegree(newLevel, maxVolume);
		mInVolume.setDegree(volumeDegree);
		mOcbFgVolume.setDegree(volumeDegree);
		PrefStore.putFloat(context, "volume_degree", volumeDegree);
	}

	/**
	 * Builds a WarningDialog fitted to the screen width with the given theme and text; the
	 * listener, when one is given, is set for OK.
	 */
	private void showWarningDialog(View.OnClickListener onClickListener, int themeId, int contentId) {
		WarningDialog warningDialog = new WarningDialog(context, themeId);
		warningDialog.setContentText(contentId).fitWidthToScreen(context).setOkClickListener(onClickListener);
		warningDialog.show();
	}

	/**
	 * Marquee scrolling needs a single line, horizontal scrolling, MARQUEE ellipsize and the
	 * selected state; focusability is set as well.
	 */
	private static void enableMarquee(TextView textView) {
		if (textView != null) {
			textView.setHorizontallyScrolling(true);
			textView.setSingleLine(true);
			textView.setSelected(true);
			textView.setFocusable(true);
			textView.setFocusableInTouchMode(true);
			textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		}
	}

	/**
	 * Click 1 counts 1; click 2 counts 2 and sets presetApplied, so that preset tries an ad. If no
	 * ad is loaded, presetApplied stays set and counting pauses, so the next preset tries again.
	 */
	private void onPresetSelected() {
		if (!presetApplied) {
			// every second click sets presetApplied
			clickCount++;
			if (clickCount % 2 == 0) {
				presetApplied = true;
			}
		}
		boolean needsPermission = false;
		// Presets 4–6 (130, 160 and max) go through the notification prompt first when it reports not
		// granted. Accepting applies the preset directly; rejecting takes the ad path. Mute,
		// normal and 100 never ask.
		if (!NotificationPermissionRequester.isGranted(this)
				&& (presetIndex == 4 || presetIndex == 5 || presetIndex == 6)) {
			needsPermission = true;
		}
		if (needsPermission) {
			NotificationPermissionRequester.request(this, "#1FA5FC", new NotificationPermissionRequester.Callback() {
				@Override
				public void onAccepted() {
					applyPresetByIndex();
				}

				@Override
				public void onRejected() {
					showAdThenApplyPreset();
				}
			});
			// The preset now waits for the prompt's callback, and nothing more happens here.
			return;
		}
		showAdThenApplyPreset();
	}

	private void showAdThenApplyPreset() {
		// An ad needs presetApplied and a loaded first interstitial; otherwise the preset applies
		// at once.
		if (presetApplied && VBApp.firstInterstitialAd != null && VBApp.firstInterstitialAd.isLoaded()) {
			VBApp.showInterstitial(new VBApp.AdCallback() {
				@Override
				public void onAdShowing() {
					// While the ad shows, boost drops to 0 and volume to 30% of its level (10
					// becomes 3); with no service bound nothing changes.
					if (boostService == null) {
						return;
					}
					try {
						boostService.setVolumeLevel(0);
						volumeController.setVolume((int) (volumeController.getVolume() * 0.3));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAdUnavailable() {
					// If the ad cannot show, the preset is applied instead.
					applyPresetByIndex();
				}

				@Override
				public void onAdClosed() {
					if (boostService == null) {
						return;
					}
					try {
						// Restores from the fields, which the animations set to their targets when
						// they start.
						boostService.setVolumeLevel(boostLevel);
						volumeController.setVolume(volumeLevel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
			// Cleared once the show is requested, so the next ad needs two more clicks.
			presetApplied = false;
		}else {
			applyPresetByIndex();
		}
	}
	/**
	 * Presets 1 and 2 animate volume directly with boost 0, and 3 goes through applyBoost(0); all
	 * three then call stopBoost. Presets 4 to 6 go through applyBoost or the max warnings and post
	 * a notification naming the boost percent.
	 */
	private void applyPresetByIndex() {
		switch (presetIndex) {
			case 1:
				clearPresetSelection();
				mRlPresetMute.setSelected(true);
				animateVolumeTo(0);
				animateBoostTo(0);
				// stopBoost is called at once, before the animations finish.
				stopBoost();
				break;
			case 2:
				clearPresetSelection();
				mRlPresetNormal.setSelected(true);
				// animate volume to
				animateVolumeTo(0.6f);
				animateBoostTo(0);
				stopBoost();
				break;
			case 3:
				clearPresetSelection();
				mRlPreset100.setSelected(true);
				applyBoost(0);
				stopBoost();
				break;
			case 4: {
				clearPresetSelection();
				mRlPreset130.setSelected(true);
				applyBoost(0.3f);

				// The notification is posted even while applyBoost waits on the headset warning.
				NotificationHelper.show(context, getString(R.string.app_name), "Boost: 30%");
				break;
			}
			case 5:
				clearPresetSelection();
				mRlPreset160.setSelected(true);
				applyBoost(0.6f);

				NotificationHelper.show(context, getString(R.string.app_name), "Boost: 60%");
				break;
			case 6:
				clearPresetSelection();
				mRlPresetMax.setSelected(true);
				// Max has two warnings, one with a wired headset and one without, each remembered
				// in its own pref; once seen, both paths go to full volume and full boost.
				if (audioManager.isWiredHeadsetOn()) {
					if (!PrefStore.getBoolean(context, "head_set_mode_warning_appeared")) {
						showWarningDialog(v -> onHeadsetWarningConfirmed(1f, v), 0, R.string.headset_mode_warning_content);
					} else {
						animateVolumeTo(1f);
						animateBoostTo(1f);
					}
				} else {
					if (!PrefStore.getBoolean(context, "not_head_set_mode_warning_appeared")) {
						showWarningDialog(v -> onNonHeadsetWarningConfirmed(v), 0, R.string.not_headset_mode_warning_content);
					} else {
						animateVolumeTo(1f);
						animateBoostTo(1f);
					}
				}

				NotificationHelper.show(context, getString(R.string.app_name), "Boost: 100%");
				break;
		}
	}

	private void clearPresetSelection() {
		mRlPresetMute.setSelected(false);
		mRlPresetNormal.setSelected(false);
		mRlPreset100.setSelected(false);
		mRlPreset130.setSelected(false);
		mRlPreset160.setSelected(false);
		mRlPresetMax.setSelected(false);
	}

	/**
	 * Sets the persistent flag that hasChosenPlayer reads, going through the app context rather
	 * than an activity.
	 */
	public static void markPlayerChosen() {
		PrefStore.putBoolean(VBApp.getContext(), "PREF_HAS_CHOOSE_PLAYER", true);
	}

	private static boolean hasChosenPlayer() {
		return PrefStore.getBoolean(VBApp.getContext(), "PREF_HAS_CHOOSE_PLAYER");
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = mDrawerLayout;
		// Back first closes an open drawer; only with the drawer closed does it leave the screen.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a theme change returned from ThemeChoiceActivity shows the second interstitial. The
		// ad handling mirrors showAdThenApplyPreset, but nothing happens when the ad is
		// unavailable.
		if (requestCode == REQ_CHANGE_THEME && resultCode == RESULT_THEME_CHANGED) {
			VBApp.showLoadedInterstitial(new VBApp.AdCallback() {
				@Override
				public void onAdShowing() {
					if (boostService == null) {
						return;
					}
					try {
						boostService.setVolumeLevel(0);
						volumeController.setVolume((int) (volumeController.getVolume() * 0.3));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAdUnavailable() {

				}

				@Override
				public void onAdClosed() {
					if (boostService == null) {
						return;
					}
					try {
						boostService.setVolumeLevel(boostLevel);
						volumeController.setVolume(volumeLevel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, VBApp.getSecondInterstitialAd());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
