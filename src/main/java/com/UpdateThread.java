/*
 * Calls pollVisualizer repeatedly while running is true; running starts false, so it must be set
 * before start().
 */
package com;

import com.raldeza.booster.volume.loudspeaker.main.ui.activity.MainActivity;

public final class UpdateThread extends Thread {
	MainActivity activity;
	public volatile boolean running;

	public UpdateThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		while(running) {
			if(activity != null) {
				try {
					activity.pollVisualizer();
				} catch(Exception e) {
				}
			}
		}
	}
}
