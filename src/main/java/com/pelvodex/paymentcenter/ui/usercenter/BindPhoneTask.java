/*
 * Runs off the UI thread to bind the entered phone number to the new account's uid. A null reply
 * or a bindCode other than success becomes toast message 103 for RegistHandler, and success ends
 * registration through CancelClickListener, which reports the login and closes the payment-center
 * screens.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.pelvodex.paymentcenter.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneTask implements Runnable {
    final PaymentCenterRegist activity;
    private final String phone;
    private final Bundle userInfo;
    private final Dialog dialog;

    BindPhoneTask(PaymentCenterRegist activity, EditText etPhone, Bundle userInfo, Context context, Dialog dialog) {
        this.activity = activity;
        // Read on the UI thread, where the task is built.
        this.phone = etPhone.getText().toString().trim();
        this.userInfo = userInfo;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // userInfo must hold the uid key; a reply missing bindCode, or missing message on failure,
        // throws JSONException, which is only logged, so no toast is shown.
        String result = activity.accountDao.bindPhone(userInfo.getString("uid"), phone);
        if (result == null) {
            activity.sendToastMessage(103, "绑定失败,请检查手机网络稍后重试.");
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.getString("bindCode").trim().equals("success")) {
                // CancelClickListener.onClick does not read its view, so null is passed.
                new CancelClickListener(activity, userInfo, dialog).onClick(null);
            } else {
                activity.sendToastMessage(103, "绑定失败>>" + jsonObj.getString("message"));
            }
        } catch (JSONException e) {
            Logger.getInstance().logException("PaymentCenterRegist", e);
        }
    }
}
