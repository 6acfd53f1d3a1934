package com.cylafen.service;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Common base of the translation engines: reads a response body as UTF-8 text, and fetches a URL.
 */
public abstract class TranslateBase {

    public abstract String translate(String text, String from, String to, AsyncTask asyncTask) throws Exception;

    /**
     * Stops reading once the task is cancelled, returning what was read so far.
     */
    protected static String toString(InputStream is, AsyncTask asyncTask) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((asyncTask == null || !asyncTask.isCancelled()) && (count = is.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }

    /**
     * An HTTP GET of the URL, with the same 10-second timeouts as GoogleTranslate.
     */
    protected static String getJsonString(String url, AsyncTask asyncTask) throws Exception {
        HttpURLConnection uc = (HttpURLConnection) new URL(url).openConnection();
        uc.setConnectTimeout(10000);
        uc.setReadTimeout(10000);
        InputStream is = uc.getInputStream();
        try {
            return toString(is, asyncTask);
        } finally {
            is.close();
        }
    }
}
