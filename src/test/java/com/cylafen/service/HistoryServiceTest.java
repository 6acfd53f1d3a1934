/*
 * Writes 21 history rows to SQLite and reads them back, checking the 20-row cap, newest-first
 * order, filtering by language and deletion by id.
 */
package com.cylafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylafen.translatelib.models.GHistory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 17: the history store, written to and read back from SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryServiceTest {

	private final HistoryService historyService = new HistoryService(RuntimeEnvironment.getApplication());

	@Test
	public void savesListsNewestFirstAndDeletes() {
		for (int i = 1; i <= 21; i++) {
			// Even i is stored as ko and odd i as zh-CN, giving 10 ko rows (2..20) and 11 zh-CN
			// rows (1..21).
			historyService.saveHistory("trans" + i, "orign" + i, i % 2 == 0 ? "ko" : "zh-CN", "google");
		}

		List<GHistory> all = historyService.listAll();
		// With 21 saved, the cap drops the oldest, trans1, so trans2 ends the list at index 19.
		assertEquals(20, all.size());
		assertEquals("trans21", all.get(0).trans);
		assertEquals("orign21", all.get(0).orign);
		assertEquals("zh-CN", all.get(0).lang);
		assertEquals("google", all.get(0).engine);
		assertEquals("trans2", all.get(19).trans);

		List<GHistory> korean = historyService.listByLang("ko");
		assertEquals(10, korean.size());
		assertEquals("trans20", korean.get(0).trans);
		for (GHistory history : korean) {
			assertEquals("ko", history.lang);
		}

		historyService.delete(all.get(0).id);
		// Deleting an id that does not exist is expected to change nothing and not throw.
		historyService.delete(-5);
		List<GHistory> afterDelete = historyService.listAll();
		assertEquals("trans20", afterDelete.get(0).trans);
		// Removing trans21 leaves zh-CN rows 1, 3, ..., 19, which is 10.
		assertEquals(10, historyService.listByLang("zh-CN").size());
		assertTrue(historyService.listByLang("en").isEmpty());
	}
}
