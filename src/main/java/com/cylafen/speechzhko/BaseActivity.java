/*
 * Holds the shared logic of a speech translation screen. Text is typed into input_et or dictated
 * through one of three recognizers: the iFlytek dialog, a Baidu recognition intent or the platform
 * recognizer. Each dictation result replaces the input, cancels any queued "translate" task and
 * starts a new one. translate calls GoogleTranslate on a worker thread, and translateComplete then
 * prepends the result to translateResults, stores it through HistoryService and refreshes the list
 * adapter. When isAutoTTS is set, playSound streams a TTS URL into the reused MediaPlayer on the
 * "play" executor. Fields such as mIat, mIatDialog, mSharedPreferences, historyService,
 * translateResults and collectedListItemAdapter are only declared here, and a subclass must assign
 * them before the handlers that use them run.
 */
package com.cylafen.speechzhko;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.cylafen.service.GoogleTranslate;
import com.cylafen.service.HistoryService;
import com.cylafen.service.MSTranslate;
import com.cylafen.translatelib.models.GHistory;
import com.cylafen.translatelib.models.TranslateResult;
import com.cylafen.util.JsonParser;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity
public class BaseActivity extends Activity {

	/**
	 * langFrom and langTo are the two language codes of the pair. Every direction flag below picks
	 * one of them as the source and the other as the target.
	 */
	@StringRes(R.string.lang_to)
	public String langTo;

	@StringRes(R.string.lang_from)
	public String langFrom;

	@StringRes(R.string.default_baidu_lang)
	String DEFAULT_BAIDU_LANG;

	/**
	 * Sent to iFlytek as "language"; the stored accent is added only when this equals "zh_cn".
	 */
	@StringRes(R.string.default_xf_lang)
	String DEFAULT_XF_LANG;

	/**
	 * Passed as EXTRA_LANGUAGE to the platform recognizer.
	 */
	@StringRes(R.string.default_google_lang)
	String DEFAULT_GOOGLE_LANG;

	@StringRes(R.string.baidu_voice_key)
	String baiduVoiceKey;

	@StringRes(R.string.baidu_voice_secret)
	String baiduVoiceSecret;

	private LinearLayout baidu_translate_promote;

	@ViewById(R.id.clear_btn_layout)
	FrameLayout clear_btn_layout;

	@ViewById(R.id.voice_btn)
	ImageButton voice_btn;

	@ViewById(R.id.progressBar)
	ProgressBar progressBar;

	Context mContext;

	@ViewById(R.id.recent_used_lv)
	ListView recent_used_lv;

	@ViewById(R.id.input_et)
	EditText input_et;

	@ViewById(R.id.cb_speak_language_from)
	RadioButton cb_speak_language_from;

	@ViewById(R.id.cb_speak_language_to)
	RadioButton cb_speak_language_to;

	@ViewById(R.id.speak_round_layout)
	LinearLayout speak_round_layout;

	@ViewById(R.id.translate_to_btn)
	FrameLayout translate_to_btn;

	@ViewById(R.id.translate_from_btn)
	FrameLayout translate_from_btn;

	@ViewById(R.id.multiple_actions_left)
	FloatingActionsMenu famMultipleAction;

	@ViewById(R.id.fabYue)
	FloatingActionButton fabYue;

	@ViewById(R.id.fabZhong)
	FloatingActionButton fabZhong;

	CollectedListItemAdapter collectedListItemAdapter;

	public static boolean isRefresh;

	/**
	 * Newest entry first, because translateComplete inserts at index 0; the adapter is handed this
	 * same list object.
	 */
	List<TranslateResult> translateResults;

	/**
	 * 语音识别
	 */
	SpeechRecognizer mIat;

	/**
	 * 语音听写UI。
	 */
	RecognizerDialog mIatDialog;

	/**
	 * 用HashMap存储听写结果
	 */
	HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	/**
	 * Built by initRecognizerDialogListener and attached to mIatDialog on every showXFDialog, so
	 * it must exist before the first dialog opens.
	 */
	public RecognizerDialogListener recognizerDialogListener;

	int ret = 0; // 函数调用返回值

	/**
	 * fabButtonClick stores one of these two values in transPref.accent, and setXFParams sends it
	 * to iFlytek as "accent".
	 */
	static String ACCENT_CANTONESE = "cantonese";
	static String ACCENT_MANDARIN = "mandarin";
	static String K_ACCENT = "iat_language_preference";

	/**
	 * Read by setXFParams for the VAD, punctuation and dynamic-correction settings, so it must be
	 * assigned before any setXFParams call, including one made from a fab click.
	 */
	SharedPreferences mSharedPreferences;

	/**
	 * Created lazily by prepareMediaPlayer and reused for every playback.
	 */
	MediaPlayer mediaPlayer;

	HistoryService historyService;

	/**
	 * Direction used when iFlytek or Baidu dictation is translated: true means langFrom to langTo.
	 */
	boolean is_from = true;

	/**
	 * When true, every successful translation is spoken at once through playSound.
	 */
	boolean isAutoTTS = true;

	/**
	 * Request code that links showBaiduDialog to the Baidu branch of onActivityResult.
	 */
	private static final int REQUEST_UI = 1;

	/**
	 * Request code for Google voice input.
	 */
	static final int RESULT_SPEECH = 123;
	/**
	 * Sent to iFlytek as "engine_type".
	 */
	String mEngineType = "cloud";

	/**
	 * Holds the speakLang and accent preferences.
	 */
	@Pref
	TransPref_ transPref;

	public static int currentIndex = 0;

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast.
	 */
	private long exitTime = 0;

	android.speech.SpeechRecognizer mSpeechRecognizer;

	public static int speed;

	/**
	 * A null result gives an empty URL. With either TTS engine, isLangTo speaks the translation in
	 * result.to; otherwise the original text is spoken in the opposite language from otherLang.
	 */
	String getPlayURL(TranslateResult result, boolean isLangTo) {
		if (result == null)
			return "";
		String url = "";
		// Any TTS_ENGINE value other than the Google one, including the Bing value, goes to
		// MSTranslate.
		if (EngineConfig.TTS_ENGINE.equals(EngineConfig.TTS_ENGINE_GOOGLE)) {
			if (isLangTo) {
				// The Google URL template is filled with the language first and the text second,
				// both URL-encoded.
				url = String.format(GoogleTranslate.GOOGLE_TTS_URL2,
						URLEncoder.encode(result.to), URLEncoder.encode(result.trans));
			} else {
				// Example: if result.to is langTo, otherLang returns langFrom and the original
				// text is spoken in langFrom.
				url = String.format(GoogleTranslate.GOOGLE_TTS_URL2,
						URLEncoder.encode(otherLang(result.to)), URLEncoder.encode(result.orign));
			}
		} else {
			if (isLangTo) {
				url = MSTranslate.getTTSUrl(result.trans, result.to);
			} else {
				url = MSTranslate.getTTSUrl(result.orign, otherLang(result.to));
			}
		}

		return url;
	}

	/**
	 * Touches a view, so it must run on the UI thread; worker code reaches it through finishPlay
	 * or translateComplete.
	 */
	void toggleProgress(boolean isVisibile) {
		if (isVisibile) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(true);
		} else {
			progressBar.setIndeterminate(false);
			progressBar.setVisibility(View.GONE);
		}
	}

	public String otherLang(String s) {
		// Only an exact match of langFrom maps to langTo; langTo and any other code map to
		// langFrom.
		return (s.equals(langFrom)) ? langTo : langFrom;
	}

	void hideIME(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void onBackPressed() {
		// Two presses within 2000 ms exit. Example: a press at t=10000 shows the toast and sets
		// exitTime to 10000; a press at 11500 (1500 ms later) finishes; a press at 12500 instead
		// shows the toast again and resets exitTime.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, getString(R.string.msg_exit_app),
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	// ==============================播放声音

	private void prepareMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		// reset() returns the player to its idle state, which MediaPlayer requires before
		// setDataSource can be called again.
		mediaPlayer.reset();
	}

	/**
	 * Runs on the "play" executor so playSound can cancel it by id. prepare() blocks while the
	 * stream loads, so it must not run on the UI thread. start() returns at once, so the spinner
	 * is hidden when playback begins, not when it ends. Errors are swallowed. A cancelled play
	 * may still be in prepare(), so the next one waits for it before resetting the player.
	 */
	@Background(id = "play")
	synchronized void beginPlay(String url) {
		try {
			prepareMediaPlayer();
			Log.v(getPackageName(), url);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();

		} catch (Exception e) {
			// something wrong happened...
		}
		// Reached on both the success path and the swallowed-error path.
		finishPlay();
	}

	@UiThread
	void finishPlay() {
		toggleProgress(false);
	}

	// ==========翻译记录

	public List<TranslateResult> getHistoryFromDB() {

		// Copies each GHistory row into a TranslateResult in listAll order, mapping lang to
		// result.to and keeping the row id so deleteHistory can remove it; result.from is left
		// unset.
		List<TranslateResult> translateResults = new ArrayList<TranslateResult>();
		List<GHistory> gHistories = historyService.listAll();
		for (GHistory gHistory : gHistories) {
			TranslateResult translateResult = new TranslateResult();
			translateResult.orign = gHistory.orign;
			translateResult.trans = gHistory.trans;
			translateResult.to = gHistory.lang;
			translateResult.id = gHistory.id;
			translateResults.add(translateResult);
		}
		return translateResults;
	}

	// ==========翻译

	@Click({R.id.translate_to_btn, R.id.translate_from_btn})
	void translateToBtnClicked(View view) {
		// Input that is empty or only whitespace does nothing, and the spinner is not shown.
		String q = input_et.getText().toString().trim();
		if (!TextUtils.isEmpty(q)) {
			toggleProgress(true);
			switch (view.getId()) {
			case R.id.translate_to_btn:

				// translate_to_btn translates langFrom to langTo; translate_from_btn translates in
				// the reverse direction.
				translate(true, q);
				break;
			case R.id.translate_from_btn:
				translate(false, q);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs on the "translate" executor so callers can cancel it by id. is_to true translates
	 * langFrom to langTo; false swaps the pair. Exceptions are printed and hide the spinner.
	 */
	@Background(id = "translate")
	void translate(boolean is_to, String q) {
		String query_from = langFrom;
		String query_to = langTo;
		if (is_to) {
			query_from = langFrom;
			query_to = langTo;
		} else {
			query_from = langTo;
			query_to = langFrom;
		}
		try {

			GoogleTranslate googleTranslate = new GoogleTranslate();
			String response = googleTranslate.translate(q, query_from,
					query_to);
			TranslateResult result = GoogleTranslate
					.convertJsonStringToTranslateResultV3(response);
			// Fills in the requested codes when the parsed response leaves from or to null, so
			// getPlayURL and otherLang always get a language code.
			if (result.from == null)
				result.from = query_from;
			if (result.to == null)
				result.to = query_to;
			// translateComplete is posted to the UI thread, while playSound runs on this worker
			// thread and only queues a job on the "play" executor.
			translateComplete(result);
			if (isAutoTTS) {
				playSound(result);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// No result reaches translateComplete, so the spinner is hidden here, on the UI thread.
			finishPlay();
		}

	}

	@UiThread
	void translateComplete(TranslateResult result) {
		// An empty translation leaves the list, the history store and the spinner untouched.
		if (!TextUtils.isEmpty(result.trans)) {
			translateResults.add(0, result);
			// =====这里可以用异步的
			try {
				// Saved with the engine tag "google". A failed save is ignored, so the on-screen
				// list still updates.
				historyService.saveHistory(result.trans, result.orign,
						result.to, "google");
			} catch (Exception ex) {

			}
			// Hands the same list back to the adapter; setTranslateResults calls
			// notifyDataSetChanged so the new row is drawn.
			collectedListItemAdapter.setTranslateResults(translateResults);
			toggleProgress(false);

		}
	}

	// ==========播放声音

	public void playSound(TranslateResult result) {
		// The one-argument form speaks the translation (isLangTo true).
		playSound(result, true);

	}

	public void playSound(TranslateResult result, boolean isLangTo) {
		// A null result gives an empty URL, which still goes to beginPlay.
		String url = getPlayURL(result, isLangTo);
		/* 如果用户刚刚按下去声音没有播完可以取消 */
		BackgroundExecutor.cancelAll("play", true);
		beginPlay(url);
	}

	// =================语音识别

	void finishRecord() {
	}

	/**
	 * 参数设置
	 */
	void setXFParams() {
		// 清空参数
		mIat.setParameter("params", null);

		// 设置听写引擎
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		// //设置语言区域
		mIat.setParameter("language", DEFAULT_XF_LANG);

		// The "params" null call above clears earlier settings, so every value is sent again on
		// each call. VAD defaults are 4000 ms of initial silence and 1000 ms of trailing silence.
		// The accent is applied only for "zh_cn".
		if (DEFAULT_XF_LANG.equals("zh_cn")) {
			String accent = transPref.accent().get();
			// 设置语言区域
			mIat.setParameter("accent", accent);
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos",
				mSharedPreferences.getString("iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter("vad_eos",
				mSharedPreferences.getString("iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt",
				mSharedPreferences.getString("iat_punc_preference", "0"));

		// 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mIat.setParameter("asr_audio_path",
		Environment.getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");

		// 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则only return result when
		// finished
		mIat.setParameter("asr_dwa",
				mSharedPreferences.getString("iat_dwa_preference", "0"));

	}

	/**
	 * Must run before showXFDialog, because that method attaches the listener built here.
	 */
	void initRecognizerDialogListener() {
		recognizerDialogListener = new RecognizerDialogListener() {

			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
				String text = JsonParser.parseIatResult(results
						.getResultString());

				String sn = null;
				// 读取json结果中的sn字段
				try {
					// "sn" is the serial number of this result segment. If parsing fails, sn stays
					// null and the segment is stored under the null key, which LinkedHashMap
					// accepts.
					sn = new JSONObject(results.getResultString()).optString("sn");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A repeated sn replaces that segment's text but keeps its first position.
				// Example: sn 1 "Hello" and sn 2 "world" give "Helloworld".
				mIatResults.put(sn, text);

				StringBuffer resultBuffer = new StringBuffer();
				for (String key : mIatResults.keySet()) {
					resultBuffer.append(mIatResults.get(key));
				}

				// The input box is rewritten with the whole concatenation on each partial result,
				// and the cursor is moved to the end.
				input_et.setText(resultBuffer.toString());
				input_et.setSelection(input_et.length());

				// Only the last segment starts a translation. Any queued translation is cancelled
				// first, and is_from sets the direction.
				if (isLast) {

					BackgroundExecutor.cancelAll(
							"translate", true);

					toggleProgress(true);

					translate(is_from, input_et.getText().toString());
					finishRecord();
				}
			}

			@Override
			public void onError(SpeechError error) {
				// An error starts no translation.
				finishRecord();
			}

		};
	}

	/**
	 * 显示讯飞听写Dialog
	 */
	void showXFDialog() {
		// A tap while listening stops recording instead of opening a second dialog. The input box
		// and the last session's segments are cleared only when a new session starts.
		if (!mIat.isListening()) {
			// 显示听写对话框
			input_et.setText("");
			mIatResults.clear();
			speak_round_layout
					.setBackgroundResource(R.drawable.round_light_blue_bgl);
			// Parameters are sent again for each session, so an accent chosen from the fab menu
			// takes effect.
			setXFParams();

			mIatDialog.setListener(recognizerDialogListener);
			mIatDialog.setUILanguage(Locale.CHINA);
			mIatDialog.show();

		} else {
			mIat.stopListening();
		}
	}

	/**
	 * The result comes back through onActivityResult with REQUEST_UI.
	 */
	void showBaiduDialog() {
		Intent recognizerIntent = new Intent();
		bindBaiduParams(recognizerIntent);

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Passes the "args" preference from the default shared preferences through to the
		// recognizer as an extra.
		String args = sp.getString("args", "");
		if (args != null) {
			recognizerIntent.putExtra("args", args);
		}
		recognizerIntent.setAction("com.baidu.action.RECOGNIZE_SPEECH");
		startActivityForResult(recognizerIntent, REQUEST_UI);
	}

	/**
	 * Cue sound resource ids are added only when the "tips_sound" preference is true, which is
	 * also its default. The language is fixed to "en-GB" and "vad" to "search".
	 */
	public void bindBaiduParams(Intent recognizerIntent) {
		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (sp.getBoolean("tips_sound", true)) {
			recognizerIntent.putExtra("sound_start",
					R.raw.bdspeech_recognition_start);
			recognizerIntent.putExtra("sound_end", R.raw.bdspeech_speech_end);
			recognizerIntent.putExtra("sound_success",
					R.raw.bdspeech_recognition_success);
			recognizerIntent.putExtra("sound_error",
					R.raw.bdspeech_recognition_error);
			recognizerIntent.putExtra("sound_cancel",
					R.raw.bdspeech_recognition_cancel);
		}
		recognizerIntent.putExtra("language", "en-GB");
		recognizerIntent.putExtra("vad", "search");
	}

	/**
	 * The recognized text comes back through onActivityResult with RESULT_SPEECH.
	 */
	void showGoogleVoiceSearchDialog() {
		try {

			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
					DEFAULT_GOOGLE_LANG);

			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
					RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

			startActivityForResult(intent, RESULT_SPEECH);
		}

		catch (ActivityNotFoundException e) {
			// If no activity can handle recognition, a store page for the voice search app opens
			// instead, and no recognition result is returned.
			Intent i = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://market.android.com/details?id=com.google.android.voicesearch"));
			startActivity(i);
		}
	}

	/**
	 * The Baidu branch answers the REQUEST_UI request of showBaiduDialog while that engine is on;
	 * the Google branch answers RESULT_SPEECH.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_UI && resultCode == RESULT_OK
				&& (EngineConfig.ENGINE_USE_BAIDU)) {
			final ArrayList<String> results = data
					.getStringArrayListExtra("results_recognition");
			// Only the first, best-ranked match is used; an empty list changes nothing.
			if (results.size() > 0) {

				final String bestMatchResult = results.get(0);
				input_et.setText(bestMatchResult);
				input_et.setSelection(input_et.length());
				BackgroundExecutor.cancelAll(
						"translate", true);

				toggleProgress(true);

				translate(is_from, input_et.getText().toString());

			}
		}
		// 如果是语音输入返回
		if (requestCode == RESULT_SPEECH && resultCode == RESULT_OK) {
			ArrayList<String> voiceResults = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			// An empty result list still clears the input and starts a translation of an empty
			// string.
			String resultString = "";
			if (voiceResults.size() > 0) {
				resultString = voiceResults.get(0);
			}
			input_et.setText(resultString);
			input_et.setSelection(input_et.length());
			BackgroundExecutor.cancelAll(
					"translate", true);

			toggleProgress(true);

			// Platform-recognizer input is always translated from langTo to langFrom, matching
			// btnSpeackRoundLayoutClicked, which uses this recognizer when the speak language is
			// not langFrom.
			translate(false, input_et.getText().toString());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Click({R.id.fabYue, R.id.fabZhong})
	void fabButtonClick(View view) {
		if (view.getId() == R.id.fabYue) {
			// The chosen accent is stored, a toast names it, and setXFParams below sends it to
			// iFlytek at once; that call needs mIat and mSharedPreferences to be set.
			transPref.accent().put(ACCENT_CANTONESE);
			Toast.makeText(
					this,
					String.format(
							getResources().getString(
									R.string.msg_chinese_voice_input),
							getResources().getString(
									R.string.chinese_cantonese)),
					Toast.LENGTH_SHORT).show();
		} else {
			transPref.accent().put(ACCENT_MANDARIN);
			Toast.makeText(
					this,
					String.format(
							getResources().getString(
									R.string.msg_chinese_voice_input),
							getResources()
									.getString(R.string.chinese_madarin)),
					Toast.LENGTH_SHORT).show();
		}
		// Collapses the fab menu after a choice.
		famMultipleAction.collapse();
		setXFParams();

	}

	// ======================清除

	@Click(R.id.clear_btn_layout)
	void clearBtnLayoutClicked() {
		input_et.setText("");
	}

	void updateCheckBoxStatus() {
		// Any stored speak language other than langFrom checks the "to" radio button.
		if (transPref.speakLang().get().equals(langFrom)) {
			cb_speak_language_from.setChecked(true);
		} else {
			cb_speak_language_to.setChecked(true);
		}
	}
}
