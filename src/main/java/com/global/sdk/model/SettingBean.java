/*
 * The fields are private and have getters only, so values arrive by reflection, as Gson fills
 * them. A flag missing from the reply stays false, and a missing enable_payment or customer stays
 * null. enable_payment is text, not a boolean.
 */
package com.global.sdk.model;

/**
 * The platform settings of system.get_settings.
 */
public class SettingBean {
    private boolean enable_try;
    private boolean enable_ads;
    private String enable_payment;
    private Customer customer;

    public boolean isEnable_try() {
        return enable_try;
    }

    public boolean getEnable_ads() {
        return enable_ads;
    }

    public String getEnable_payment() {
        return enable_payment;
    }

    public Customer getCustomer() {
        return customer;
    }

    public static class Customer {
        private String facebook_pageid;

        public String getFacebook_pageid() {
            return facebook_pageid;
        }
    }
}
