/*
 * Static translation settings: the request endpoint and client id, the Mandarin and Cantonese
 * language codes, a default direction from Cantonese to Mandarin, and a voice role per dialect.
 */
package com.cylafen.util;

public class Settings {
	//client_id为官网获取的AK
	public static final String client_id="YOUR_CLIENT_ID";
	//具体请求地址，不同接口，地址不同
	public static String baiduUrl="http://openapi.baidu.com/public/2.0/bmt/translate";
	/**
	 * from and to copy these values once, when the class loads, so later changes here do not reach
	 * them.
	 */
	public static String mandarin="zh";
	public static String cantonese="yue";
	//翻译源语言
	public static String from=Settings.cantonese;
	//翻译目标语言
	public static String to=Settings.mandarin;
	//请求翻译query
	public static String q="";
	public static final int offset=100;
	public static String role="vixm";
	public static String mandarin_role="vixy";
	public static String cantonese_role="vixm";
}
