/*
 * Gives each music tab a bound view and a player link that lives only from onStart to onStop.
 * Subclasses supply the layout and override the two callbacks they care about; both default to
 * doing nothing.
 */
package com;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A tab of the music screen: inflates getLayoutId(), binds its views, and follows the player
 * (onMetadataChanged / onPlaybackStateChanged) while it is started.
 */
public abstract class BaseFragment extends Fragment implements QueuePresenter.Listener {
    private Unbinder unbinder;
    private QueuePresenter presenter;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so the bound view fields can be cleared in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new presenter is made on every start, unlike BaseActivity, which keeps one for its
        // whole life.
        presenter = new QueuePresenter(getContext());
        presenter.addListener(this);
        presenter.connect();
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            // Removing the last listener also ends the connection.
            presenter.removeListener(this);
            // Dropped so the next onStart builds a fresh presenter and a repeated onStop does
            // nothing.
            presenter = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind() clears the bound view fields; setting the field to null makes a repeated call
        // do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
    }
}
