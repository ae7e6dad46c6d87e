/*
 * On construction this finds the required RecyclerView in the source view and stores it in the
 * fragment's field; unbind clears that field again.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    target.mRvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'mRvAlbum'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvAlbum = null;
  }
}
