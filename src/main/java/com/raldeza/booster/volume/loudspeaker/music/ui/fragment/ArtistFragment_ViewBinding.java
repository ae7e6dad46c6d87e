/*
 * On construction this looks up the required RecyclerView in the source view and assigns it to the
 * fragment; unbind clears that assignment.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class ArtistFragment_ViewBinding implements Unbinder {
  private ArtistFragment target;

  public ArtistFragment_ViewBinding(ArtistFragment target, View source) {
    this.target = target;

    target.mRvArtist = Utils.findRequiredViewAsType(source, R.id.rv_artist, "field 'mRvArtist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArtistFragment target = this.target;
    // The target is nulled on the first unbind, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvArtist = null;
  }
}
