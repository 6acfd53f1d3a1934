/*
 * Stand-in for the Baidu ad SDK's landing-page settings: only the action bar theme is kept.
 */
package com.baidu.mobads;

public class AppActivity {

    public enum ActionBarColorTheme {
        ACTION_BAR_BLACK_THEME
    }

    private static ActionBarColorTheme actionBarColorTheme;

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
        actionBarColorTheme = theme;
    }
}
