/*
 * Connects the three action rows of an OptionsFolderDialog to its single onClick handler, and
 * disconnects them on unbind. Each row is a required lookup, so a layout missing one fails during
 * binding. Each row gets a debouncing listener that forwards the tapped view, which lets onClick
 * tell the actions apart by id. The views are kept only so unbind can remove their listeners.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class OptionsFolderDialog_ViewBinding implements Unbinder {

    private OptionsFolderDialog target;
    private View playNextView;
    private View addToQueueView;
    private View addToPlaylistView;

    public OptionsFolderDialog_ViewBinding(final OptionsFolderDialog target, View view) {
        this.target = target;

        View playNextView = Utils.findRequiredView(view, R.id.tv_play_next, "method 'onClick'");
        this.playNextView = playNextView;
        // Passing v through lets onClick switch on the id of whichever row was tapped; debouncing
        // keeps a double tap from running an action twice.
        playNextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        View addToQueueView = Utils.findRequiredView(view, R.id.tv_add_to_queue, "method 'onClick'");
        this.addToQueueView = addToQueueView;
        addToQueueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        View addToPlaylistView = Utils.findRequiredView(view, R.id.tv_add_to_playlist, "method 'onClick'");
        this.addToPlaylistView = addToPlaylistView;
        addToPlaylistView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means the bindings are already cleared; nulling it first makes any second
        // call throw.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Removing the listeners drops the views' references to the dialog, which the
            // anonymous listeners hold through target.
            this.playNextView.setOnClickListener(null);
            this.playNextView = null;
            this.addToQueueView.setOnClickListener(null);
            this.addToQueueView = null;
            this.addToPlaylistView.setOnClickListener(null);
            this.addToPlaylistView = null;
        }
    }
}
