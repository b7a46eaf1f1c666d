/*
 * Sends a registration request on a worker thread. It uses the name, password and account service
 * stored on the registration screen, with an empty string as the third argument. A successful JSON
 * reply is repacked into a Bundle of uid, username, token and session and posted to the screen on
 * code 102. A null reply, a code other than success, or a JSON error posts a toast on code 103
 * instead.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.os.Bundle;

import com.pelvodex.paymentcenter.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @ClassName: RegistTask
 */
class RegistTask implements Runnable {

    final PaymentCenterRegist activity;

    RegistTask(PaymentCenterRegist activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        String registResult = activity.accountDao
                .regist(activity.userName, activity.password, "");
        // A null reply is reported as a network problem.
        if (registResult == null) {
            activity.sendToastMessage(103, "注册失败,请检查手机网络稍后重试.");
        } else {
            try {
                JSONObject jsonObj = new JSONObject(registResult);
                // getString throws JSONException when a key is absent; that counts as a failure.
                if (jsonObj.getString("registCode").trim().equals("success")) {
                    String uid = jsonObj.getString("uid");
                    String uname = jsonObj.getString("uname");
                    String token = jsonObj.getString("token");
                    String session = jsonObj.getString("session");
                    Bundle userInfo = new Bundle();
                    userInfo.putString("uid", uid);
                    // The Bundle key is username, while the reply's key is uname.
                    userInfo.putString("username", uname);
                    userInfo.putString("token", token);
                    userInfo.putString("session", session);
                    activity.sendBundleMessage(102, userInfo);
                } else {
                    // Any code other than success shows the server's message after the failure
                    // text.
                    String message = jsonObj.getString("message");
                    activity.sendToastMessage(103, "注册失败>>" + message);
                }
            } catch (JSONException e) {
                // Only JSONException is caught here. A JSON error is logged and shown as a generic
                // retry message.
                Logger.getInstance().logException("PaymentCenterRegist", e);
                activity.sendToastMessage(103, "注册失败,请稍后重试.");
            }

        }
    }

}
