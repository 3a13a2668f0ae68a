/*
 * Stand-in for the channel SDK's log uploader, which sends the device log to its maker's log
 * server while a payment is verified. Here start and stop only mark whether an upload is running.
 */
package com.torrora.android.sdk.utils.log;

import android.content.Context;

public class LogUploader {

    private static LogUploader instance;
    private boolean uploading;
    private int uploads;

    public static synchronized LogUploader getInstance(Context context) {
        if (instance == null) {
            instance = new LogUploader();
        }
        return instance;
    }

    public void start() {
        uploading = true;
        uploads++;
    }

    public void stop() {
        uploading = false;
    }

    public boolean isUploading() {
        return uploading;
    }

    /** How many uploads were started. */
    public int getUploads() {
        return uploads;
    }
}
