package com.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class plalyerMusic {
	public static void playSounds(Context context,int sound, int number,SoundPool soundPool,
			HashMap<Integer, Integer> soundPoolMap) {
		AudioManager am = (AudioManager)context.getSystemService(context.AUDIO_SERVICE);
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioCurrentVolumn = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// play at the current music volume relative to its maximum
		float volumnRatio = audioCurrentVolumn / audioMaxVolumn;
		// number is the loop count, where 0 plays once and -1 repeats forever. An unregistered
		// sound key unboxes null and throws.
		soundPool.play(soundPoolMap.get(sound), volumnRatio, volumnRatio, 1,
				number, 1f);
	}
}
