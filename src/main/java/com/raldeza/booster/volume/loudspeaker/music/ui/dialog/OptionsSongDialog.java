/*
 * Shows a bottom sheet of actions for one song: set it as ringtone, share it, play it next, add it
 * to the queue or a playlist, or delete it. The caller sets song, and optionally playlist, before
 * showing. onCreateView binds the views, picks the delete label and starts a background task that
 * works out the song's content URI into ringtoneUri. Ringtone and share stay disabled until that
 * task ends. Queue actions change both the PlayQueue and SongListUtils lists. Every action ends in
 * dismiss, which also cancels the task.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.BaseBottomSheetFragment;
import com.EventTracker;
import com.FileUris;
import com.Playlist;
import com.PlayQueue;
import com.RingtoneSetter;
import com.Song;
import com.SongListUtils;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.VBApp;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.AddToPlaylistActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.MusicActivity;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class OptionsSongDialog extends BaseBottomSheetFragment {

    @BindView(R.id.progress_loading)
    ProgressBar mProgressLoading;
    @BindView(R.id.tv_ringtone)
    TextView mTvRingtone;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;

    /**
     * When set, delete removes the song from this playlist instead of deleting it, and the label
     * reads remove.
     */
    public Playlist playlist;
    public Song song;

    /**
     * Written by the background task and read on click; it stays null until the task has run with
     * a song set.
     */
    private Uri ringtoneUri;

    /**
     * Held so dismiss can cancel a lookup still running.
     */
    private AsyncTask loadTask;

    private Unbinder unbinder;

    private Handler mHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Call after changing playlist; the null check lets it run before the views are bound.
     */
    public final void updateDeleteLabel() {
        if (mTvDelete != null) {
            mTvDelete.setText(playlist == null ? R.string.delete : R.string.remove);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_options_song, container, false);

        unbinder = ButterKnife.bind(this, view);

        updateDeleteLabel();

        // Resolves the song's content URI off the main thread; ringtone and share wait for it.
        loadTask = new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] additionalParams) {
                if (song != null) {
                    // The field is read once into a local, so both branches use the same song.
                    Song song = OptionsSongDialog.this.song;

                    ringtoneUri = TextUtils.isDigitsOnly(song.id)
                            ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Long.parseLong(song.id))
                            : FileUris.getUri(VBApp.getContext(), new File(song.filePath));
                }

                return null;
            }

            @Override
            protected final void onPostExecute(Object result) {
                // Both callbacks run on the main thread; the rows are toggled only when the
                // optional progress bar was bound, and it is null again after unbind.
                if (mProgressLoading != null) {
                    mProgressLoading.setVisibility(View.GONE);
                    mTvRingtone.setEnabled(true);
                    mTvShare.setEnabled(true);
                }
            }

            @Override
            protected final void onPreExecute() {
                if (mProgressLoading != null) {
                    mProgressLoading.setVisibility(View.VISIBLE);
                    mTvRingtone.setEnabled(false);
                    mTvShare.setEnabled(false);
                }
            }
        }.execute(new Void[0]);

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    /**
     * Cancelling stops a lookup still pending, and a cancelled AsyncTask does not call
     * onPostExecute.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        loadTask.cancel(true);
        loadTask = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_ringtone, R.id.tv_share, R.id.tv_delete, R.id.tv_play_next, R.id.tv_add_to_queue,
            R.id.tv_add_to_playlist})
    void onClick(View view) {
        if (song == null) {
            dismiss();
            return;
        }

        // Analytics events are logged only when the host is MusicActivity; removing from a
        // playlist is never logged.
        boolean mainTab = getActivity() instanceof MusicActivity;
        switch (view.getId()) {
            case R.id.tv_ringtone:
                // A tap before the URI is ready does nothing except log and dismiss.
                if (ringtoneUri != null) {
                    RingtoneSetter.setRingtone(getActivity(), ringtoneUri);
                }
                if (mainTab) {
                    EventTracker.logEvent(getActivity(), "songs_tab", "more_set_as_ringtone");
                }
                break;
            case R.id.tv_share:
                if (ringtoneUri != null) {
                    // The read grant flag lets the chosen app open the content URI.
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("audio/*")
                            .putExtra(Intent.EXTRA_STREAM, ringtoneUri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null));
                }
                if (mainTab) {
                    EventTracker.logEvent(getActivity(), "songs_tab", "more_share");
                }
                break;
            case R.id.tv_play_next:
                // Moves the song right after the one playing now, in both lists.
                Song current = PlayQueue.getCurrentSong();
                if (current != null && !song.equals(current)) {
                    List<Song> playQueue = PlayQueue.getSongs();
                    playQueue.remove(song);
                    int index = playQueue.indexOf(current);
                    playQueue.add(index + 1, song);

                    PlayQueue.setSongs(playQueue, Math.max(index, 0));

                    List<Song> queue = SongListUtils.getSongs();
                    queue.remove(song);
                    index = queue.indexOf(current);
                    queue.add(index + 1, song);
                    SongListUtils.setSongs(queue);
                }
                Toast.makeText(getActivity(), R.string.play_next, Toast.LENGTH_SHORT).show();
                if (mainTab) {
                    EventTracker.logEvent(getActivity(), "songs_tab", "more_play_next");
                }
                break;
            case R.id.tv_add_to_queue:
                // The song is appended only if absent, and PlayQueue keeps its current index.
                List<Song> playQueue = PlayQueue.getSongs();
                if (!playQueue.contains(song)) {
                    playQueue.add(song);
                    PlayQueue.setSongs(playQueue, PlayQueue.getCurrentIndex());
                }

                List<Song> queue = SongListUtils.getSongs();
                if (!queue.contains(song)) {
                    queue.add(song);
                    SongListUtils.setSongs(queue);
                }
                Toast.makeText(getActivity(), R.string.toast_add_to_queue_successfully, Toast.LENGTH_SHORT).show();

                if (mainTab) {
                    EventTracker.logEvent(getActivity(), "songs_tab", "more_add_to_queue");
                }
                break;
            case R.id.tv_add_to_playlist:
                AddToPlaylistActivity.start(getActivity(), Collections.singletonList(song.id));
                if (mainTab) {
                    EventTracker.logEvent(getActivity(), "songs_tab", "more_add_to_playlist");
                }
                break;
            case R.id.tv_delete:
                if (song != null) {
                    List<Song> songs = Collections.singletonList(song);

                    // With no playlist the song is deleted from the device list; with one it is
                    // removed from that playlist only.
                    if (playlist == null) {
                        ConfirmDeleteSongDialog.show(getActivity(), songs, null);
                        if (mainTab) {
                            EventTracker.logEvent(getActivity(), "songs_tab", "more_delete");
                        }
                    } else {
                        ConfirmDeleteSongDialog.showFromPlaylist(getActivity(), playlist, songs, null);
                    }
                }
                break;
        }

        dismiss();
    }
}
