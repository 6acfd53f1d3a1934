package com.cylafen.speechzhko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import webservice.TranslationServer;

/**
 * Starts the launcher activity with the translation stand-in running. Background work runs at once
 * on the calling thread, so a click has finished its request when it returns.
 */
final class MainScreen {

	static MainActivity_ start() throws IOException {
		TranslationServer.start();
		BackgroundExecutor.setExecutor(Runnable::run);
		return Robolectric.buildActivity(MainActivity_.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the MediaPlayer stand-in accept this URL.
	 */
	static void playable(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static void assertPlaying(BaseActivity activity, String url) {
		assertTrue("nothing plays", activity.mediaPlayer != null && activity.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(url), shadowOf(activity.mediaPlayer).getDataSource());
	}
}
