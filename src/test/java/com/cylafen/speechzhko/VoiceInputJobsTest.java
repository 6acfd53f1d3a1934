/*
 * Drives the speak button under each recognizer setup. iFlytek results are fed straight into the
 * activity's dialog listener. Baidu and Google requests are read from the started activity intent
 * and answered with receiveResult. The Google Play page opens when no Google recognizer can be
 * found. Each accepted result fills the input and is then translated.
 */
package com.cylafen.speechzhko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;

import com.cylafen.translatelib.models.TranslateResult;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 10, 12 and 13: spoken input through iFlytek (the default), Baidu's and Google's recognizers.
 * The test plays each recognizer and answers the app the way that service does.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputJobsTest {

	private MainActivity_ activity;

	@Before
	public void startMainScreen() throws Exception {
		activity = MainScreen.start();
	}

	/**
	 * The engine flags are statics shared by every test, so they are reset to the iFlytek default
	 * after each one.
	 */
	@After
	public void restoreEngines() {
		EngineConfig.ENGINE_USE_XF = true;
		EngineConfig.ENGINE_USE_BAIDU = false;
	}

	@Test
	public void iFlytekResultsFillTheInputAndTranslate() {
		activity.input_et.setText("old");
		// With the source language checked, a tap starts iFlytek for Chinese, Mandarin and JSON
		// results. It also clears the old input and shows the RecognizerDialog.
		activity.speak_round_layout.performClick();

		SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
		assertEquals("zh_cn", recognizer.getParameter("language"));
		assertEquals("mandarin", recognizer.getParameter("accent"));
		assertEquals("json", recognizer.getParameter("result_type"));
		assertEquals("", activity.input_et.getText().toString());
		assertTrue(ShadowDialog.getLatestDialog() instanceof RecognizerDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Results arrive in pieces numbered by sn. The input shows their text joined in order, and
		// the final piece (true) starts the translation.
		activity.recognizerDialogListener.onResult(iFlytekResult(1, "你好"), false);
		assertEquals("你好", activity.input_et.getText().toString());
		activity.recognizerDialogListener.onResult(iFlytekResult(2, "世界"), true);
		assertEquals("你好世界", activity.input_et.getText().toString());
		MainScreen.idle();
		assertTopRow("你好世界", "[ko] 你好世界");

		// A new session with fewer segments keeps none of the last one's.
		ShadowDialog.getLatestDialog().dismiss();
		activity.speak_round_layout.performClick();
		activity.recognizerDialogListener.onResult(iFlytekResult(1, "再见"), true);
		assertEquals("再见", activity.input_et.getText().toString());
	}

	@Test
	public void aTapWhileListeningStopsListening() {
		// A second tap while the recognizer is listening stops it and leaves the typed input
		// untouched.
		activity.speak_round_layout.performClick();
		assertTrue(SpeechRecognizer.getRecognizer().isListening());
		activity.input_et.setText("你好");

		activity.speak_round_layout.performClick();

		assertFalse(SpeechRecognizer.getRecognizer().isListening());
		assertEquals("你好", activity.input_et.getText().toString());
	}

	@Test
	public void baiduRecognizerAnswerFillsTheInputAndTranslates() {
		// With iFlytek off and Baidu on, the tap starts Baidu's recognize activity in en-GB.
		EngineConfig.ENGINE_USE_XF = false;
		EngineConfig.ENGINE_USE_BAIDU = true;

		activity.speak_round_layout.performClick();

		// With tips_sound at its default, each of the five sound extras names one of the app's raw
		// sounds.
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.baidu.action.RECOGNIZE_SPEECH", asked.intent.getAction());
		assertEquals("en-GB", asked.intent.getStringExtra("language"));
		assertEquals(R.raw.bdspeech_recognition_start, asked.intent.getIntExtra("sound_start", 0));
		assertEquals(R.raw.bdspeech_speech_end, asked.intent.getIntExtra("sound_end", 0));
		assertEquals(R.raw.bdspeech_recognition_success, asked.intent.getIntExtra("sound_success", 0));
		assertEquals(R.raw.bdspeech_recognition_error, asked.intent.getIntExtra("sound_error", 0));
		assertEquals(R.raw.bdspeech_recognition_cancel, asked.intent.getIntExtra("sound_cancel", 0));
		// Baidu's answer list is read from results_recognition, and its first entry fills the
		// input.
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("results_recognition", results("你好")));

		assertEquals("你好", activity.input_et.getText().toString());
		MainScreen.idle();
		assertTopRow("你好", "[ko] 你好");
	}

	@Test
	public void baiduSoundsOnlyWhileTipsSoundIsOn() {
		EngineConfig.ENGINE_USE_XF = false;
		EngineConfig.ENGINE_USE_BAIDU = true;
		// With tips_sound off in the default preferences, the intent carries no sound extras.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("tips_sound", false).commit();

		activity.speak_round_layout.performClick();

		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.baidu.action.RECOGNIZE_SPEECH", asked.getAction());
		assertFalse(asked.hasExtra("sound_start"));
		assertFalse(asked.hasExtra("sound_cancel"));
	}

	@Test
	public void googleRecognizerAnswerTranslatesKoreanToChinese() {
		// Choosing the target side sends the tap to the platform recognizer in ko-KR instead of
		// iFlytek.
		activity.cb_speak_language_to.performClick();

		activity.speak_round_layout.performClick();

		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
		assertEquals("ko-KR", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		// Only the first candidate is used; 안녕하세요 is ignored.
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results("안녕", "안녕하세요")));

		assertEquals("안녕", activity.input_et.getText().toString());
		MainScreen.idle();
		assertTopRow("안녕", "[zh-CN] 안녕");
	}

	@Test
	public void googleAnswerInTheBaiduConfigurationStillTranslates() {
		// Baidu is selected, but the target side still goes through the platform recognizer, and
		// its EXTRA_RESULTS answer is still handled.
		EngineConfig.ENGINE_USE_XF = false;
		EngineConfig.ENGINE_USE_BAIDU = true;
		activity.cb_speak_language_to.performClick();
		activity.speak_round_layout.performClick();

		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results("안녕")));

		MainScreen.idle();
		assertTopRow("안녕", "[zh-CN] 안녕");
	}

	@Test
	public void withoutAGoogleRecognizerTheMarketPageOpens() {
		String market = "https://market.android.com/details?id=com.google.android.voicesearch";
		// Makes startActivity resolve intents; only the added market page resolves, so the
		// recognizer intent cannot.
		shadowOf(activity.getApplication()).checkActivities(true);
		ResolveInfo marketApp = new ResolveInfo();
		marketApp.activityInfo = new ActivityInfo();
		marketApp.activityInfo.packageName = "market";
		marketApp.activityInfo.name = "market.Details";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(market)), marketApp);
		activity.cb_speak_language_to.performClick();

		activity.speak_round_layout.performClick();

		// The fallback opens the market page with a VIEW intent instead of starting recognition.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(market, opened.getDataString());
	}

	/**
	 * The smallest JSON that JsonParser.parseIatResult reads: one ws entry whose first cw
	 * candidate is the word, plus the sn sequence number.
	 */
	private static RecognizerResult iFlytekResult(int sn, String word) {
		return new RecognizerResult("{\"sn\":" + sn + ",\"ws\":[{\"cw\":[{\"w\":\"" + word + "\"}]}]}");
	}

	/**
	 * putStringArrayListExtra needs an ArrayList, so the fixed-size Arrays.asList list is copied
	 * into one.
	 */
	private static ArrayList<String> results(String... texts) {
		return new ArrayList<String>(Arrays.asList(texts));
	}

	/**
	 * Checks only the adapter's first row, not the database.
	 */
	private void assertTopRow(String orign, String trans) {
		TranslateResult top = (TranslateResult) activity.recent_used_lv.getAdapter().getItem(0);
		assertEquals(orign, top.orign);
		assertEquals(trans, top.trans);
	}
}
