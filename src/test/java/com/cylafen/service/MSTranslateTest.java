/*
 * Runs MSTranslate against the local TranslationServer: plain-text translation, dictionary lookup,
 * the empty-text error, and text-to-speech from a fetched WAV into an AudioTrack.
 */
package com.cylafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;

import webservice.TranslationServer;

/**
 * Job 16: the Microsoft translation service.
 */
@RunWith(RobolectricTestRunner.class)
public class MSTranslateTest {

	private final MSTranslate msTranslate = new MSTranslate();

	@Test
	public void translatesAndLooksUpTheDictionary() throws Exception {
		TranslationServer.start();

		// Unlike GoogleTranslate, the translated text comes back directly rather than as raw JSON.
		assertEquals("[ko] 你好", msTranslate.translate("你好", "zh-CN", "ko", null));
		assertEquals("[ko] hello", msTranslate.getDictionary("hello", "en", "ko", null));
		// Spaces and an ampersand come back intact, so the text must be encoded into the query.
		assertEquals("[ko] a b & 안녕", msTranslate.getDictionary("a b & 안녕", "en", "ko", null));
		// Empty text throws here, where GoogleTranslate returns null.
		assertThrows(IllegalArgumentException.class, () -> msTranslate.translate("", "zh-CN", "ko", null));
	}

	@Test
	public void speaksTheFetchedAudio() throws Exception {
		assertEquals("http://api.microsofttranslator.com/v2/Http.svc/Speak?appId=YOUR_BING_APP_ID"
				+ "&text=hello+world&language=ko&format=audio/mp3&options=MinSize|female",
				MSTranslate.getTTSUrl("hello world", "ko"));
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		// Collects every byte the code writes to any AudioTrack.
		ShadowAudioTrack.addAudioDataListener((track, audioData, format) -> written.write(audioData, 0, audioData.length));

		TranslationServer server = TranslationServer.start();

		// Only the host is swapped for the local server's port; the path and query stay as
		// getTTSUrl built them.
		MSTranslate.doTextToSpeech(MSTranslate.getTTSUrl("hi", "ko")
				.replace("http://api.microsofttranslator.com", "http://127.0.0.1:" + server.getPort()));

		// The track plays PCM, so WAV is asked for; the stand-in answers 80 bytes of audio a
		// character behind a 126-byte header.
		assertTrue(server.getLastQuery().contains("&format=audio/wav&"));
		// "hi" is two characters, so 2 × 80 = 160 bytes; had the header been written too, the
		// count would be 286.
		assertEquals(80 * 2, written.size());
	}
}
