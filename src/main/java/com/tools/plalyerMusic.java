/*
 * Plays a preloaded SoundPool sound, looked up by key in a map, at the device's current
 * music-stream volume.
 */
package com.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class plalyerMusic {
	public static void playSounds(Context context,int sound, int number,SoundPool soundPool,
			HashMap<Integer, Integer> soundPoolMap) {
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		float audioMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioCurrentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// play at the current music volume relative to its maximum
		float volumeRatio = audioCurrentVolume / audioMaxVolume;
		// number is the loop count: 0 plays once and -1 loops forever. Priority is 1 and the rate
		// is normal.
		soundPool.play(soundPoolMap.get(sound), volumeRatio, volumeRatio, 1,
				number, 1f);
	}
}
