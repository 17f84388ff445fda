/*
 * Queues the given text on the supplied speech engine, using the text's hash as the utterance id.
 */
package com.iftytek;

import android.speech.tts.TextToSpeech;

/**
 * 语音播报
 */
public class TtsDemo {
	public static void onSpeek(String text, TextToSpeech tts) {
		if (tts != null) {
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
		}
	}
}
