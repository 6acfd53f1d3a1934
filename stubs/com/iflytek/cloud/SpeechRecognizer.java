/*
 * Stand-in for iFlytek's dictation engine, which can't be had here: it keeps its parameters and
 * whether a session is listening. A RecognizerDialog's show() starts a session; stopListening ends it.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static SpeechRecognizer recognizer;

    private final Map<String, String> parameters = new HashMap<String, String>();

    private boolean listening;

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /**
     * The key "params" with a null value clears every parameter.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public boolean isListening() {
        return listening;
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    public void stopListening() {
        listening = false;
    }
}
