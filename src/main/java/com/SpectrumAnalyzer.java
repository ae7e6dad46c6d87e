/*
 * Turns the device's audio output into 100 bar values for a spectrum display. The constructor
 * sizes a byte buffer and opens a Visualizer on the output mix, and enableVisualizer switches it
 * on so getSpectrum can read captures. getSpectrum copies waveform or FFT bytes into an int array,
 * or, when disabled is set, uses levels from a reflected MediaPlayer snoop method; in both cases
 * it blanks the bars after two seconds of a zero first bar.
 */
package com;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.widget.Toast;

import com.raldeza.booster.volume.loudspeaker.R;
import com.raldeza.booster.volume.loudspeaker.main.ui.activity.MainActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public final class SpectrumAnalyzer {
	private byte[] captureBuffer;
	public boolean disabled;
	public Visualizer visualizer;
	private long lastActiveTime;
	private int[] jitter;
	private Method snoopMethod;
	private int[] spectrum;
	private int[] levels;
	Context context;
	private int frameCount;
	private int mode;
	private Random random;
	private Queue<Integer> queue;
	private int barCount;
	
	public SpectrumAnalyzer(Context context, int captureSize) {
		disabled = false;
		random = new Random();
		queue = new LinkedList<Integer>();
		barCount = 100;
		this.context = context;
		lastActiveTime = SystemClock.uptimeMillis();
		jitter = new int[barCount];
		int index = 0;
		
		while(index < barCount) {
			// Offsets fall in [-30, 30): nextFloat gives [0, 1), scaled to [0, 60), then shifted
			// down by 30.
			jitter[index] = (int)(60.0f * this.random.nextFloat() - 30.0f);
			++index;
		}
		
		spectrum = new int[barCount];
		levels = new int[barCount];
		
		if(!disabled) {
			int[] range = Visualizer.getCaptureSizeRange();
			mode = 0;
			// A minimum above 100 replaces the requested size, then the maximum caps it; e.g.
			// range [128, 1024] turns a request of 512 into 128. getSpectrum reads the first
			// barCount bytes of this buffer.
			if(100 < range[0]) {
				captureSize = range[0];
			}
			captureBuffer = new byte[captureSize > range[1] ? range[1] : captureSize];
			// Silence (128) until a capture fills it: zeros would read as a full-scale peak.
			Arrays.fill(captureBuffer, (byte)-128);
			
			Visualizer tempVisualizer = null;
			
			// Session 0 is the global output mix; if construction throws, visualizer stays null
			// and later reads fail inside getSpectrum's catch.
			try {
				tempVisualizer = new Visualizer(0);
				visualizer = tempVisualizer;
				
				if(tempVisualizer != null) {
					if(tempVisualizer.getEnabled()) {
						// setCaptureSize throws IllegalStateException on an enabled Visualizer, so
						// it is switched off first.
						tempVisualizer.setEnabled(false);
					}
					
					visualizer.setCaptureSize(captureBuffer.length);
				}
			} catch(UnsupportedOperationException e) {
			} catch(IllegalStateException e) {
			} catch(RuntimeException e) {
			}
		}
	}
	
	// Parses a decimal integer, accumulating the value negatively
	private static int parseNumber(String s) {
		// "-42": sign 1, value 0*10+48-'4' = -4, then -4*10+48-'2' = -42, giving -42. "17": value
		// 48-'1' = -1, then -17, and sign -1 gives 17. An empty string throws from charAt(0).
		int length = s.length();
		char first = s.charAt(0);
		int value = 0;
		int index = 1;
		int sign;
		if(first == '-') {
			sign = 1;
		} else {
			value = 48 - first;
			sign = -1;
		}
		
		while(index < length) {
			value = value * 10 + 48 - s.charAt(index);
			++index;
		}
		return sign * value;
	}
	
	// Reads levels through the hidden MediaPlayer.snoop method; returns 1 on failure
	private int snoopSpectrum(short[] buffer) {
		// The Method is looked up once and cached; any exception yields 1, which getSpectrum
		// treats as failure, as it does a parsed result of 1.
		if(this.snoopMethod != null) {
			try {
				return parseNumber(this.snoopMethod.invoke(MediaPlayer.class, buffer, Integer.valueOf(0)).toString());
			} catch(Exception e) {
				return 1;
			}
		}
		
		try {
			Method getMethod = MediaPlayer.class.getMethod("snoop", buffer.getClass(), Integer.TYPE);
			getMethod.setAccessible(true);
			this.snoopMethod = getMethod;
			return parseNumber(this.snoopMethod.invoke(MediaPlayer.class, buffer, Integer.valueOf(0)).toString());
		} catch(Exception e) {
			return 1;
		}
	}
	
	public final void enableVisualizer() {
		if(!disabled && this.visualizer != null) {
			try {
				if(!this.visualizer.getEnabled()) {
					this.visualizer.setEnabled(true);
				}
			} catch(IllegalStateException e) {
			}
		}
	}
	
	public final int[] getSpectrum() {
		if(!disabled) {
			try {
				int resultCount = 0;
				if(mode == 0) {
					resultCount = visualizer.getWaveForm(captureBuffer);
				} else {
					resultCount = visualizer.getFft(captureBuffer);
				}
				
				if(resultCount != 0) {
					if(mode == 0) {
						// A failed capture resets the buffer to its mode's silence: 128 for
						// unsigned waveform samples, 0 for signed FFT values.
						Arrays.fill(captureBuffer, (byte)-128);
					} else {
						Arrays.fill(captureBuffer, (byte)0);
					}
					
					if(resultCount != -1) {
						++frameCount;
						// frameCount starts at 0, so the first counted error makes it 1, which
						// shows the toast and stops the polling thread; the reset to 0 means the
						// next such error triggers again.
						if(context instanceof MainActivity && frameCount % 200 == 1) {
							((MainActivity)context).runOnUiThread(new Runnable() {
								public final void run() {
									Context toastContext = context;
									String string = context.getString(R.string.spectrum_if_failed);
									Toast currentToast = ToastHolder.toast;
									if(currentToast == null)
										ToastHolder.toast = Toast.makeText(toastContext, string, Toast.LENGTH_LONG);
									else {
										currentToast.setText(string);
										ToastHolder.toast.setDuration(Toast.LENGTH_LONG);
									}

									ToastHolder.toast.show();
								}
							});
							if(((MainActivity)context).visualizerThread != null) {
								((MainActivity)context).visualizerThread.running = false;
							}
							
							frameCount = 0;
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			if(this.mode == 0) {
				for(int i = 0; i < spectrum.length; ++i) {
					// Unsigned samples centred on 128 map to -128..127; e.g. byte -128 (0x80)
					// gives 128 - 128 = 0.
					spectrum[i] = (0xFF & captureBuffer[i]) - 128;
				}
			} else {
				for(int i = 0; i < spectrum.length; ++i) {
					spectrum[i] = captureBuffer[i];
				}
			}
		} else {
			short[] buffer = new short[levels.length];
			// From here spectrum and levels are the same array. Each short is divided by 100, e.g.
			// 2550 becomes 25.
			if(snoopSpectrum(buffer) != 1) {
				for(int i = 0; i < buffer.length; ++i) {
					levels[i] = buffer[i] / 100;
					this.spectrum = levels;
				}
			} else {
				Arrays.fill(levels, 0);
				spectrum = levels;
			}
		}
		
		// Bars clear once the first bar has been 0 for 2000 ms; e.g. last non-zero at 10000 ms and
		// now 12500 ms zeroes all 100 bars.
		if(spectrum[0] == 0 && SystemClock.uptimeMillis() - lastActiveTime >= 2000L) {
			for(int i = 0; i < this.barCount; ++i) {
				spectrum[i] = 0;
			}
			
		} else if(this.spectrum[0] != 0) {
			this.lastActiveTime = SystemClock.uptimeMillis();
		}
		return this.spectrum;
	}
}
