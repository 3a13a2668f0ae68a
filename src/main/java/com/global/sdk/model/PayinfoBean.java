/*
 * Mutable holder of four strings for one order; each is null until set, and setters accept any
 * value. notify_url keeps its snake-case name while the other fields are camel case, so any
 * name-based JSON mapping must use those exact keys.
 */
package com.global.sdk.model;

/**
 * The server's order as CreateOrderInfo keeps it in Config for the rest of a purchase.
 */
public class PayinfoBean {
    private String notify_url;
    private String orderId;
    private String purchaseId;
    private String developerPayload;

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
