/*
 * Typed access to two string preferences, accent and speakLang, kept in a SharedPreferences file
 * picked by the context class. Reads go through accent() and speakLang(), whose fields carry the
 * defaults mandarin and zh-CN. Writes go through edit(), whose editor returns fields for the same
 * keys and chains back to itself. The key strings in the reader and the editor must match, or
 * written values land under keys that reads never see.
 */
package com.cylafen.speechzhko;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class TransPref_
    extends SharedPreferencesHelper
{


    public TransPref_(Context context) {
        // The file name is the context's class name relative to the package plus "_TransPref", in
        // private mode. Different context classes therefore read different files. For package
        // com.a and class com.a.ui.Main the name is "ui.Main_TransPref".
        super(context.getSharedPreferences(getLocalClassName(context) + "_TransPref", Context.MODE_PRIVATE));
    }

    public TransPref_.TransPrefEditor_ edit() {
        return new TransPref_.TransPrefEditor_(getSharedPreferences());
    }

    /**
     * Drops the package prefix only when the class name starts with the package followed by a dot.
     * For package com.a and class com.ab.X the character after the prefix is b, so the full
     * com.ab.X is returned.
     */
    private static String getLocalClassName(Context context) {
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        int packageLen = packageName.length();
        if ((!className.startsWith(packageName)) || (className.length() <= packageLen) || (className.charAt(packageLen) != '.')) {
            return className;
        }
        return className.substring(packageLen + 1);
    }

    public StringPrefField accent() {
        return stringField("accent", "mandarin");
    }

    public StringPrefField speakLang() {
        return stringField("speakLang", "zh-CN");
    }

    /**
     * Edits the same SharedPreferences as the reader. Its fields take no default values, because
     * defaults matter only when reading.
     */
    public static final class TransPrefEditor_
        extends EditorHelper<TransPref_.TransPrefEditor_>
    {


        TransPrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<TransPref_.TransPrefEditor_> accent() {
            return stringField("accent");
        }

        public StringPrefEditorField<TransPref_.TransPrefEditor_> speakLang() {
            return stringField("speakLang");
        }
    }
}
