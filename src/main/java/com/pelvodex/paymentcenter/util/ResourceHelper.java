/*
 * Finds a resource id by type and name in the context's own package through getIdentifier, which
 * returns 0 when nothing matches.
 */
package com.pelvodex.paymentcenter.util;

import android.content.Context;

public class ResourceHelper {
    private static final ResourceHelper instance = new ResourceHelper();

    public static ResourceHelper getInstance() {
        return instance;
    }

    public int getResourceId(Context context, String resType, String resName) {
        return context.getResources().getIdentifier(resName, resType, context.getPackageName());
    }
}
