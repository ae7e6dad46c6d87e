package com;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what other players broadcast about their current track to every listener. Listeners may be
 * added from any thread.
 */
public final class MetadataDispatcher {
	private static final MetadataDispatcher INSTANCE = new MetadataDispatcher();

	public final List<MetadataListener> listeners = new CopyOnWriteArrayList<>();

	public static MetadataDispatcher getInstance() {
		return INSTANCE;
	}

	public void dispatch(MediaInfo mediaInfo) {
		for (MetadataListener listener : listeners) {
			listener.onMediaInfoChanged(mediaInfo);
		}
	}

	public interface MetadataListener {
		void onMediaInfoChanged(MediaInfo mediaInfo);
	}
}
