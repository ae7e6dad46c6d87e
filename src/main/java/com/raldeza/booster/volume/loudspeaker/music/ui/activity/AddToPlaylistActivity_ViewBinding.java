/*
 * Binds AddToPlaylistActivity's views: the constructor looks up required views, assigns them to
 * the activity's fields, and wires debounced clicks for creating a playlist and going back. unbind
 * undoes this in reverse and may be called only once, because it throws when the target has
 * already been cleared.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.base.BaseMiniPlayerActivity_ViewBinding;

public class AddToPlaylistActivity_ViewBinding extends BaseMiniPlayerActivity_ViewBinding {
    private AddToPlaylistActivity target;
    private View createPlaylistView;
    private View backView;

    public AddToPlaylistActivity_ViewBinding(AddToPlaylistActivity target, View view) {
        super(target, view);

        this.target = target;


        // A required lookup fails with an error naming the field and method when the view is
        // absent from the layout.
        View tvCreatePlaylist = Utils.findRequiredView(view, R.id.tv_create_playlist, "field 'mTvCreatePlaylist' and method 'createPlaylist'");
        target.mTvCreatePlaylist = Utils.castView(tvCreatePlaylist, R.id.tv_create_playlist, "field 'mTvCreatePlaylist'", TextView.class);
        // Kept so unbind can detach the click listener.
        createPlaylistView = tvCreatePlaylist;
        tvCreatePlaylist.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.createPlaylist();
            }
        });
        target.mRvPlaylist = Utils.findRequiredViewAsType(view, R.id.rv_playlist, "field 'mRvPlaylist'", RecyclerView.class);

        // The back view is only clicked, never stored on the activity.
        backView = Utils.findRequiredView(view, R.id.iv_back, "method 'onBackPressed'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        AddToPlaylistActivity target = this.target;
        // A second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTvCreatePlaylist = null;
        target.mRvPlaylist = null;
        this.createPlaylistView.setOnClickListener(null);
        this.createPlaylistView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        // The base bindings are cleared last, after this class's own fields.
        super.unbind();
    }
}
