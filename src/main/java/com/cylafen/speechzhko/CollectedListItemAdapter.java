/*
 * Adapts the activity's list of TranslateResult objects to a ListView. It reuses recycled
 * RecentUsedView rows and binds each one to the entry at its position.
 */
package com.cylafen.speechzhko;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylafen.translatelib.models.TranslateResult;

import java.util.List;

public class CollectedListItemAdapter extends BaseAdapter {

	Context mContext;
	List<TranslateResult> translateResults;

	public CollectedListItemAdapter(Context c, List<TranslateResult> translateResults) {
		// Keeps the caller's list by reference, so the activity's changes appear after
		// setTranslateResults or notifyDataSetChanged.
		mContext = c;
		this.translateResults = translateResults;
	}

	public void setTranslateResults(List<TranslateResult> list) {
		translateResults = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list shows as empty.
		return translateResults == null ? 0 : translateResults.size();
	}

	public Object getItem(int position) {
		return translateResults.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// reuse the row view if possible, otherwise build a new RecentUsedView
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentUsedView recentUsedView;
		if (convertView == null) {
			// RecentUsedView_ is the generated builder for the row view.
			recentUsedView = RecentUsedView_.build(mContext);
		} else {
			recentUsedView = (RecentUsedView) convertView;
		}
		recentUsedView.bind(translateResults.get(position));
		return recentUsedView;
	}

}
