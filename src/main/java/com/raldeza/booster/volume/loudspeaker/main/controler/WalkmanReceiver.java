package com.raldeza.booster.volume.loudspeaker.main.controler;

/** Sony's players name the extras TRACK_NAME and ARTIST_NAME. */
public class WalkmanReceiver extends PlayerReceiver {
	public WalkmanReceiver() {
		super("TRACK_NAME", "ARTIST_NAME");
	}
}
