/*
 * Records audio sessions from the platform's open and close broadcasts for audio effect control,
 * keyed by the package that sent them. One shared instance holds the map, so whatever registers
 * the receiver and whatever reads sessions see the same data.
 */
package com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the audio sessions other players open for audio effects, by package name. */
public final class AudioEffectReceiver extends BroadcastReceiver {
	private static final AudioEffectReceiver INSTANCE = new AudioEffectReceiver();

	/**
	 * Holds one session per package, so a newer open replaces the older one. Being a
	 * ConcurrentHashMap, it can be read from any thread without a lock.
	 */
	public final Map<String, Integer> sessions = new ConcurrentHashMap<>();

	public static AudioEffectReceiver getInstance() {
		return INSTANCE;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String packageName = intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME);
		int session = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, AudioEffect.ERROR);
		// Without a package there is no key, so the intent is ignored.
		if (packageName == null) return;
		// An open with no session id is ignored. A close removes the package whatever session it
		// names.
		if (AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION.equals(intent.getAction()) && session != AudioEffect.ERROR) {
			sessions.put(packageName, session);
		} else if (AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION.equals(intent.getAction())) {
			sessions.remove(packageName);
		}
	}
}
