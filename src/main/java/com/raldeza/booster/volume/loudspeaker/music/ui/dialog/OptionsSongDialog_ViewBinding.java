/*
 * Connects an OptionsSongDialog's fields and its one onClick handler to views in the dialog
 * layout, and clears them again on unbind. The progress bar is an optional lookup, while all six
 * action rows are required, so binding fails on a layout missing any row but not on one missing
 * the progress bar. Three rows, ringtone, share and delete, are both fields and click targets; the
 * other three only take clicks. Every row forwards the tapped view to onClick, which tells the
 * actions apart by id.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldeza.booster.volume.loudspeaker.R;

public class OptionsSongDialog_ViewBinding implements Unbinder {

    private OptionsSongDialog target;
    private View ringtoneView;
    private View shareView;
    private View deleteView;
    private View playNextView;
    private View addToQueueView;
    private View addToPlaylistView;

    public OptionsSongDialog_ViewBinding(final OptionsSongDialog target, View view) {
        this.target = target;

        // If the progress bar is absent, the field stays null, and the dialog's loading task then
        // skips enabling or disabling the ringtone and share rows.
        target.mProgressLoading = Utils.findOptionalViewAsType(view, R.id.progress_loading, "field 'mProgressLoading'", ProgressBar.class);

        // One lookup serves both the field and the listener; castView fails if the view is not a
        // TextView.
        View ringtoneView = Utils.findRequiredView(view, R.id.tv_ringtone, "field 'mTvRingtone' and method 'onClick'");

        target.mTvRingtone = Utils.castView(ringtoneView, R.id.tv_ringtone, "field 'mTvRingtone'", TextView.class);

        this.ringtoneView = ringtoneView;
        // The debouncing listener keeps a quick double tap from reaching onClick twice, which
        // matters because onClick dismisses, and dismiss cancels and nulls the loading task.
        ringtoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        View shareView = Utils.findRequiredView(view, R.id.tv_share, "field 'mTvShare' and method 'onClick'");

        target.mTvShare = Utils.castView(shareView, R.id.tv_share, "field 'mTvShare'", TextView.class);

        this.shareView = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        // The delete row is bound as a field so updateDeleteLabel can switch its text between
        // delete and remove.
        View deleteView = Utils.findRequiredView(view, R.id.tv_delete, "field 'mTvDelete' and method 'onClick'");

        target.mTvDelete = Utils.castView(deleteView, R.id.tv_delete, "field 'mTvDelete'", TextView.class);

        this.deleteView = deleteView;

        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        // Play next, add to queue and add to playlist have no fields, so only each view is kept,
        // so that unbind can remove its listener.
        View playNextView = Utils.findRequiredView(view, R.id.tv_play_next, "method 'onClick'");
        this.playNextView = playNextView;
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
        // target is nulled first so any later unbind throws; nulling the dialog's fields lets its
        // null checks, in updateDeleteLabel and the task callbacks, see that views are gone.
        OptionsSongDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mProgressLoading = null;
            target.mTvRingtone = null;
            target.mTvShare = null;
            target.mTvDelete = null;

            // Removing each listener drops that view's reference to the dialog, which the
            // anonymous listeners hold through target.
            this.ringtoneView.setOnClickListener(null);
            this.ringtoneView = null;
            this.shareView.setOnClickListener(null);
            this.shareView = null;
            this.deleteView.setOnClickListener(null);
            this.deleteView = null;
            this.playNextView.setOnClickListener(null);
            this.playNextView = null;
            this.addToQueueView.setOnClickListener(null);
            this.addToQueueView = null;
            this.addToPlaylistView.setOnClickListener(null);
            this.addToPlaylistView = null;
        }
    }
}
