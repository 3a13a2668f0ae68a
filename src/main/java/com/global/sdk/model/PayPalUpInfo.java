package com.global.sdk.model;

/**
 * A PayPal payment to report: the order, the nonce PayPal gave and the address to report to.
 */
public class PayPalUpInfo {
    /**
     * Only Gson sets these, with keys matching the field names, for example "orderId" and "nonce";
     * the amount stays text.
     */
    private String amount;
    private String merchantAccountId;
    private String orderId;
    private String productId;
    private String nonce;
    private String returnUrl;

    public String getAmount() {
        return amount;
    }

    public String getMerchantAccountId() {
        return merchantAccountId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
