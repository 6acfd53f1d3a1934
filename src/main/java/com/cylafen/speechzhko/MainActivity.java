/*
 * Builds the main screen. After the views bind, it creates the iFlytek recognizer and dialog when
 * that engine is on, opens the preferences, loads saved history into the list, attaches a banner
 * ad and syncs the radio buttons with the stored speak language. The speak button sends dictation
 * to iFlytek or Baidu when the speak language is langFrom, and to the platform recognizer
 * otherwise. Radio changes rewrite that stored language, and deleteHistory drops an entry from
 * both the list and the store.
 */
package com.cylafen.speechzhko;

import android.location.Location;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.cylafen.service.HistoryService;
import com.cylafen.translatelib.models.TranslateResult;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONObject;

@EActivity(R.layout.activity_main)
@NoTitle
public class MainActivity extends BaseActivity {

	@StringRes(R.string.admob_banner_key)
	String ADMOB_BANNER_KEY;

	static String MY_AD_BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	@ViewById(R.id.adLayout)
	RelativeLayout adLayout;

	Location mLastLocation;

	/**
	 * 语音初始化监听器。
	 */
	InitListener mInitListener;

	int FAM_MULTIPLE_ACTION_VISIBILE = View.VISIBLE;

	AdView adView;

	/**
	 * The order matters: the dialog listener is built before the dialog, mSharedPreferences is set
	 * before any setXFParams call, and historyService is set before getHistoryFromDB reads from
	 * it.
	 */
	@AfterViews
	void initViews() {

		if (EngineConfig.ENGINE_USE_XF) {
			mInitListener = new InitListener() {

				@Override
				public void onInit(int code) {
					// A code of 0 means the engine started; any other code only shows a toast.
					if (code != 0) {
						Toast.makeText(MainActivity.this,
								"init speech engine error", Toast.LENGTH_SHORT)
								.show();
					}
				}
			};

			// The recognizer is created only once, even if this method runs again.
			if (mIat == null) {
				mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
			}

			initRecognizerDialogListener();
			mIatDialog = new RecognizerDialog(MainActivity.this, mInitListener);
		}

		mSharedPreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);

		cb_speak_language_from.setChecked(true);
		cb_speak_language_to.setChecked(false);
		famMultipleAction.setVisibility(FAM_MULTIPLE_ACTION_VISIBILE);

		historyService = new HistoryService(this);
		// The adapter shares this list with BaseActivity, which prepends new results to it.
		translateResults = getHistoryFromDB();
		collectedListItemAdapter = new CollectedListItemAdapter(this,
				translateResults);
		recent_used_lv.setAdapter(collectedListItemAdapter);

		FloatingActionButton button = new FloatingActionButton(this);
		button.setTitle("Hide/Show Action above");

		initBannerAd();

		// Starts with the spinner hidden.
		toggleProgress(false);

		// Runs last, so the stored speak language overrides the radio defaults set above.
		updateCheckBoxStatus();

	}

	/**
	 * Fires for both radio buttons; if the "from" button is checked it takes priority, otherwise
	 * the "to" button's language is stored.
	 */
	@CheckedChange({R.id.cb_speak_language_from, R.id.cb_speak_language_to})
	void cbSpeakLanguageFromChanged(CompoundButton buttonView) {
		if (cb_speak_language_from.isChecked()) {
			transPref.speakLang().put(langFrom);
		} else if (cb_speak_language_to.isChecked()) {
			transPref.speakLang().put(langTo);
		}
	}

	void deleteHistory(TranslateResult result) {
		translateResults.remove(result);
		// An id of -1 means the entry was never stored, so only the list changes; errors from the
		// store are ignored.
		if (result.id != -1) {
			try {
				historyService.delete(result.id);
			} catch (Exception ex) {

			}
		}
		collectedListItemAdapter.setTranslateResults(translateResults);
	}

	/**
	 * Adds a banner ad for the given place id across the full width of adLayout; the listener only
	 * logs events.
	 */
	protected void initBannerAd() {

		// banner style time ad view listener
		AppActivity
				.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_BLACK_THEME);
		String adPlaceId = "YOUR_AD_PLACE_ID";
		adView = new AdView(this, adPlaceId);
		adView.setListener(new AdViewListener() {

			public void onAdSwitch() {
				Log.w("", "onAdSwitch");
			}

			public void onAdShow(JSONObject info) {
				// 广告已经渲染出来
				Log.w("", "onAdShow " + info.toString());
			}

			public void onAdReady(AdView adView) {
				// 资源已经缓存完毕，还没有渲染出来
				Log.w("", "onAdReady " + adView);
			}

			public void onAdFailed(String reason) {
				Log.w("", "onAdFailed " + reason);
			}

			@Override
			public void onAdClick(JSONObject arg0) {
			}

		});

		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		adLayout.addView(adView, rllp);

	}

	@Click(R.id.speak_round_layout)
	void btnSpeackRoundLayoutClicked(View view) {

		String currentLang = transPref.speakLang().get();

		// For langFrom, iFlytek is used if enabled, then Baidu; with both off nothing happens. Any
		// other speak language uses the platform recognizer.
		if (currentLang.equals(langFrom)) {
			if (EngineConfig.ENGINE_USE_XF) {
				showXFDialog();
			} else if (EngineConfig.ENGINE_USE_BAIDU) {
				showBaiduDialog();
			}
		} else {
			showGoogleVoiceSearchDialog();
		}

	}
}
