/*
 * Checks app startup: the manifest's SpeechApp initialises SpeechUtility. MainActivity_ then opens
 * with no title, the source language checked, and the newest 20 history rows listed. The banner is
 * in adLayout and the spinner is hidden.
 */
package com.cylafen.speechzhko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.Window;

import com.cylafen.service.HistoryService;
import com.cylafen.translatelib.models.TranslateResult;
import com.iflytek.cloud.SpeechUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 1: the app starts from its manifest, SpeechApp first, then the launcher MainActivity_.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void startsWithTheNewestHistoryAndTheBanner() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SpeechApp);
		// The utility is created with the appid parameter from the app_id resource.
		assertEquals("appid=" + RuntimeEnvironment.getApplication().getString(R.string.app_id),
				SpeechUtility.getUtility().getParams());
		HistoryService historyService = new HistoryService(RuntimeEnvironment.getApplication());
		// 22 rows against a cap of 20: trans1 and trans2 are left out, so trans22 comes first and
		// trans3 last.
		for (int i = 1; i <= 22; i++) {
			historyService.saveHistory("trans" + i, "orign" + i, "ko", "google");
		}

		MainActivity_ activity = MainScreen.start();

		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue(activity.cb_speak_language_from.isChecked());
		assertEquals(20, activity.recent_used_lv.getAdapter().getCount());
		TranslateResult newest = (TranslateResult) activity.recent_used_lv.getAdapter().getItem(0);
		assertEquals("trans22", newest.trans);
		assertEquals("orign22", newest.orign);
		assertEquals("trans3", ((TranslateResult) activity.recent_used_lv.getAdapter().getItem(19)).trans);
		// The ad view is attached inside adLayout rather than elsewhere in the layout.
		assertSame(activity.adLayout, activity.adView.getParent());
		assertEquals(View.GONE, activity.progressBar.getVisibility());
	}
}
