package com.global.sdk.model;

/**
 * The game's address of game.info.
 */
public class GameBean {
    /**
     * Only Gson sets this, from the reply's down_url key; there is no setter.
     */
    private String down_url;

    public String getDown_url() {
        return down_url;
    }
}
