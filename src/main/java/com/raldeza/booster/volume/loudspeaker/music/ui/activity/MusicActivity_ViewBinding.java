package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseMiniPlayerActivity_ViewBinding;
import com.raldeza.booster.volume.loudspeaker.tablayout.TabSegment;

public class MusicActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
  /**
   * Set to null on unbind, which makes a second unbind throw.
   */
  private MusicActivity target;

  /**
   * The three icon views are kept only so unbind can detach their listeners.
   */
  private View viewFile;

  private View viewSearch;

  private View viewBack;

  public MusicActivity_ViewBinding(final MusicActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if the id is missing or has the wrong type, and the quoted text names
    // the field in the error.
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tab_segment, "field 'mTabSegment'", TabSegment.class);
    target.mVpMusic = Utils.findRequiredViewAsType(source, R.id.vp_music, "field 'mVpMusic'", ViewPager.class);
    // The icon views are never stored in activity fields; they are only used for their clicks.
    view = Utils.findRequiredView(source, R.id.iv_file, "method 'openLocalFile'");
    viewFile = view;
    // Debouncing drops repeated clicks that arrive together, so a double tap opens only one
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.openLocalFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'openSearch'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.openSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    MusicActivity target = this.target;
    // Fails fast if unbind is called again after the bindings are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mTabSegment = null;
    target.mVpMusic = null;

    // Removing the listeners drops their references to the activity.
    viewFile.setOnClickListener(null);
    viewFile = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // The parent's views are cleared last, after this class's own fields.
    super.unbind();
  }
}
