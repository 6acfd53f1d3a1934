/*
 * Stand-in for iFlytek's dictation dialog: a plain dialog whose session keeps the recognizer
 * listening until it is dismissed. Results come from whoever plays the service, through the
 * listener the app sets.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.Locale;

public class RecognizerDialog extends Dialog {

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        setTitle("iFlytek");
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void setUILanguage(Locale locale) {
    }

    @Override
    public void show() {
        super.show();
        SpeechRecognizer.getRecognizer().setListening(true);
    }

    @Override
    public void dismiss() {
        SpeechRecognizer.getRecognizer().setListening(false);
        super.dismiss();
    }
}
