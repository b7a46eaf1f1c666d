/*
 * Starts a LogoutTask on a new thread for each click, keeping the server call off the UI thread.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
    final PaymentCenter paymentCenter;

    LogoutClickListener(PaymentCenter paymentCenter) {
        this.paymentCenter = paymentCenter;
    }

    @Override
    public void onClick(View v) {
        new Thread(new LogoutTask(paymentCenter)).start();
    }
}
