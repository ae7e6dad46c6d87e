package com.raldeza.booster.volume.loudspeaker.main.service;

import android.app.Service;
import android.content.Intent;
import android.media.audiofx.LoudnessEnhancer;
import android.os.IBinder;

import com.DegreeConverter;
import com.IBoostVolumeServiceAIDL;
import com.NotificationHelper;
import com.PrefStore;
import com.raldeza.booster.volume.loudspeaker.R;

/**
 * Boosts the output mix (audio session 0) with a LoudnessEnhancer. Started (it then shows the
 * "Boost: N%" notification, N from the extra notification_volume_percent, and boosts at the
 * stored boost_degree) and bound (callers send the boost level 0..8000, in mB, through
 * setVolumeLevel and stop boosting through toggleBoost).
 */
public class BoostVolumeService extends Service {
	public static final String EXTRA_PERCENT = "notification_volume_percent";
	public static final int MAX_LEVEL = 8000;

	private LoudnessEnhancer enhancer;
	private int level;

	private final IBoostVolumeServiceAIDL.BoostVolumeServiceStub binder = new IBoostVolumeServiceAIDL.BoostVolumeServiceStub() {
		@Override
		public void setVolumeLevel(int level) {
			setLevel(level);
		}

		@Override
		public void setBoostLevel(int level) {
			setLevel(level);
		}

		@Override
		public void applyBoost(boolean loudspeaker, int volume) {
			setLevel(volume);
		}

		@Override
		public void toggleBoost() {
			stopBoosting();
		}

		@Override
		public void stopBoost() {
			stopBoosting();
		}

		@Override
		public void startBoost() {
			setLevel(level);
		}

		@Override
		public void resetBoost() {
			setLevel(0);
		}

		@Override
		public void restoreVolume() {
			setLevel(0);
		}

		@Override
		public void setBoostEnabled(boolean enabled) {
			if (enabled) {
				setLevel(level);
			} else {
				stopBoosting();
			}
		}

		@Override
		public void setLoudspeakerEnabled(boolean enabled) {
			// the boost works on the output mix whatever the route
		}

		@Override
		public void saveBoostState() {
			// the level is kept by the callers in boost_degree
		}

		@Override
		public void releaseBoost() {
			release();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int percent = intent != null ? intent.getIntExtra(EXTRA_PERCENT, 0) : 0;
		startForeground(NotificationHelper.NOTIFICATION_ID,
				NotificationHelper.build(this, getString(R.string.app_name), "Boost: " + percent + "%"));
		setLevel(DegreeConverter.toLevel(MAX_LEVEL, PrefStore.getFloat(this, "boost_degree")));
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private synchronized void setLevel(int level) {
		this.level = Math.max(0, Math.min(MAX_LEVEL, level));
		try {
			if (enhancer == null) {
				enhancer = new LoudnessEnhancer(0);
			}
			enhancer.setTargetGain(this.level);
			enhancer.setEnabled(this.level > 0);
		} catch (RuntimeException e) {
			// no audio effect on this device: nothing to boost
			e.printStackTrace();
			enhancer = null;
		}
	}

	private synchronized void stopBoosting() {
		level = 0;
		release();
		stopForeground(true);
		stopSelf();
	}

	private synchronized void release() {
		if (enhancer != null) {
			enhancer.setEnabled(false);
			enhancer.release();
			enhancer = null;
		}
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}
}
