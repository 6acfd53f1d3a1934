/*
 * Carries one translation: source and translated text, phonetic and transliteration strings, the
 * language pair, related words, dictionary entries, and sentence and definition strings.
 */
package com.cylafen.translatelib.models;

import java.util.ArrayList;

public class TranslateResult {
    public String orign;
    public String trans;
    public String synonyms ;
    public String phonetic ;
    public String phonetic2;
    public String src_translit;
    public String from;
    public String to;
    public ArrayList<String> relationWords=new ArrayList<String>();
    public int id = -1;
    public ArrayList<Dict> dicts=new ArrayList<Dict>();
    public String sentences = "";
    public String definitions = "";
    /**
     * For one Dict with pos n and terms a, the output is <strong>n</strong><br />a<br />. Entries
     * are joined in list order, and a null or empty dicts gives an empty string.
     */
    public String dictToString()
    {
        if(dicts != null && dicts.size()>0){
            StringBuffer sb = new StringBuffer();
            for (Dict dict : dicts) {
                sb.append("<strong>");
                sb.append(dict.pos);
                sb.append("</strong>");
                sb.append("<br />");
                sb.append(dict.terms);
                sb.append("<br />");
            }
            return sb.toString();
        }
        return "";
    }
}
