/*
 * Shows a bottom sheet of actions for a folder of songs: play its songs next, append them to the
 * queue, or pass their ids to the add-to-playlist screen. The caller sets the public folder field
 * before showing it. onCreateView binds the click handler, and onDestroyView releases it. Queue
 * changes go to two lists, the one in PlayQueue and the one in SongListUtils, and for each song
 * both are read, changed and written back. Every action, and a null folder, ends by dismissing the
 * sheet.
 */
package com.raldeza.booster.volume.loudspeaker.music.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.BaseBottomSheetFragment;
import com.EventTracker;
import com.MusicFolder;
import com.PlayQueue;
import com.SongListUtils;
import com.Song;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.AddToPlaylistActivity;

import java.util.ArrayList;
import java.util.List;

public class OptionsFolderDialog extends BaseBottomSheetFragment {

    /**
     * Set by the caller before the sheet is shown; when it is null, any click only dismisses.
     */
    public MusicFolder folder;
    private Unbinder unbinder;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_options_folder, container, false);

        // Kept so onDestroyView can release the bindings; unbind throws if it runs a second time.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();

        // The design_bottom_sheet container is looked up after super.onStart and made transparent;
        // the two null checks skip this when the dialog or the container is absent.
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_play_next, R.id.tv_add_to_queue, R.id.tv_add_to_playlist})
    void onClick(View view) {
        if (folder == null) {
            dismiss();
            return;
        }

        switch (view.getId()) {
            case R.id.tv_play_next:
                // Moves each song right after the one playing now, in both lists.
                int placed = 0;
                for (Song song : folder.songs) {
                    // Each song lands after current and the songs placed before it, so the folder
                    // keeps its order. For example, queue [A,B,C] with current A and folder [X,Y]
                    // gives [A,X,B,C], then [A,X,Y,B,C].
                    Song current = PlayQueue.getCurrentSong();
                    // Nothing is placed while nothing plays, and the current song itself is
                    // skipped without counting, so placed counts only the songs actually moved.
                    if (current == null || song.equals(current)) continue;

                    List<Song> playQueue = PlayQueue.getSongs();
                    // The song is removed before current is looked up, so the index fits the
                    // shortened list: queue [B,A,C] with current A and song B becomes [A,C], index
                    // 0, then [A,B,C].
                    playQueue.remove(song);
                    int index = playQueue.indexOf(current);
                    // If current is missing from this list, index is -1, so the song goes in at
                    // position placed, and 0 is passed as the current index below.
                    playQueue.add(index + 1 + placed, song);

                    PlayQueue.setSongs(playQueue, Math.max(index, 0));

                    List<Song> queue = SongListUtils.getSongs();
                    queue.remove(song);
                    index = queue.indexOf(current);
                    queue.add(index + 1 + placed, song);
                    SongListUtils.setSongs(queue);
                    placed++;
                }
                Toast.makeText(getActivity(), R.string.play_next, Toast.LENGTH_SHORT).show();
                EventTracker.logEvent(getActivity(), "folder", "more_play_next");
                break;
            case R.id.tv_add_to_queue:
                // Songs already present stay where they are, so adding the same folder twice makes
                // no duplicates; PlayQueue keeps its current index.
                for (Song song : folder.songs) {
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
                }
                Toast.makeText(getActivity(), R.string.toast_add_to_queue_successfully, Toast.LENGTH_SHORT).show();
                EventTracker.logEvent(getActivity(), "folder", "more_add_to_queue");
                break;
            case R.id.tv_add_to_playlist:
                // Only the ids go to AddToPlaylistActivity, in the folder's order.
                List<String> songIds = new ArrayList<>();
                for (Song song : folder.songs) {
                    songIds.add(song.id);
                }
                AddToPlaylistActivity.start(getActivity(), songIds);

                EventTracker.logEvent(getActivity(), "folder", "more_add_to_playlist");
                break;
        }

        dismiss();
    }
}
