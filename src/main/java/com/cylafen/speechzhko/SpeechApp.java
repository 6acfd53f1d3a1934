/*
 * Creates the SpeechUtility with the app id string when EngineConfig.ENGINE_USE_XF is set, before
 * the base onCreate.
 */
package com.cylafen.speechzhko;

import android.app.Application;

import com.iflytek.cloud.SpeechUtility;

public class SpeechApp extends Application {
	@Override
	public void onCreate() {
		
		if(EngineConfig.ENGINE_USE_XF) {
			SpeechUtility.createUtility(SpeechApp.this, "appid=" + getString(R.string.app_id));
		}
		super.onCreate();
	}
}
