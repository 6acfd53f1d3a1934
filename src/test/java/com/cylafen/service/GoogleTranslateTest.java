/*
 * Exercises GoogleTranslate end to end against the local TranslationServer: the raw request and
 * its query parameters, the failure path, both JSON response layouts turned into TranslateResult,
 * and the two text-to-speech URL builders. The server's answers put the target language in
 * brackets before the text, which is what the "[ko] 你好" expectations check.
 */
package com.cylafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylafen.translatelib.models.TranslateResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import webservice.TranslationServer;

/**
 * Job 15: the Google translation service, its two response layouts and its TTS URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleTranslateTest {

	/**
	 * JUnit makes a new test instance per method, so each test gets a fresh GoogleTranslate.
	 */
	private final GoogleTranslate googleTranslate = new GoogleTranslate();

	@Test
	public void translateReturnsTheResponseInEachForm() throws Exception {
		TranslationServer server = TranslationServer.start();

		// The three-argument form returns the raw response body; V3 parses it. The query shows sl
		// and tl from the arguments and hl defaulting to en.
		String response = googleTranslate.translate("你好", "zh-CN", "ko");
		assertEquals("[ko] 你好", GoogleTranslate.convertJsonStringToTranslateResultV3(response).trans);
		assertTrue(server.getLastQuery().contains("sl=zh-CN&tl=ko&hl=en&"));
		assertEquals(response, googleTranslate.translate("你好", "zh-CN", "ko", null));
		// The five-argument form replaces the default hl=en with its fourth argument, here ja.
		googleTranslate.translate("你好", "zh-CN", "ko", "ja", null);
		assertTrue(server.getLastQuery().contains("&hl=ja&"));
	}

	@Test
	public void translateGivesNullForEmptyTextOrAFailedRequest() throws Exception {
		assertNull(googleTranslate.translate("", "zh-CN", "ko"));
		// Starting and at once stopping leaves no server listening, so the request fails and
		// translate returns null instead of throwing. The finally block restarts the server for
		// later tests.
		TranslationServer.start().stop();
		try {
			assertNull(googleTranslate.translate("你好", "zh-CN", "ko"));
		} finally {
			TranslationServer.start();
		}
	}

	@Test
	public void objectLayoutGivesTranslationAndDictionary() {
		// Object layout: sentences[0] supplies trans, orig and translit, and each dict item
		// becomes a pos plus HTML terms. The one-colour V3 puts the reverse translations,
		// comma-joined, in #666666.
		TranslateResult result = GoogleTranslate.convertJsonStringToTranslateResultV3(
				"{\"sentences\":[{\"trans\":\"你好\",\"orig\":\"hello\",\"translit\":\"nǐ hǎo\"}],"
						+ "\"dict\":[{\"pos\":\"noun\",\"entry\":[{\"word\":\"你好\",\"reverse_translation\":[\"hi\",\"hello\"]}]}]}");
		assertEquals("你好", result.trans);
		assertEquals("hello", result.orign);
		assertEquals("nǐ hǎo", result.phonetic);
		assertEquals("noun", result.dicts.get(0).pos);
		assertEquals("<strong>你好</strong><br /><font color='#666666'>hi,hello</font><br /><br />",
				result.dicts.get(0).terms);

		TranslateResult noTranslit = GoogleTranslate.convertJsonStringToTranslateResultV4(
				"{\"sentences\":[{\"trans\":\"你好\",\"orig\":\"hello\"}],\"dict\":[{\"pos\":\"noun\",\"entry\":[]}]}",
				"#000000", "#666666", "#FF297E");
		assertEquals("你好", noTranslit.trans);
		assertEquals("hello", noTranslit.orign);
		// A dict item whose entry list is empty is dropped entirely rather than kept with empty
		// terms.
		assertTrue(noTranslit.dicts.isEmpty());
		assertNull(GoogleTranslate.convertJsonStringToTranslateResultV3("not json"));
	}

	@Test
	public void nestedArrayLayoutGivesPhoneticsDictsDefinitionsAndFiveExamples() {
		StringBuilder examples = new StringBuilder();
		// Seven examples are built so the assertion below can show only the first five survive.
		for (int i = 1; i <= 7; i++) {
			examples.append(i > 1 ? "," : "").append("[\"<b>hello</b> ").append(i).append("\"]");
		}
		// Nested layout, by index: 0 holds the sentence pair and the phonetics at positions 2 and
		// 3; 1 holds the dictionaries; ten nulls fill 2 to 11; 12 holds definitions and 13 holds
		// example sentences.
		TranslateResult result = GoogleTranslate.convertJsonStringToTranslateResultV3(
				"[[[\"你好\",\"hello\"],[null,null,\"nǐ hǎo\",\"həˈlō\"]],"
						+ "[[\"interjection\",[\"你好\"],[[\"你好\",[\"hi\",\"hello\"]]],\"hello\"]],"
						+ "null,null,null,null,null,null,null,null,null,null,"
						+ "[[\"exclamation\",[[\"used as a greeting\",\"m_en_us\",\"hello there\"]]]],"
						+ "[[" + examples + "]]]",
				"#111111", "#222222", "#333333");
		assertEquals("你好", result.trans);
		assertEquals("hello", result.orign);
		assertEquals("nǐ hǎo", result.phonetic);
		assertEquals("həˈlō", result.phonetic2);
		assertEquals("interjection", result.dicts.get(0).pos);
		// Unlike the object layout, the reverse translations here carry no colour.
		assertEquals("<strong>你好</strong><br />hi,hello<br /><br />", result.dicts.get(0).terms);
		assertEquals("<strong><font color='#111111'>exclamation</font></strong><br />used as a greeting<br />"
				+ "<font color='#222222'>hello there</font><br /><br />", result.definitions);
		StringBuilder five = new StringBuilder();
		for (int i = 1; i <= 5; i++) {
			// The third colour wraps the text inside each <b> tag; the first colours a
			// definition's part of speech and the second its example.
			five.append("<b><font color='#333333'>hello</font></b> ").append(i).append("<br /><br />");
		}
		assertEquals(five.toString(), result.sentences);

		// A response with only a sentence pair and a bare part of speech gives null phonetics but
		// empty strings, not null, for terms and definitions.
		TranslateResult partial = GoogleTranslate.convertJsonStringToTranslateResultV3(
				"[[[\"你好\",\"hello\"]],[[\"noun\"]]]", "#111111", "#222222", "#333333");
		assertEquals("你好", partial.trans);
		assertNull(partial.phonetic);
		assertEquals("noun", partial.dicts.get(0).pos);
		assertEquals("", partial.dicts.get(0).terms);
		assertEquals("", partial.definitions);
	}

	@Test
	public void ttsUrlsCarryLanguageAndEncodedWord() throws Exception {
		assertEquals("https://translate.google.cn/translate_tts?ie=UTF-8&tl=ko&client=tw-ob&q=hello+world",
				GoogleTranslate.parseURL2("hello world", "ko"));
		// The tk token is checked by pattern, two six-digit groups, rather than as a fixed value.
		assertTrue(GoogleTranslate.parseURL("hello world", "ko").matches(
				"http://translate\\.google\\.cn/translate_tts\\?ie=UTF-8&tl=ko&tk=\\d{6}\\.\\d{6}"
						+ "&q=hello\\+world&total=1&idx=0&client=t"));
	}
}
