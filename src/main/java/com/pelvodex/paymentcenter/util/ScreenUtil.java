/*
 * Reports the screen height and width in pixels from the display metrics of the given context's
 * resources, through one shared instance.
 */
package com.pelvodex.paymentcenter.util;

import android.content.Context;

public class ScreenUtil {
    private static final ScreenUtil instance = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return instance;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
