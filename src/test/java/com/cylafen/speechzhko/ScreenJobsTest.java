/*
 * Checks the clear button, the two speaking-language radio buttons and their stored preference,
 * the accent buttons in the floating menu, and the double back press that leaves the app.
 */
package com.cylafen.speechzhko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 8, 9, 11 and 14: clearing the input, the speaking language, the Chinese accent and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

	private MainActivity_ activity;

	@Before
	public void startMainScreen() throws Exception {
		activity = MainScreen.start();
	}

	@Test
	public void clearsTheInput() {
		activity.input_et.setText("你好");

		activity.clear_btn_layout.performClick();

		assertEquals("", activity.input_et.getText().toString());
	}

	@Test
	public void storesTheSpeakingLanguage() {
		activity.cb_speak_language_to.performClick();
		// The target button stores ko and the source button stores zh-CN, the same codes the
		// translation uses.
		assertEquals("ko", activity.transPref.speakLang().get());

		activity.cb_speak_language_from.performClick();
		assertEquals("zh-CN", activity.transPref.speakLang().get());
	}

	@Test
	public void storesTheAccentAndAppliesIt() {
		// Expanded first, so the isExpanded check below can show that choosing an accent collapses
		// the menu.
		activity.famMultipleAction.expand();
		activity.fabYue.performClick();

		assertEquals("cantonese", activity.transPref.accent().get());
		// The accent is both stored and set on the shared recognizer, so the next dictation uses
		// it.
		assertEquals("cantonese", SpeechRecognizer.getRecognizer().getParameter("accent"));
		assertEquals("中文语音输入：粤语", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.famMultipleAction.isExpanded());

		activity.fabZhong.performClick();
		assertEquals("mandarin", activity.transPref.accent().get());
		assertEquals("mandarin", SpeechRecognizer.getRecognizer().getParameter("accent"));
		assertEquals("中文语音输入：普通话", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavesOnTheSecondBack() {
		// The first press only shows the exit message; finishing needs a second press.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.msg_exit_app), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
