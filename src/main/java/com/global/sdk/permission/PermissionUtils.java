package com.global.sdk.permission;

/**
 * Request codes shared by the code that asks and the code that reads the answer.
 */
public class PermissionUtils {

    /**
     * Request code of the storage permission that GMSDK asks for before it initialises.
     */
    public static final int ResultCode1 = 1001;
}
