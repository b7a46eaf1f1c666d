/*
 * Handles the registration screen's messages on the UI thread: codes 101 and 103 close the loading
 * dialog and show the toast text, 102 closes it and opens the bind-phone dialog with the message's
 * data, and other codes are ignored.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RegistHandler extends Handler {
    final PaymentCenterRegist activity;

    RegistHandler(PaymentCenterRegist activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 101:
            case 103:
                dismissLoadingDialog();
                Toast.makeText(activity, msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
                break;
            case 102:
                dismissLoadingDialog();
                activity.showBindPhoneDialog(activity, msg.getData());
                break;
            default:
                break;
        }
    }

    private void dismissLoadingDialog() {
        // The null and isShowing checks let a message arrive before the dialog was created or
        // after it closed without failing.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
