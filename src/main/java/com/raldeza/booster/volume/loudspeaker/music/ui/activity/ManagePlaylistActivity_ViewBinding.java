package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseMiniPlayerActivity_ViewBinding;

public class ManagePlaylistActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
  /**
   * Set to null by unbind, which also marks that the bindings have been cleared.
   */
  private ManagePlaylistActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View viewRemove;

  private View viewBack;

  public ManagePlaylistActivity_ViewBinding(final ManagePlaylistActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if the id is missing or has the wrong type, and the quoted text names
    // the field in the error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvPlaylist = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRvPlaylist'", RecyclerView.class);
    // A single lookup serves both the field and the click handler, because they share one view.
    view = Utils.findRequiredView(source, R.id.tv_remove, "field 'mTvRemove' and method 'deletePlaylists'");
    target.mTvRemove = Utils.castView(view, R.id.tv_remove, "field 'mTvRemove'", TextView.class);
    viewRemove = view;
    // The debouncing listener ignores repeated clicks that arrive together, so a double tap does
    // not open two delete dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.deletePlaylists();
      }
    });
    // The back icon is not stored in any activity field; it is only used for its click.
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
    ManagePlaylistActivity target = this.target;
    // A second call fails here instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mTvTitle = null;
    target.mRvPlaylist = null;
    target.mTvRemove = null;

    // Detaching the listeners drops their references to the activity.
    viewRemove.setOnClickListener(null);
    viewRemove = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // The parent binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
