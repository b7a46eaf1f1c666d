/*
 * Keeps string settings for one user in a private SharedPreferences file named after the username;
 * apply writes in the background after putValue returns.
 */
package com.pelvodex.paymentcenter.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSettings {
    private final SharedPreferences preferences;

    public UserSettings(Context context, String username) {
        preferences = context.getSharedPreferences("paycenter_user_" + username, Context.MODE_PRIVATE);
    }

    public void putValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
