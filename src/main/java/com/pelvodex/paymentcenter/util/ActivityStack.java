/*
 * One shared list of payment-center screens, so all of them can be finished together; each screen
 * adds itself in onCreate. Every method is synchronized on the single instance.
 */
package com.pelvodex.paymentcenter.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付中心打开的界面，可一起关闭
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
        // The screen is finished even if it was never added.
        activity.finish();
    }

    public synchronized void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared after the loop, since removing inside the for-each would throw
        // ConcurrentModificationException.
        activities.clear();
    }
}
