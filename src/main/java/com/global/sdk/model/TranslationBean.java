package com.global.sdk.model;

/**
 * The reply of system.translation: the translated text and the caller's extra value.
 */
public class TranslationBean {
    private String target_text;
    /**
     * extra comes back unchanged from the request, so a caller can match a reply to its request.
     */
    private String extra;

    public String getTarget_text() {
        return target_text;
    }

    public String getExtra() {
        return extra;
    }
}
