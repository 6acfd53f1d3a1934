/*
 * A pos label with its terms text, as rendered by TranslateResult.dictToString.
 */
package com.cylafen.translatelib.models;

public class Dict {
    public String pos;
    public String terms;
}
