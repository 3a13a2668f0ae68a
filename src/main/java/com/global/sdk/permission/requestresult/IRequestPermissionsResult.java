/*
 * Contract for turning a permission answer into a single yes-or-no verdict.
 */
package com.global.sdk.permission.requestresult;

import android.app.Activity;

public interface IRequestPermissionsResult {

    boolean doRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults);
}
