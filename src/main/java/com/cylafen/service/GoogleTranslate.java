/*
 * Fetches translations from the Google Translate web endpoint over HttpURLConnection and turns raw
 * responses into TranslateResult objects whose dictionary, definition and example fields are HTML
 * fragments. The public translate overloads funnel into translateAPI2014. It formats GT_PAGE_2015
 * and reads the body through the inherited toString helper with the caller's AsyncTask, so the
 * overloads hand back the body or null. The static converters parse such strings apart from the
 * network code: one reads a keyed JSON object and one a positional nested array. Other static
 * helpers build text-to-speech URLs.
 */
package com.cylafen.service;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cylafen.translatelib.models.Dict;
import com.cylafen.translatelib.models.TranslateResult;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleTranslate extends TranslateBase implements ITranslate {

	private static final String URL_TRANSLATE = "http://translate.google.com/translate_a/t?client=at&v=2.0&sl=";
	private static final String GT_PAGE = "http://translate.google.com/translate_a/t?client=at&sl=%s&tl=%s&pc=0&oc=1&text=%s";
	/**
	 * Placeholders in order are source language, target language, host language and encoded text,
	 * filled only by translateAPI2014.
	 */
	private static final String GT_PAGE_2015 = "http://translate.google.cn/translate_a/t?client=at&sc=1&v=2.0&sl=%s&tl=%s&hl=%s&ie=UTF-8&oe=UTF-8&text=%s";
	private static final String GT_PAGE2 = "http://translate.google.com/translate_a/t?client=t&hl=en&sl=%s&tl=%s&text=%s&multires=1&srcrom=1&prev=btn&ssel=0&tsel=0&sc=1";
	private static final String URL_LANGUAGE = "http://translate.google.com/translate_a/l?client=at&cb=1&alpha=1";
	private final static String URL_SUGGESTION = "http://clients1.google.com/complete/search?client=android-translate";

    private static final String URL_STRING = "http://ajax.googleapis.com/ajax/services/language/translate?v=1.0&langpair=";
    private static final String TEXT_VAR = "&q=";
    private static final String TEXT_VAR_NEW_API = "&text=";

    /**
     * Placeholders are language, a tk token from randomTKString and the encoded word, filled by
     * parseURL; the field is public and non-final, so the template can be replaced at run time.
     */
    public static String GOOGLE_TTS_URL = "http://translate.google.cn/translate_tts?ie=UTF-8&tl=%s&tk=%s&q=%s&total=1&idx=0&client=t";
    public static String GOOGLE_TTS_URL2 = "https://translate.google.cn/translate_tts?ie=UTF-8&tl=%s&client=tw-ob&q=%s";
    /**
     * Read on every call of the four-argument translate, so reassigning it changes the hl sent by
     * later requests.
     */
    public static String DEFAULT_HOST_LANG = "en";

    /**
     * Declared to throw, but it delegates to an overload that catches every Exception, so failures
     * reach the caller as null.
     */
    @Override
    public String translate(String text, String from, String to) throws Exception {
        return translate(text, from, to, null);
    }

    public String translate(String text, String from, String to, AsyncTask asyncTask){
        String s = null;
        // Empty text makes translateAPI2014 throw IllegalArgumentException before any connection;
        // it is swallowed here, so translate("", ...) returns null just like a network failure.
        try{
            s = translateAPI2014(text, from, to, asyncTask);
        } catch (Exception ee){
        }
        return s;
    }

    public String translate(String text, String from, String to, String hl, AsyncTask asyncTask){
        String s = null;
        try{
            s = translateAPI2014(text, from, to, hl, asyncTask);
        } catch (Exception ee){
        }
        return s;
    }

    /**
     * Overload resolution matters: this one-argument V3 reads the keyed sentences/dict object
     * through V4 with fixed colours, not the positional array that the four-argument V3 reads.
     */
    public static TranslateResult convertJsonStringToTranslateResultV3(String result){
        return convertJsonStringToTranslateResultV4(result, "#000000", "#666666", "#FF297E");
    }

    /**
     * Only the first sentence fills trans, orign and phonetic, and each dict entry becomes one
     * Dict with HTML terms. For word go with reverse_translation [a, b], terms gains
     * <strong>go</strong><br /><font color='C2'>a,b</font><br /><br />.
     */
    public static TranslateResult convertJsonStringToTranslateResultV4(String result,
                          String color1, String color2, String color3){
        TranslateResult translateResult = null;
		try{
			// If result is not a JSON object this throws before translateResult is assigned, so
			// null is returned; a later failure returns the partly filled result.
			JSONObject jsonObject = new JSONObject(result);
			translateResult = new TranslateResult();
			if (jsonObject.has("sentences")){
				JSONArray jsonSentences = jsonObject.getJSONArray("sentences");
				// An empty sentences array or a sentence without translit throws here, which skips
				// the dict section too.
				JSONObject o = jsonSentences.getJSONObject(0);
				translateResult.trans = o.getString("trans");
				translateResult.orign = o.getString("orig");
				translateResult.phonetic = o.getString("translit");


			}
			String definitionContent = "";
			if (jsonObject.has("dict")){
				JSONArray jsonDicts =  jsonObject.getJSONArray("dict");
				if (jsonDicts != null){
					for(int i = 0;i < jsonDicts.length();i ++){
						JSONObject dict = jsonDicts.getJSONObject(i);
						// getString and getJSONArray throw on missing keys, so one malformed entry
						// ends the loop but keeps the Dicts already added.
						String pos = dict.getString("pos");
						Dict d = new Dict();
						d.pos = pos;
						JSONArray entryArr = dict.getJSONArray("entry");
						StringBuffer sb = new StringBuffer();
						for (int j = 0; j < entryArr.length(); j ++){
							JSONObject entryObj = entryArr.getJSONObject(j);
							sb.append("<strong>").append(entryObj.getString("word")).append("</strong>");
							sb.append("<br />");
							JSONArray reverse_translation = entryObj.getJSONArray("reverse_translation");
							sb.append("<font color='").append(color2).append("'>");
							for (int k = 0; k < reverse_translation.length(); k ++){
								sb.append(reverse_translation.getString(k));
								if(k < reverse_translation.length() - 1){
									sb.append(",");
								}
							}
							sb.append("</font>");
							sb.append("<br />");
							sb.append("<br />");

						}
						d.terms = sb.toString();
						translateResult.dicts.add(d);
					}
				}
			}
			translateResult.definitions = definitionContent;

		} catch(Exception e){
			e.printStackTrace();
		}

        return translateResult;
    }


    /**
     * Reads the positional format: [0][0] holds translation then original, [0][1] phonetics at
     * indexes 2 and 3, [1] related words by part of speech, [12] definitions and [13][0] examples.
     * The result is created before parsing, so this never returns null.
     */
    public static TranslateResult convertJsonStringToTranslateResultV3(String result,
                          String color1, String color2, String color3){
        TranslateResult translateResult = new TranslateResult();
        try{
            JSONArray jsonArray = new JSONArray(result);
            JSONArray rootArray = jsonArray.getJSONArray(0);
            JSONArray meaningArr = rootArray.getJSONArray(0);
            translateResult.trans = meaningArr.getString(0);
            translateResult.orign = meaningArr.getString(1);
            // Each phonetic index has its own try, so either can be missing without losing the
            // other.
            if (rootArray.length() >= 2){
				JSONArray phoneticArr = rootArray.getJSONArray(1);
				try{
					translateResult.phonetic = phoneticArr.getString(2);
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					translateResult.phonetic2 = phoneticArr.getString(3);
				}catch(Exception e){
					e.printStackTrace();
				}

			}
			try{
				JSONArray relatedResultsArr = jsonArray.getJSONArray(1);
				if (relatedResultsArr != null){
					for(int i = 0 ; i < relatedResultsArr.length(); i ++){
						JSONArray relateResultItem = relatedResultsArr.getJSONArray(i);
						Dict dict = new Dict();
						dict.pos = relateResultItem.getString(0);
						StringBuffer sbTerms = new StringBuffer();
						if (relateResultItem.length() >= 4){
							JSONArray termArr = relateResultItem.getJSONArray(2);
							for(int j = 0; j < termArr.length(); j++){
								StringBuffer sb = new StringBuffer();
								JSONArray termItemArr = termArr.getJSONArray(j);
								String relatedTrans = termItemArr.getString(0);
								JSONArray relatedTransTrans = termItemArr.getJSONArray(1);
								sb.append("<strong>").append(relatedTrans).append("</strong>");
								sb.append("<br />");
								for(int k = 0; k < relatedTransTrans.length(); k ++){
									sb.append(relatedTransTrans.getString(k));

									if (k < relatedTransTrans.length() - 1){
										sb.append(",");
									}
								}
								sb.append("<br />");
								sb.append("<br />");
								String line = sb.toString();
								sbTerms.append(line);
							}
						}
						dict.terms = sbTerms.toString();
						translateResult.dicts.add(dict);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
            // Unlike the guarded sections around it, a response without index 12 jumps to the
            // outer catch and leaves definitions and sentences unset.
            JSONArray definitionArray = jsonArray.getJSONArray(12);

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < definitionArray.length(); i ++){
				JSONArray definitionItemArr = definitionArray.getJSONArray(i);
				String pos = definitionItemArr.getString(0);
				sb.append("<strong><font color='").append(color1).append("'>");
				sb.append(pos);
				sb.append("</font></strong>");
				sb.append("<br />");
				JSONArray termArr = definitionItemArr.getJSONArray(1);
				for(int j = 0; j < termArr.length(); j++){
					JSONArray termItemArr = termArr.getJSONArray(j);
					sb.append(termItemArr.getString(0));
					sb.append("<br />");
					if (termItemArr.length() >= 3){
						sb.append("<font color='").append(color2).append("'>");
						sb.append(termItemArr.getString(2));
						sb.append("</font>");
					}
					sb.append("<br />");
					sb.append("<br />");
				}
			}

			String definitionContent = sb.toString();

			translateResult.definitions = definitionContent;
			try{
				JSONArray exampleArr = jsonArray.getJSONArray(13).getJSONArray(0);
				StringBuffer sbExample = new StringBuffer();
				// Caps examples at five: 8 entries give a bound of 5, 3 entries give 3.
				for (int i = 0; i < (exampleArr.length() > 5 ? 5 : exampleArr.length()); i ++){
					JSONArray exampleItemArr = exampleArr.getJSONArray(i);
					sbExample.append(exampleItemArr.getString(0));
					sbExample.append("<br />");
					sbExample.append("<br />");
				}
				String sentences = sbExample.toString();
				// Bold markup inside examples gets a color3 font, so <b>x</b> becomes <b><font
				// color='C3'>x</font></b>.
				sentences = sentences.replace("<b>", String.format("<b><font color='%s'>", color3));
				sentences = sentences.replace("</b>", "</font></b>");
				translateResult.sentences = sentences;
			}catch(Exception e){
				e.printStackTrace();
			}
        } catch(Exception e){
            e.printStackTrace();
        }

        return translateResult;
    }


    /**
     * nextInt(max) gives 0..999998 and the modulo by 900000 folds that into 0..899999, so the
     * result lies in 100000..999999; e.g. 950000 % 900000 + 100000 = 150000.
     */
    public static int randomTK(){
        int min = 100000;
        int max = 999999;
        Random rand = new Random();
        return rand.nextInt(max)%(max - min + 1) + min;
    }

	/**
	 * Joins two such numbers with a dot, e.g. 150000.523411; digits and dots pass Uri.encode
	 * unchanged.
	 */
	public static String randomTKString(){
        return Uri.encode(String.format("%d.%d", randomTK(), randomTK()));
    }

    /**
     * Null or empty text throws before any connection. A failure opening the connection
     * propagates, while a failure while reading is printed and gives null; both timeouts are 10
     * seconds.
     */
    private static String translateAPI2014(String text, String from, String to, String hl, AsyncTask asyncTask) throws Exception {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("No translation for empty string");
        }

		String urlString = String.format(GT_PAGE_2015, from, to, hl, Uri.encode(text));
		HttpURLConnection uc = (HttpURLConnection) new URL(urlString).openConnection();
		uc.setConnectTimeout(10000);
		uc.setReadTimeout(10000);

		uc.setRequestProperty("User-Agent",
				"AndroidTranslate/2.5.3 2.5.3 (gzip)");

		InputStream is = null;
		try {
			is = uc.getInputStream();
			String result = toString(is, asyncTask);
			return result;
		}
		catch (Exception e){
			e.printStackTrace();
		} finally {
			// The finally runs after the return value is computed; is stays null when
			// getInputStream failed.
			if (is != null) {
				is.close();
			}
			if (uc.getErrorStream() != null) {
				uc.getErrorStream().close();
			}
		}


        return null;
    }

    private static String translateAPI2014(String text, String from, String to, AsyncTask asyncTask) throws Exception {
        return translateAPI2014(text, from, to, DEFAULT_HOST_LANG, asyncTask);
    }

    /**
     * Follows the translateAPI2014 pattern against GT_PAGE2 with a desktop browser User-Agent, but
     * its value after a caught exception is an empty string instead of null.
     */
    private static String translateNewAPI(String text, String from, String to, AsyncTask asyncTask) throws Exception {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("No translation for empty string");
        }

        String urlString = String.format(GT_PAGE2, from, to, Uri.encode(text));
        HttpURLConnection uc = (HttpURLConnection) new URL(urlString).openConnection();
        uc.setConnectTimeout(10000);
        uc.setReadTimeout(10000);

        uc.setRequestProperty("User-Agent",
                "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-GB; rv:1.9.2.13) Gecko/20101203 Firefox/3.6.13 (.NET CLR 3.5.30729)");

        try {
            InputStream is;
            is = uc.getInputStream();
            String result = toString(is, asyncTask);
            return result;
        }
        catch (Exception e){
            e.printStackTrace();
        } finally {
            uc.getInputStream().close();
            if (uc.getErrorStream() != null) {
                uc.getErrorStream().close();
            }
        }


        return "";
    }

    /**
     * Sends from%7Cto as langpair, %7C being an encoded '|', and returns
     * responseData.translatedText; unlike the other request methods it rethrows every exception.
     */
    private static String retrieveTranslation(String text, String from, String to, AsyncTask asyncTask) throws Exception {

        try {

            StringBuilder url = new StringBuilder();
            url.append(URL_STRING).append(from).append("%7C").append(to);
            url.append(TEXT_VAR).append(URLEncoder.encode(text, "UTF-8"));

            String urlString = url.toString();

            // Retrieve translation
            HttpURLConnection uc = (HttpURLConnection) new URL(urlString).openConnection();

            uc.setConnectTimeout(10000);
            uc.setReadTimeout(10000);
            uc.setDoInput(true);
            uc.setDoOutput(true);

            try {

                InputStream is = uc.getInputStream();

                String result = toString(is, asyncTask);

                JSONObject json = new JSONObject(result);
                json = (JSONObject) json.get("responseData");

                return json.getString("translatedText");

            } finally {
                uc.getInputStream().close();
                if (uc.getErrorStream() != null) {
                    uc.getErrorStream().close();
                }
            }

        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * URLEncoder turns spaces into '+', so hello world is sent as hello+world; lang goes in
     * unencoded and tk changes on every call.
     */
    public static String parseURL(String word, String lang) throws Exception {
        return String.format(GOOGLE_TTS_URL, lang, randomTKString(), URLEncoder.encode(word, "UTF-8"));
    }

    public static String parseURL2(String word, String lang) throws Exception {
        return String.format(GOOGLE_TTS_URL2, lang, URLEncoder.encode(word, "UTF-8"));
    }
}
