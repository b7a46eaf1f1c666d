/*
 * Ends registration: it closes the bind-phone dialog, copies the account fields from userInfo into
 * a Bundle with login_state success, hands it to the host's PaymentCenterListener and finishes
 * every tracked screen.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.pelvodex.paymentcenter.ui.PaymentCenterInstance;
import com.pelvodex.paymentcenter.util.ActivityStack;

/**
 * 不绑定手机，结束注册；绑定成功后也由这里结束
 */
class CancelClickListener implements View.OnClickListener {
    final PaymentCenterRegist activity;
    private final Bundle userInfo;
    private final Dialog dialog;

    CancelClickListener(PaymentCenterRegist activity, Bundle userInfo, Dialog dialog) {
        this.activity = activity;
        this.userInfo = userInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Bundle b = new Bundle();
        b.putString("login_state", "success");
        // userInfo stores the name under username, while the Bundle for the listener uses uname.
        b.putString("uname", userInfo.getString("username"));
        b.putString("uid", userInfo.getString("uid"));
        b.putString("token", userInfo.getString("token"));
        b.putString("session", userInfo.getString("session"));
        // PaymentCenterInstance.listeners must be set by startLogin first; a null field throws
        // here, before the screens are finished.
        PaymentCenterInstance.listeners.onLoginResult(b);
        ActivityStack.getInstance().finishAllActivities();
    }
}
