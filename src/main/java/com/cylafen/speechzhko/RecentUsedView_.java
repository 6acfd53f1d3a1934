/*
 * Builds the row's views and wires its clicks. The constructor registers this view as a listener
 * on its own notifier. build then calls onFinishInflate, which inflates the layout into this view
 * and fires that notifier. onViewChanged then looks up the child views, stores them in the
 * parent's fields and attaches click listeners that call the parent's handlers. Views exist and
 * are wired only after onFinishInflate has run.
 */
package com.cylafen.speechzhko;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecentUsedView_ extends RecentUsedView implements HasViews, OnViewChangedListener {

	/**
	 * Keeps the layout from being inflated twice if onFinishInflate runs again after build.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public RecentUsedView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * Rows should be made here rather than with the bare constructor, because this call inflates
	 * the layout and fills the view fields.
	 */
	public static RecentUsedView build(Context context) {
		RecentUsedView_ instance = new RecentUsedView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.listview_item_recent_used, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Makes this instance's notifier current so the registration attaches this view to it,
		// then restores the previous notifier so other views are unaffected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		btnVoicePlay = ((FrameLayout)hasViews.findViewById(R.id.voice_play_layout));
		btnCopy = ((FrameLayout)hasViews.findViewById(R.id.copy_btn));
		btnDelete = ((FrameLayout)hasViews.findViewById(R.id.delete_btn));
		tvRecordAnswer = ((TextView)hasViews.findViewById(R.id.record_answer));
		tvRecordQuestion = ((TextView)hasViews.findViewById(R.id.record_question));
        // A view missing from the layout comes back null and simply gets no listener.
        if(tvRecordQuestion!=null) {
        	tvRecordQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvRecordQuestionClicked();
                }
            });
        }
        if(tvRecordAnswer!=null) {
        	tvRecordAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvRecordAnswerClicked();
                }
            });
        }
        // Voice clicks are taken from the voice_play view, not voice_play_layout held in
        // btnVoicePlay, so btnVoicePlay gets no listener.
        View voicePlay=hasViews.findViewById(R.id.voice_play);
        if(voicePlay!=null) {
        	voicePlay.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View view) {
        			btnVoiceClicked();
        		}
        	});
        }
        if(btnCopy!=null) {
        	btnCopy.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View view) {
        			copyBtnClicked();
        		}
        	});
        }
        if(btnDelete!=null) {
        	btnDelete.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View view) {
        			deleteBtnClicked();
        		}
        	});
        }
	}

}
