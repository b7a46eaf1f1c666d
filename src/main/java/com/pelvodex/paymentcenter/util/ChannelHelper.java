/*
 * Reads the PAYCENTER_CHANNEL entry from the manifest meta-data of the context's own package
 * through one shared instance.
 */
package com.pelvodex.paymentcenter.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelHelper {
    private static final ChannelHelper instance = new ChannelHelper();
    private static final String CHANNEL_KEY = "PAYCENTER_CHANNEL";

    public static ChannelHelper getInstance() {
        return instance;
    }

    public String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get(CHANNEL_KEY);
            // Non-string values such as numbers come back through toString. A missing meta-data
            // block, a missing key or an unknown package each give an empty string, never null.
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
