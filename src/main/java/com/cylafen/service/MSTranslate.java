/*
 * Calls Microsoft Translator web endpoints to translate text and fetch dictionary entries, and
 * builds and plays speech audio. Request URLs are built by string concatenation, all but the
 * dictionary one carrying bingKey as appId. Text requests are fetched through the inherited
 * getJsonString with the caller's AsyncTask. Speech is split between getTTSUrl, which builds the
 * URL, and doTextToSpeech, which downloads and plays it.
 */
package com.cylafen.service;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Util to translate texts using Microsoft Translator.
 */
public class MSTranslate extends TranslateBase{
    private static final String URL_GET_TRANSLATIONS_AJAX = "http://api.microsofttranslator.com/V2/Ajax.svc/GetTranslations";
    private static final String URL_TRANSLATE_AJAX = "http://api.microsofttranslator.com/V2/Ajax.svc/Translate";
    private static final String URL_TRANSLATE_ARRAY_AJAX = "http://api.microsofttranslator.com/V2/Ajax.svc/Translate";
    private static final String URL_DICTIONARY = "http://www.microsofttranslator.com/dictionary.ashx";
    
    AudioTrack audioTrack;
	byte[] byteData;

    @Override
    public String translate(String text, String from, String to, AsyncTask asyncTask) throws Exception {
        // Empty text is not caught here: translateSimple's IllegalArgumentException reaches the
        // caller, while fetch failures become an empty string.
        return translateSimple(text, from, to, asyncTask);
    }

    /**
     * from and to are appended unencoded. Returns null when the request or decoding fails.
     */
    public String getDictionary(String text, String from, String to, AsyncTask asyncTask){
        String url = URL_DICTIONARY + "?from=" + from + "&to=" + to +"&text=" + Uri.encode(text);
        String s = null;
        try {
            String result = getJsonString(url, asyncTask);
            s = decodeExample(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
	
	
	/**
	 * Sent as the appId parameter by every request except the dictionary one.
	 */
	private static String bingKey = "YOUR_BING_APP_ID";

    /**
     * Asks for up to five translations; the empty-text check runs outside the try and throws,
     * while a fetch failure gives an empty string.
     */
    private static String getTranslations(String text, String from, String to, AsyncTask asyncTask){
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("No translation for empty string");
        }
        String urlString = "";
        try {
            urlString = URL_GET_TRANSLATIONS_AJAX + "?appId=" + bingKey + "&from=" + from + "&to=" + to +
                    "&text=" + URLEncoder.encode(text, "UTF-8") + "&maxTranslations=5" + "&options=";
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String s = "";
        try{
            s =  getJsonString(urlString, asyncTask);
        } catch (Exception e){

        }
        return s;
    }

    /**
     * Removes each occurrence of the onDictComplete(decodeURIComponent(" wrapper and its "));
     * tail, then URL-decodes, which also turns '+' into spaces. For
     * onDictComplete(decodeURIComponent("a%20b")); the steps give a%20b, then a b; a null body
     * throws, which getDictionary catches.
     */
    private static String decodeExample(String example){
        String s = example.replace("onDictComplete", "")
                .replace("(decodeURIComponent(\"", "")
                .replace("\"));", "");
        String s1 = null;
        try {
            s1= URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s1;
    }

    /**
     * Sends the texts parameter to the same URL as translateSimple, encoded with Uri.encode, so
     * spaces become %20 rather than '+'.
     */
    private static String translateArray(String text, String from, String to, AsyncTask asyncTask){
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("No translation for empty string");
        }
        String s = URL_TRANSLATE_AJAX + "?appId=" + bingKey + "&from=" + from + "&to=" + to +
                "&texts=" + Uri.encode(text);
        String s1 = "";
        try{
            s1 =  getJsonString(s, asyncTask);
        } catch (Exception e){

        }
        return s1;
    }
	
	private static String translateSimple(String text, String from, String to, AsyncTask asyncTask) throws Exception{
		
		if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("No translation for empty string");
        }
        String urlString =  URL_TRANSLATE_AJAX + "?appId=" + bingKey + "&from=" + from + "&to=" + to +
                "&text=" + URLEncoder.encode(text, "UTF-8");
        String s = "";
        try{
            // Every double quote in the body is removed, e.g. "hola" becomes hola, including
            // quotes that belong to the translation.
            s =  getJsonString(urlString, asyncTask).replace("\"", "");
        } catch (Exception e){

        }
        return s;
	}

	/**
	 * Text is UTF-8 encoded but lang is not, and the raw '|' in options is left for doTextToSpeech
	 * to escape; an empty string comes back only if UTF-8 encoding fails.
	 */
	public static String getTTSUrl(String text, String lang){
        String s = "";
        try {
            String encodeText = URLEncoder.encode(text, "UTF-8");
            s = "http://api.microsofttranslator.com/v2/Http.svc/Speak?"
                    + "appId=" + bingKey
                    + "&text=" + encodeText
                    + "&language=" + lang
                    + "&format=audio/mp3&options=MinSize|female";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * The whole response is buffered in memory before playback. Non-200 responses are ignored
     * silently. A new AudioTrack is created on every call. The track plays 8-bit PCM, so WAV is
     * asked for where the URL names MP3, as getTTSUrl's does, and its '|' is escaped for URI.
     */
    public static void doTextToSpeech(String url) throws Exception{
		 
		URI uri = new URI(url.replace("format=audio/mp3", "format=audio/wav").replace("|", "%7C"));
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = httpClient.execute(new HttpGet (uri));
		StatusLine statusLine = response.getStatusLine();
		if(statusLine.getStatusCode() == HttpStatus.SC_OK){
		  ByteArrayOutputStream out = new ByteArrayOutputStream();
		  response.getEntity().writeTo(out);
		  out.close();
		  byte[] byteData = out.toByteArray();
		  // Asks for the smallest buffer the device allows for 8000 Hz mono 8-bit PCM; the track
		  // uses stream mode and the voice-call stream.
		  int minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_8BIT);
		  AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_8BIT,minBufferSize,AudioTrack.MODE_STREAM);
		  if(audioTrack  != null){
			  audioTrack.play();
			  // play() comes first so the stream-mode track sounds as data is queued; the first
			  // 126 bytes of the body are skipped, and the write blocks until the rest is queued.
			  audioTrack.write(byteData, 126, byteData.length - 126);
		  }
		}
		 
	}
}
