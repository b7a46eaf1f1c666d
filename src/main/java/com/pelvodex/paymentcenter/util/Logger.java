/*
 * Writes debug messages under one fixed tag and exceptions, with stack trace, under a tag the
 * caller gives; a null exception message prints as null.
 */
package com.pelvodex.paymentcenter.util;

import android.util.Log;

public class Logger {
    private static final Logger instance = new Logger();
    private static final String TAG = "PaymentCenter";

    public static Logger getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void logException(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
