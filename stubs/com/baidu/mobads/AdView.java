/*
 * Stand-in for the Baidu ad SDK's banner view: a plain empty view, as no ad service is reached here.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private final String adPlaceId;

    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }
}
