/*
 * Shows the toast text carried by messages 129 and 130 on the user-center screen; any other code
 * sent through sendBundleMessage is dropped without effect.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PaymentCenterHandler extends Handler {
    final PaymentCenter paymentCenter;

    PaymentCenterHandler(PaymentCenter paymentCenter) {
        super();
        this.paymentCenter = paymentCenter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 129:
            case 130:
                Toast.makeText(paymentCenter, msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
