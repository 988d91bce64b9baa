/*
 * One text line of an audio item: the original sentence and its translation, read-only.
 */
package com.jallemex.seven;

public class GrindEarDetail {
    private String originalText;
    private String translate;

    public String getOriginalText() {
        return originalText;
    }

    public String getTranslate() {
        return translate;
    }
}
