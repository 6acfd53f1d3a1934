package com.cylafen.service;

/**
 * Engine contract: text plus source and target language codes in, translated text out.
 */
public interface ITranslate {
    /**
     * 翻译词语
     * @param text 词语
     * @param from 源语言
     * @param to     目标语言
     * @return 翻译后的语言
     * @throws Exception
     */
    public String translate(String text, String from, String to) throws Exception;
}
