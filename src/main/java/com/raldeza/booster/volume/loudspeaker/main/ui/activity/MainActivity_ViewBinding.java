/*
 * The constructor looks up each view by id in a source view, casts it to its declared type and
 * writes it into a package-visible field of MainActivity. For the sixteen clickable views it also
 * installs a debouncing listener that passes the clicked view to the activity's single
 * onViewClicked handler, which tells the buttons apart by id. unbind undoes both halves in order:
 * it nulls the target reference, then every activity field set here, then detaches each stored
 * listener. A binding is meant to be created once after the layout is set and unbound once, since
 * a second unbind throws.
 */
package com.raldeza.booster.volume.loudspeaker.main.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.FitHeightTextView;
import com.raldeza.booster.volume.loudspeaker.base.view.LedVisualizerView;
import com.raldeza.booster.volume.loudspeaker.base.view.NativeAdTemplateView;
import com.raldeza.booster.volume.loudspeaker.base.view.OutterCircleBar;
import com.raldeza.booster.volume.loudspeaker.base.view.SkinInnnerCircleView;

/**
 * Wires MainActivity's views and click handlers by id (activity_main and activity_main_t carry the
 * same ids). The clickable views are kept so unbind can detach their listeners.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is also how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * Clickable views are held here only so unbind can remove their listeners; the activity's own
   * fields are cleared before that step, so these are the remaining references to the views.
   */
  private View viewBtnOpenMusic;
  private View viewIvSkin;
  private View viewIvMenu;
  private View viewIvPre;
  private View viewIvPlayButton;
  private View viewIvNext;
  private View viewRlPreset100;
  private View viewRlPreset130;
  private View viewRlPreset160;
  private View viewRlPresetMax;
  private View viewRlPresetMute;
  private View viewRlPresetNormal;
  private View viewLlShare;
  private View viewLlFeedback;
  private View viewLlMoreApp;
  private View viewLlPolicy;

  /**
   * Binds against the window's decor view, so it must run after setContentView; before that, every
   * required lookup would fail.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any view that contains the ids, for callers that want a subtree other than the
   * whole window.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for every clickable lookup, so each block must copy it into its own field before the
    // next lookup overwrites it.
    View view;
    // findRequiredViewAsType fails with an exception whose message uses the quoted description
    // when the id is missing or the view has another type, so a layout lacking any of these ids
    // crashes here rather than later with a null field.
    target.mConScreen = Utils.findRequiredViewAsType(source, R.id.con_screen, "field 'mConScreen'", ConstraintLayout.class);
    target.mLySlideBanner = Utils.findRequiredViewAsType(source, R.id.ly_slide_banner, "field 'mLySlideBanner'", RelativeLayout.class);
    target.mOcbFgBoost = Utils.findRequiredViewAsType(source, R.id.ocb_fg_boost, "field 'mOcbFgBoost'", OutterCircleBar.class);
    target.mOcbFgVolume = Utils.findRequiredViewAsType(source, R.id.ocb_fg_volume, "field 'mOcbFgVolume'", OutterCircleBar.class);
    target.mInBoost = Utils.findRequiredViewAsType(source, R.id.in_boost, "field 'mInBoost'", SkinInnnerCircleView.class);
    target.mInVolume = Utils.findRequiredViewAsType(source, R.id.in_volume, "field 'mInVolume'", SkinInnnerCircleView.class);
    target.mIvBgBoost = Utils.findRequiredViewAsType(source, R.id.iv_bg_boost, "field 'mIvBgBoost'", ImageView.class);
    target.mIvBgVolume = Utils.findRequiredViewAsType(source, R.id.iv_bg_volume, "field 'mIvBgVolume'", ImageView.class);
    // The description names both the field and the method so an error message points at either use
    // of this id.
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'mIvMenu' and method 'onViewClicked'");
    // castView is split from the lookup because the raw view is also needed untyped for the
    // listener and the stored reference.
    target.mIvMenu = Utils.castView(view, R.id.iv_menu, "field 'mIvMenu'", ImageView.class);
    // Kept so unbind can detach this listener; without it the listener would stay on the view
    // after unbinding.
    viewIvMenu = view;
    // Butterknife's debouncing listener ignores a click that arrives before an earlier one has
    // been handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so onViewClicked can branch on its id; every button here
        // shares that one handler.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pre, "field 'mIvPre' and method 'onViewClicked'");
    target.mIvPre = Utils.castView(view, R.id.iv_pre, "field 'mIvPre'", ImageView.class);
    viewIvPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_button, "field 'mIvPlayButton' and method 'onViewClicked'");
    target.mIvPlayButton = Utils.castView(view, R.id.iv_play_button, "field 'mIvPlayButton'", ImageView.class);
    viewIvPlayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The id iv_next binds to the field mIvPlayerNext, so a search for the id by field name will
    // not find it.
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'mIvPlayerNext' and method 'onViewClicked'");
    target.mIvPlayerNext = Utils.castView(view, R.id.iv_next, "field 'mIvPlayerNext'", ImageView.class);
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Looked up between clickable views; the order of lookups matters only for which missing id is
    // reported first.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_skin, "field 'mIvSkin' and method 'onViewClicked'");
    target.mIvSkin = Utils.castView(view, R.id.iv_skin, "field 'mIvSkin'", ImageView.class);
    viewIvSkin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlToolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'mLlToolbar'", LinearLayout.class);
    // The mute and normal presets follow the same pattern as the other buttons and are told apart
    // by id in onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_preset_mute, "field 'mRlPresetMute' and method 'onViewClicked'");
    target.mRlPresetMute = Utils.castView(view, R.id.rl_preset_mute, "field 'mRlPresetMute'", RelativeLayout.class);
    viewRlPresetMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preset_normal, "field 'mRlPresetNormal' and method 'onViewClicked'");
    target.mRlPresetNormal = Utils.castView(view, R.id.rl_preset_normal, "field 'mRlPresetNormal'", RelativeLayout.class);
    viewRlPresetNormal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The three numbered presets and max differ from each other only by id; onViewClicked decides
    // what level each one sets.
    view = Utils.findRequiredView(source, R.id.rl_preset_100, "field 'mRlPreset100' and method 'onViewClicked'");
    target.mRlPreset100 = Utils.castView(view, R.id.rl_preset_100, "field 'mRlPreset100'", RelativeLayout.class);
    viewRlPreset100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preset_130, "field 'mRlPreset130' and method 'onViewClicked'");
    target.mRlPreset130 = Utils.castView(view, R.id.rl_preset_130, "field 'mRlPreset130'", RelativeLayout.class);
    viewRlPreset130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preset_160, "field 'mRlPreset160' and method 'onViewClicked'");
    target.mRlPreset160 = Utils.castView(view, R.id.rl_preset_160, "field 'mRlPreset160'", RelativeLayout.class);
    viewRlPreset160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_preset_max, "field 'mRlPresetMax' and method 'onViewClicked'");
    target.mRlPresetMax = Utils.castView(view, R.id.rl_preset_max, "field 'mRlPresetMax'", RelativeLayout.class);
    viewRlPresetMax = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The two knob containers are bound without listeners, so any touch handling on them is set up
    // by the activity itself.
    target.mRlKnob1 = Utils.findRequiredViewAsType(source, R.id.rl_knob1, "field 'mRlKnob1'", RelativeLayout.class);
    target.mRlKnob2 = Utils.findRequiredViewAsType(source, R.id.rl_knob2, "field 'mRlKnob2'", RelativeLayout.class);
    target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", TextView.class);
    target.mTvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'mTvArtist'", TextView.class);
    target.mFtBoost = Utils.findRequiredViewAsType(source, R.id.ft_boost, "field 'mFtBoost'", FitHeightTextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Both visualizers are plain bindings; the activity drives them after binding.
    target.mLedVisualizerLeft = Utils.findRequiredViewAsType(source, R.id.led_visualizer_left, "field 'mLedVisualizerLeft'", LedVisualizerView.class);
    target.mLedVisualizerRight = Utils.findRequiredViewAsType(source, R.id.led_visualizer_right, "field 'mLedVisualizerRight'", LedVisualizerView.class);
    // The drawer's share, feedback, policy and more-apps rows reuse the same click handler as the
    // player buttons.
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'mLlShare' and method 'onViewClicked'");
    target.mLlShare = Utils.castView(view, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
    viewLlShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'mLlFeedback' and method 'onViewClicked'");
    target.mLlFeedback = Utils.castView(view, R.id.ll_feedback, "field 'mLlFeedback'", LinearLayout.class);
    viewLlFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_policy, "field 'mLlPolicy' and method 'onViewClicked'");
    target.mLlPolicy = Utils.castView(view, R.id.ll_policy, "field 'mLlPolicy'", LinearLayout.class);
    viewLlPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more_app, "field 'mLlMoreApp' and method 'onViewClicked'");
    target.mLlMoreApp = Utils.castView(view, R.id.ll_more_app, "field 'mLlMoreApp'", LinearLayout.class);
    viewLlMoreApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The native ad view is a required binding, so it must exist in every layout this binding is
    // used with.
    target.mNativeAdTemplateView = Utils.findRequiredViewAsType(source, R.id.native_ad_template_view, "field 'mNativeAdTemplateView'", NativeAdTemplateView.class);
    target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
    // This button has no activity field; it is looked up only to attach the click handler, and the
    // view is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.btn_open_music, "method 'onViewClicked'");
    viewBtnOpenMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Releases everything the constructor set, so the activity no longer reaches its views through
   * these fields.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws rather than failing later on the nulled
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding is marked unbound even if a later step throws.
    this.target = null;

    // Each field assigned in the constructor is reset here; a view added to the constructor needs
    // a matching line in this list.
    target.mConScreen = null;
    target.mLySlideBanner = null;
    target.mOcbFgBoost = null;
    target.mOcbFgVolume = null;
    target.mInBoost = null;
    target.mInVolume = null;
    target.mIvBgBoost = null;
    target.mIvBgVolume = null;
    target.mIvMenu = null;
    target.mIvPre = null;
    target.mIvPlayButton = null;
    target.mIvPlayerNext = null;
    target.mDrawerLayout = null;
    target.mIvSkin = null;
    target.mLlToolbar = null;
    target.mRlPresetMute = null;
    target.mRlPresetNormal = null;
    target.mRlPreset100 = null;
    target.mRlPreset130 = null;
    target.mRlPreset160 = null;
    target.mRlPresetMax = null;
    target.mRlKnob1 = null;
    target.mRlKnob2 = null;
    target.mTvSongName = null;
    target.mTvArtist = null;
    target.mFtBoost = null;
    target.mTvTitle = null;
    target.mLedVisualizerLeft = null;
    target.mLedVisualizerRight = null;
    target.mLlShare = null;
    target.mLlFeedback = null;
    target.mLlPolicy = null;
    target.mLlMoreApp = null;
    target.mNativeAdTemplateView = null;
    target.mLlLeft = null;

    // Each anonymous listener captures target, so detaching the listeners stops the views from
    // keeping the activity reachable after unbind.
    viewBtnOpenMusic.setOnClickListener(null);
    viewBtnOpenMusic = null;
    viewIvSkin.setOnClickListener(null);
    viewIvSkin = null;
    viewIvMenu.setOnClickListener(null);
    viewIvMenu = null;
    viewIvPre.setOnClickListener(null);
    viewIvPre = null;
    viewIvPlayButton.setOnClickListener(null);
    viewIvPlayButton = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
    viewRlPreset100.setOnClickListener(null);
    viewRlPreset100 = null;
    viewRlPreset130.setOnClickListener(null);
    viewRlPreset130 = null;
    viewRlPreset160.setOnClickListener(null);
    viewRlPreset160 = null;
    viewRlPresetMax.setOnClickListener(null);
    viewRlPresetMax = null;
    viewRlPresetMute.setOnClickListener(null);
    viewRlPresetMute = null;
    viewRlPresetNormal.setOnClickListener(null);
    viewRlPresetNormal = null;
    viewLlShare.setOnClickListener(null);
    viewLlShare = null;
    viewLlFeedback.setOnClickListener(null);
    viewLlFeedback = null;
    viewLlMoreApp.setOnClickListener(null);
    viewLlMoreApp = null;
    viewLlPolicy.setOnClickListener(null);
    // Every stored view is now null, so the binding holds neither the activity nor its views.
    viewLlPolicy = null;
  }
}
