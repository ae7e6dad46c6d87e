package com;

/** What another player reported about the track it plays. */
public final class MediaInfo {
	public final TrackInfo trackInfo;

	public MediaInfo(TrackInfo trackInfo) {
		this.trackInfo = trackInfo;
	}
}
