/*
 * Shows one saved translation as a list row: bind stores the TranslateResult and fills the
 * question and answer text views, and each click handler acts on that stored result. Copy puts the
 * translated text on the clipboard and shows a toast, while delete and the playback handlers pass
 * the result to MainActivity, with a question tap adding false as a second argument. Every handler
 * reads the stored result, so bind must run before any click.
 */
package com.cylafen.speechzhko;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylafen.translatelib.models.TranslateResult;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.listview_item_recent_used)
public class RecentUsedView extends LinearLayout {
	
	@ViewById(R.id.record_question)
	TextView tvRecordQuestion;
	@ViewById(R.id.record_answer)
	TextView tvRecordAnswer;
	@ViewById(R.id.voice_play_layout)
	FrameLayout btnVoicePlay;
	@ViewById(R.id.delete_btn)
	FrameLayout btnDelete;
	@ViewById(R.id.copy_btn)
	FrameLayout btnCopy;
	TranslateResult translateResult;
	Context mContext;
	public RecentUsedView(Context context) {
		super(context);
		mContext=context;
	}

	/**
	 * Writes straight into the text views, so the view fields must already be filled when this is
	 * called.
	 */
	public void bind(TranslateResult tResult) {
		translateResult=tResult;
		tvRecordAnswer.setText(tResult.trans);
		tvRecordQuestion.setText(tResult.orign);
	}

	@Click(R.id.copy_btn)
	void copyBtnClicked() {
		ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(translateResult.trans);
        Toast.makeText(mContext, mContext.getString(R.string.success_copied), Toast.LENGTH_SHORT).show();
	}
	@Click(R.id.delete_btn)
	void deleteBtnClicked() {
		((MainActivity)mContext).deleteHistory(translateResult);
	}
	@Click(R.id.voice_play)
	void btnVoiceClicked() {
		// Playback is skipped when the context is not a MainActivity.
		if(mContext instanceof MainActivity) {
			((MainActivity)mContext).playSound(translateResult);
		}
	}
	@Click(R.id.record_question)
	void tvRecordQuestionClicked() {
		((MainActivity)mContext).playSound(translateResult,false);
	}
	@Click(R.id.record_answer)
	void tvRecordAnswerClicked() {
		((MainActivity)mContext).playSound(translateResult);
	}
}
