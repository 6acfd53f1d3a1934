/*
 * Static switches that choose the dictation engine and which service builds TTS URLs.
 */
package com.cylafen.speechzhko;

public class EngineConfig {

	public static boolean ENGINE_USE_XF = true;
	public static boolean ENGINE_USE_BAIDU = false;

	public static String TTS_ENGINE = "google";
	public static String TTS_ENGINE_BING = "bing";
	public static String TTS_ENGINE_GOOGLE = "google";

}
