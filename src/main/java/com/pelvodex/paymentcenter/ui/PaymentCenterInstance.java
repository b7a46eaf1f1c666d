/*
 * Entry points for the host app: each opens a payment-center screen in a new task, and startLogin
 * first stores the listener in a static field that the registration flow later calls with the
 * login result.
 */
package com.pelvodex.paymentcenter.ui;

import android.content.Context;
import android.content.Intent;

import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenter;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;

/**
 * 宿主应用的入口
 */
public class PaymentCenterInstance {
    public static boolean isCheckUpdate = false;
    public static boolean isCanUpdate = false;
    /**
     * Shared across screens; CancelClickListener calls onLoginResult on it, so startLogin must
     * have run before registration completes.
     */
    public static PaymentCenterListener listeners;

    /** 打开登录界面，结果交给listener */
    public static void startLogin(Context context, PaymentCenterListener listener) {
        listeners = listener;
        start(context, PaymentCenterLogin.class);
    }

    /** 打开用户中心 */
    public static void startUserCenter(Context context) {
        start(context, PaymentCenter.class);
    }

    private static void start(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        // FLAG_ACTIVITY_NEW_TASK lets the caller pass a context that is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
