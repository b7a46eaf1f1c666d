/*
 * Runs the one-tap registration request off the UI thread and reports the result twice: to the
 * host app through the global login listener as a Bundle, and to the user as a toast posted
 * through the login screen. The account service returns a JSON string. A null reply, a code other
 * than success, or any exception ends with a toast on code 107. Success passes the new credentials
 * to the listener, closes every screen on the activity stack and posts code 106 with the new
 * account name.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.os.Bundle;

import com.pelvodex.paymentcenter.business.factory.AccountFactory;
import com.pelvodex.paymentcenter.ui.PaymentCenterInstance;
import com.pelvodex.paymentcenter.util.ActivityStack;
import com.pelvodex.paymentcenter.util.Logger;

import org.json.JSONObject;

class AutoRegistTask implements Runnable {

    final PaymentCenterLogin loginActivity;

    AutoRegistTask(PaymentCenterLogin loginActivity) {
        this.loginActivity = loginActivity;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        try {
            String s = AccountFactory.createFactory(loginActivity)
                    .autoRegist();
            // A null reply is reported as a network failure, and the listener is not called in
            // this case.
            if (s == null) {
                loginActivity.sendToastMessage(107,
                        "一键注册失败，请检查网络稍后重试");
            } else {
                JSONObject jsonObj = new JSONObject(s);
                // Only the exact word success, after trimming spaces, counts as success. A missing
                // key makes getString throw, which lands in the catch block below.
                if (jsonObj.getString("autoRegistCode").trim().equals("success")) {
                    // The name is stored on the activity so the success toast below can show it.
                    loginActivity.autoRegistName = jsonObj.getString("uname");
                    String uid = jsonObj.getString("uid");
                    String token = jsonObj.getString("token");
                    String session = jsonObj.getString("session");
                    Bundle b = new Bundle();
                    b.putString("login_state", "success");
                    b.putString("uname", loginActivity.autoRegistName);
                    b.putString("uid", uid);
                    b.putString("token", token);
                    b.putString("session", session);
                    PaymentCenterInstance.listeners.onLoginResult(b);
                    // The screens are closed only after the listener has received the credentials,
                    // and the toast is posted after that.
                    ActivityStack.getInstance().finishAllActivities();
                    loginActivity.sendToastMessage(106,
                            "一键注册成功，帐号：" + loginActivity.autoRegistName);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("login_state", "failed");
                    PaymentCenterInstance.listeners.onLoginResult(bundle);
                    String msg = jsonObj.getString("message");
                    loginActivity.sendToastMessage(107, msg);
                }
            }
        } catch (Exception e) {
            // The exception's own message, which may be null, becomes the toast text.
            String msg = e.getMessage();
            Logger.getInstance().logException("PaymentCenterLogin",e);
            loginActivity.sendToastMessage(107, msg);
        }

    }

}
