package com;

/** Title and artist of a track another player is playing; either may be null. */
public final class TrackInfo {
	public final String title;
	public final String artist;

	public TrackInfo(String title, String artist) {
		this.title = title;
		this.artist = artist;
	}
}
