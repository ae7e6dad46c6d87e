package com;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/** Sends a media key press to the player that holds the media session: 0 next, 1 play/pause, 2 previous. */
public final class MediaKeySender {
	private static final int[] KEY_CODES = {KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
			KeyEvent.KEYCODE_MEDIA_PREVIOUS};

	public static void send(Context context, int key) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager == null || key < 0 || key >= KEY_CODES.length) return;
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KEY_CODES[key]));
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KEY_CODES[key]));
	}
}
