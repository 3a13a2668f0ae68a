package com.global.sdk.model;

import com.google.gson.JsonArray;

/**
 * The reply of order.purchase_list: the list itself, kept as JSON.
 */
public class PListBean {
    /**
     * Kept as a raw JsonArray, so entries are read by key and not mapped to a class.
     */
    private JsonArray data;

    public JsonArray getData() {
        return data;
    }
}
