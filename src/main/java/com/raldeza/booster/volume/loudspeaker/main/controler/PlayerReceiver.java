package com.raldeza.booster.volume.loudspeaker.main.controler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.MediaInfo;
import com.MetadataDispatcher;
import com.TrackInfo;

/**
 * Base of the receivers for other players' track broadcasts: the title and artist extras become a
 * MediaInfo for MetadataDispatcher. A broadcast without either (a state change, playback complete)
 * is handed on as null, which keeps the last known track.
 */
public abstract class PlayerReceiver extends BroadcastReceiver {
	private final String titleKey;
	private final String artistKey;

	protected PlayerReceiver() {
		this("track", "artist");
	}

	protected PlayerReceiver(String titleKey, String artistKey) {
		this.titleKey = titleKey;
		this.artistKey = artistKey;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String title = extras == null ? null : extras.getString(titleKey);
		String artist = extras == null ? null : extras.getString(artistKey);
		MediaInfo mediaInfo = title == null && artist == null ? null : new MediaInfo(new TrackInfo(title, artist));
		MetadataDispatcher.getInstance().dispatch(mediaInfo);
	}
}
