/*
 * Stand-in for the channel SDK's login result holder: the login's state code (1 = signed in).
 */
package com.torrora.android.sdk.model;

public class QGUserHolder {

    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
