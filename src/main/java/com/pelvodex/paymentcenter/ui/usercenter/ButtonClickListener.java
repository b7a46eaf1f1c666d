/*
 * Handles the registration screen's buttons: exit removes and finishes the screen, and register
 * reads and trims both fields, validates them, shows a loading dialog and starts RegistTask on a
 * new thread.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.view.View;

import com.pelvodex.paymentcenter.ui.util.view.LoadingDialog;
import com.pelvodex.paymentcenter.util.ActivityStack;

import java.io.UnsupportedEncodingException;

class ButtonClickListener implements View.OnClickListener {
    final PaymentCenterRegist activity;

    ButtonClickListener(PaymentCenterRegist activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.exitButton) {
            ActivityStack.getInstance().removeActivity(activity);
        } else if (v == activity.registButton) {
            activity.userName = activity.userNameInput.getText().toString().trim();
            activity.password = activity.passwordInput.getText().toString().trim();
            try {
                if (activity.validateInput()) {
                    activity.loadingDialog = new LoadingDialog(activity);
                    activity.loadingDialog.setMessage("正在注册..");
                    activity.loadingDialog.show();
                    // The dialog is shown before the thread starts, and RegistHandler dismisses it
                    // when a 101, 102 or 103 message arrives.
                    new Thread(new RegistTask(activity)).start();
                }
            } catch (UnsupportedEncodingException e) {
                activity.sendToastMessage(101, "帐号或密码不合法，请重新输入");
            }
        }
    }
}
