/*
 * Fills MainActivity's resource-backed fields, binds its views and listeners, and moves four of
 * its methods onto fixed threads. onCreate runs init_ with this activity's own notifier made
 * current, then restores the previous one. Its setContentView call fires onViewChanged, which
 * looks up every view, attaches the click and check listeners, and only then calls initViews.
 * Requests for translation and playback run on BackgroundExecutor. Their completions,
 * translateComplete and finishPlay, are posted back to the main looper.
 */
package com.cylafen.speechzhko;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.cylafen.translatelib.models.TranslateResult;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The launcher activity: does for MainActivity and BaseActivity what their annotations ask for.
 */
public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {

	/**
	 * Receives notifyViewChanged from each setContentView override. It reaches onViewChanged only
	 * because init_ registers this activity on it while it is the current notifier.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap makes registerOnViewChangedListener in init_ land on this activity's notifier.
		// Restoring the previous notifier afterwards leaves the global current notifier as it was
		// before.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate, so the window feature and resource fields are already set
		// when the superclass code runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Called after the superclass setup; the overridden setContentView then triggers view
		// binding through onViewChanged.
		setContentView(R.layout.activity_main);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		Resources resources_ = this.getResources();
		// @NoTitle
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ADMOB_BANNER_KEY = resources_.getString(R.string.admob_banner_key);
		langTo = resources_.getString(R.string.lang_to);
		langFrom = resources_.getString(R.string.lang_from);
		DEFAULT_BAIDU_LANG = resources_.getString(R.string.default_baidu_lang);
		DEFAULT_XF_LANG = resources_.getString(R.string.default_xf_lang);
		DEFAULT_GOOGLE_LANG = resources_.getString(R.string.default_google_lang);
		baiduVoiceKey = resources_.getString(R.string.baidu_voice_key);
		baiduVoiceSecret = resources_.getString(R.string.baidu_voice_secret);
		// Preferences object used later as transPref.speakLang() and transPref.accent().
		transPref = new TransPref_(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each content change rebinds every view field and listener against the new hierarchy.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// findViewById returns null for an id missing from the current layout; the casts accept
		// null, and the listener blocks below check for it.
		adLayout = ((RelativeLayout) hasViews.findViewById(R.id.adLayout));
		clear_btn_layout = ((FrameLayout) hasViews.findViewById(R.id.clear_btn_layout));
		voice_btn = ((ImageButton) hasViews.findViewById(R.id.voice_btn));
		progressBar = ((ProgressBar) hasViews.findViewById(R.id.progressBar));
		recent_used_lv = ((ListView) hasViews.findViewById(R.id.recent_used_lv));
		input_et = ((EditText) hasViews.findViewById(R.id.input_et));
		cb_speak_language_from = ((RadioButton) hasViews.findViewById(R.id.cb_speak_language_from));
		cb_speak_language_to = ((RadioButton) hasViews.findViewById(R.id.cb_speak_language_to));
		speak_round_layout = ((LinearLayout) hasViews.findViewById(R.id.speak_round_layout));
		translate_to_btn = ((FrameLayout) hasViews.findViewById(R.id.translate_to_btn));
		translate_from_btn = ((FrameLayout) hasViews.findViewById(R.id.translate_from_btn));
		famMultipleAction = ((FloatingActionsMenu) hasViews.findViewById(R.id.multiple_actions_left));
		fabYue = ((FloatingActionButton) hasViews.findViewById(R.id.fabYue));
		fabZhong = ((FloatingActionButton) hasViews.findViewById(R.id.fabZhong));
		// Both translate buttons call the same method with the clicked view, so
		// translateToBtnClicked must tell the direction apart by that view.
		for (int id : new int[] { R.id.translate_to_btn, R.id.translate_from_btn }) {
			View view = hasViews.findViewById(id);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MainActivity_.this.translateToBtnClicked(view);
					}
				});
			}
		}
		for (int id : new int[] { R.id.fabYue, R.id.fabZhong }) {
			View view = hasViews.findViewById(id);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MainActivity_.this.fabButtonClick(view);
					}
				});
			}
		}
		if (clear_btn_layout != null) {
			clear_btn_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MainActivity_.this.clearBtnLayoutClicked();
				}
			});
		}
		if (speak_round_layout != null) {
			speak_round_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MainActivity_.this.btnSpeackRoundLayoutClicked(view);
				}
			});
		}
		// Fires on every check change, to true or to false, and isChecked is not passed on; the
		// handler gets only the button.
		for (int id : new int[] { R.id.cb_speak_language_from, R.id.cb_speak_language_to }) {
			CompoundButton view = (CompoundButton) hasViews.findViewById(id);
			if (view != null) {
				view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						MainActivity_.this.cbSpeakLanguageFromChanged(buttonView);
					}
				});
			}
		}
		// Last, because initViews may use any of the fields bound above.
		initViews();
	}

	@Override
	void translateComplete(final TranslateResult result) {
		// Posted rather than called, so the update runs later on the UI thread even when the
		// caller is already there. Tests flush it with the main looper's idle().
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MainActivity_.super.translateComplete(result);
			}
		});
	}

	@Override
	void finishPlay() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MainActivity_.super.finishPlay();
			}
		});
	}

	@Override
	void translate(final boolean is_to, final String q) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("translate", 0, "") {
			@Override
			public void execute() {
				try {
					// Throwables are handed to the default uncaught-exception handler, so an error
					// inside the executor task is not silently dropped.
					MainActivity_.super.translate(is_to, q);
				} catch (final Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void beginPlay(final String url) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("play", 0, "") {
			@Override
			public void execute() {
				try {
					MainActivity_.super.beginPlay(url);
				} catch (final Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}
}
