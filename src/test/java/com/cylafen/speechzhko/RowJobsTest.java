/*
 * Saves one history row before the screen starts, so the list shows it. The test then clicks that
 * row's buttons: the question and answer to speak, play, copy and delete. Speech is checked
 * through the MediaPlayer's data source.
 */
package com.cylafen.speechzhko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.cylafen.service.GoogleTranslate;
import com.cylafen.service.HistoryService;
import com.cylafen.service.MSTranslate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 5, 6 and 7: a history row is spoken, copied and deleted from its own buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class RowJobsTest {

	private MainActivity_ activity;
	private View row;

	@Before
	public void showOneStoredRow() throws Exception {
		// Must come before MainScreen.start, because the list is filled from the database when the
		// activity starts.
		new HistoryService(RuntimeEnvironment.getApplication()).saveHistory("[ko] 你好", "你好", "ko", "google");
		activity = MainScreen.start();
		// Makes the ListView create its item views; without it getChildAt(0) has nothing to
		// return.
		shadowOf(activity.recent_used_lv).populateItems();
		row = activity.recent_used_lv.getChildAt(0);
	}

	@Test
	public void speaksTheTranslationOrTheSourceText() throws Exception {
		String translation = GoogleTranslate.parseURL2("[ko] 你好", "ko");
		// The row is stored as ko, so its source text is spoken in the other language, zh-CN.
		String source = GoogleTranslate.parseURL2("你好", "zh-CN");
		MainScreen.playable(translation);
		MainScreen.playable(source);

		row.findViewById(R.id.record_question).performClick();
		MainScreen.assertPlaying(activity, source);
		row.findViewById(R.id.record_answer).performClick();
		MainScreen.assertPlaying(activity, translation);
		row.findViewById(R.id.record_question).performClick();
		// After a question click, play speaks the translation, not the last thing played.
		row.findViewById(R.id.voice_play).performClick();
		MainScreen.assertPlaying(activity, translation);

		String bingSource = MSTranslate.getTTSUrl("你好", "zh-CN");
		MainScreen.playable(bingSource);
		// TTS_ENGINE is a static shared by every test, so it is put back to Google in finally.
		EngineConfig.TTS_ENGINE = EngineConfig.TTS_ENGINE_BING;
		try {
			row.findViewById(R.id.record_question).performClick();
		} finally {
			EngineConfig.TTS_ENGINE = EngineConfig.TTS_ENGINE_GOOGLE;
		}
		// With Bing selected, the source text gets an MSTranslate URL in zh-CN.
		MainScreen.assertPlaying(activity, bingSource);
	}

	@Test
	public void copiesTheTranslation() {
		row.findViewById(R.id.copy_btn).performClick();

		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("[ko] 你好", clipboard.getText().toString());
		// Copying also shows the success_copied toast.
		assertEquals(activity.getString(R.string.success_copied), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletesTheRowFromListAndDatabase() {
		row.findViewById(R.id.delete_btn).performClick();

		// Deletion removes the row from both the adapter and the database.
		assertEquals(0, activity.recent_used_lv.getAdapter().getCount());
		assertTrue(new HistoryService(activity).listAll().isEmpty());
	}
}
