/*
 * Reads and sets the STREAM_MUSIC volume through the given AudioManager. setVolume passes no
 * flags, so no system volume panel appears, and values count steps up to getMaxVolume().
 */
package com;

import android.media.AudioManager;

/**
 * Reads and sets the music stream volume.
 */
public class VolumeController {
	private final AudioManager audioManager;

	public VolumeController(AudioManager audioManager) {
		this.audioManager = audioManager;
	}

	public int getMaxVolume() {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public int getVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void setVolume(int volume) {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
}
