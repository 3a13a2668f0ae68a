package com.global.sdk.model;

/**
 * The reply of game.share: the link to share and its title.
 */
public class ShareBean {
    /**
     * The field names match the reply keys that Gson fills.
     */
    private String share_url;
    private String title;

    public String getShare_url() {
        return share_url;
    }

    public String getTitle() {
        return title;
    }
}
