/*
 * Types text and clicks a translate button on the main screen. It checks the spinner, the list's
 * top row, the single database row, and the speech that follows a translation. It also covers
 * blank input, a failed request, and the play URLs when Bing is the speech engine.
 */
package com.cylafen.speechzhko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.cylafen.service.GoogleTranslate;
import com.cylafen.service.HistoryService;
import com.cylafen.service.MSTranslate;
import com.cylafen.translatelib.models.GHistory;
import com.cylafen.translatelib.models.TranslateResult;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservice.TranslationServer;

/**
 * Jobs 2, 3 and 4: typed text translated from the main screen, kept, and spoken aloud.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateJobsTest {

	@Test
	public void translatesFromToAndSpeaksTheTranslation() throws Exception {
		MainActivity_ activity = MainScreen.start();
		// Registered before the click, because a finished translation starts playing its result at
		// once.
		MainScreen.playable(GoogleTranslate.parseURL2("[ko] 你好", "ko"));
		activity.input_et.setText("你好");

		activity.translate_to_btn.performClick();

		// The request already ran on this thread inside the click, but translateComplete was
		// posted to the main looper. So the spinner stays visible until idle() runs that post.
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		MainScreen.idle();
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		assertRow(activity, "你好", "[ko] 你好", "ko");
		MainScreen.assertPlaying(activity, GoogleTranslate.parseURL2("[ko] 你好", "ko"));
	}

	@Test
	public void translatesToFromWithThePairSwapped() throws Exception {
		MainActivity_ activity = MainScreen.start();
		activity.input_et.setText("안녕");

		// The source button swaps the pair, so Korean input goes to zh-CN and is stored with lang
		// zh-CN.
		activity.translate_from_btn.performClick();
		MainScreen.idle();

		assertRow(activity, "안녕", "[zh-CN] 안녕", "zh-CN");
	}

	@Test
	public void blankInputStartsNothing() throws Exception {
		MainActivity_ activity = MainScreen.start();
		// Whitespace counts as blank: no spinner, no row and no player is ever created.
		activity.input_et.setText("   ");

		activity.translate_to_btn.performClick();

		assertEquals(View.GONE, activity.progressBar.getVisibility());
		MainScreen.idle();
		assertEquals(0, activity.recent_used_lv.getAdapter().getCount());
		assertNull(activity.mediaPlayer);
	}

	@Test
	public void aFailedRequestHidesTheSpinner() throws Exception {
		MainActivity_ activity = MainScreen.start();
		activity.input_et.setText("你好");
		// Nothing is listening, so the request fails. The finally block restarts the server for
		// later tests.
		TranslationServer.start().stop();
		try {
			activity.translate_to_btn.performClick();
			MainScreen.idle();
		} finally {
			TranslationServer.start();
		}

		// Failure still hides the spinner and stores nothing.
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		assertEquals(0, activity.recent_used_lv.getAdapter().getCount());
	}

	@Test
	public void bingSpeaksTheSourceTextInTheOtherLanguage() throws Exception {
		MainActivity_ activity = MainScreen.start();
		TranslateResult result = new TranslateResult();
		result.orign = "你好";
		result.trans = "[ko] 你好";
		result.to = "ko";
		EngineConfig.TTS_ENGINE = EngineConfig.TTS_ENGINE_BING;
		try {
			// false gives the source text in the other language (zh-CN, since to is ko); true
			// gives the translation in to.
			assertEquals(MSTranslate.getTTSUrl("你好", "zh-CN"), activity.getPlayURL(result, false));
			assertEquals(MSTranslate.getTTSUrl("[ko] 你好", "ko"), activity.getPlayURL(result, true));
		} finally {
			EngineConfig.TTS_ENGINE = EngineConfig.TTS_ENGINE_GOOGLE;
		}
	}

	/**
	 * Checks the adapter's first row and that the database holds exactly one row, stored with
	 * engine google.
	 */
	private static void assertRow(MainActivity_ activity, String orign, String trans, String lang) {
		TranslateResult top = (TranslateResult) activity.recent_used_lv.getAdapter().getItem(0);
		assertEquals(orign, top.orign);
		assertEquals(trans, top.trans);
		List<GHistory> saved = new HistoryService(activity).listAll();
		assertEquals(1, saved.size());
		assertEquals(trans, saved.get(0).trans);
		assertEquals(orign, saved.get(0).orign);
		assertEquals(lang, saved.get(0).lang);
		assertEquals("google", saved.get(0).engine);
	}
}
