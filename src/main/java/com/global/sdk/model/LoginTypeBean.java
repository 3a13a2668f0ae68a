/*
 * Declares an empty model type, with no fields or methods.
 */
package com.global.sdk.model;

public class LoginTypeBean {
}
