package com.raldeza.booster.volume.loudspeaker.music.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseActivity;
import com.PlayQueue;
import com.Song;
import com.SongListUtils;
import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.base.view.MediaSeekBar;
import com.raldeza.booster.volume.loudspeaker.music.adapter.RecyclerMiniPlayerQueueAdapter;
import com.raldeza.booster.volume.loudspeaker.music.ui.activity.PlayingCardActivity;
import com.raldeza.booster.volume.loudspeaker.music.ui.dialog.ShowingQueueDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A music screen with the mini player at its bottom (layout_mini_player_bar): the queue strip
 * with the current song, play/pause and the progress. A tap on it opens the playing card; the
 * queue button opens the queue sheet. Subclasses name their layout in getLayoutId.
 */
public abstract class BaseMiniPlayerActivity extends BaseActivity {
    ViewGroup mLayoutBg;
    ViewGroup mLayoutMiniPlayer;
    RecyclerView mRvQueue;
    ImageView mIvPlay;
    MediaSeekBar mSbProgress;

    private RecyclerMiniPlayerQueueAdapter queueAdapter;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        new BaseMiniPlayerActivity_ViewBinding(this, getWindow().getDecorView());

        mRvQueue.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        queueAdapter = new RecyclerMiniPlayerQueueAdapter();
        queueAdapter.bindToRecyclerView(mRvQueue);
        // The strip takes the touches, so its rows open the card as the rest of the bar does.
        queueAdapter.setOnItemClickListener((adapter, view, position) -> showPlayingCard());
        // The bar only shows the progress; seeking is the card's.
        mSbProgress.setEnabled(false);
        refreshQueue();
    }

    /**
     * Called after a song row set the queue and its current song: the strip shows the new queue
     * and the current song plays.
     */
    public void updateMiniPlayer() {
        refreshQueue();
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller != null) {
            controller.getTransportControls().play();
        }
    }

    private void refreshQueue() {
        if (mLayoutBg == null) {
            return;
        }
        mLayoutBg.setVisibility(PlayQueue.isEmpty() ? View.GONE : View.VISIBLE);
        List<MediaMetadataCompat> items = new ArrayList<>();
        for (Song song : SongListUtils.getSongs()) {
            items.add(song.toMediaMetadata());
        }
        queueAdapter.playing = isPlaying;
        queueAdapter.setNewData(items);
        int index = SongListUtils.getSongs().indexOf(PlayQueue.getCurrentSong());
        if (index >= 0) {
            mRvQueue.scrollToPosition(index);
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        refreshQueue();
        if (metadata != null && mSbProgress != null) {
            mSbProgress.setMax((int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (state == null || mIvPlay == null) {
            return;
        }
        mIvPlay.setImageResource(isPlaying ? R.drawable.selector_pause_btn : R.drawable.selector_play_btn);
        queueAdapter.playing = isPlaying;
        queueAdapter.notifyDataSetChanged();
        int position = (int) state.getPosition();
        mSbProgress.setProgress(position);
        if (isPlaying && state.getPlaybackSpeed() > 0) {
            mSbProgress.animateProgress(position, mSbProgress.getMax(),
                    (int) ((mSbProgress.getMax() - position) / state.getPlaybackSpeed()));
        } else {
            mSbProgress.cancelAnimation();
        }
    }

    void showPlayingCard() {
        startActivity(new Intent(this, PlayingCardActivity.class));
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    void showQueue() {
        new ShowingQueueDialog().show(getSupportFragmentManager(), null);
    }
}
