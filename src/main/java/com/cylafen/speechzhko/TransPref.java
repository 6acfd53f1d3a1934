package com.cylafen.speechzhko;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * 语音播放相关设置
 *
 */
@SharedPref
public interface TransPref {
	//方言帐号角色
	@DefaultString("mandarin")
	String accent();
	//播放的语音语言
	@DefaultString("zh-CN")
	String speakLang();
}
