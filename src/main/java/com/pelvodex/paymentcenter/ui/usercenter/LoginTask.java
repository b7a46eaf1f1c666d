/*
 * Performs a username and password login on a worker thread, using the values the login screen
 * stored before starting the task. The JSON reply decides the outcome. On success, the host app's
 * login listener receives the account fields in a Bundle, a toast is posted on code 102, and every
 * screen on the activity stack is closed. On any other code, the listener is told the state is
 * failed and code 103 carries the server's message. A null reply posts code 103 without calling
 * the listener, and any exception is logged and posts the same code.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.os.Bundle;

import com.pelvodex.paymentcenter.business.factory.AccountFactory;
import com.pelvodex.paymentcenter.ui.PaymentCenterInstance;
import com.pelvodex.paymentcenter.util.ActivityStack;
import com.pelvodex.paymentcenter.util.Logger;

import org.json.JSONObject;

/**
 * @ClassName: LoginTask
 *
 */
class LoginTask implements Runnable {

    final PaymentCenterLogin loginActivity;

    LoginTask(PaymentCenterLogin loginActivity) {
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
            String s = AccountFactory.createFactory(loginActivity).login(loginActivity.userName, loginActivity.password);
            if (s == null) {
                loginActivity
                        .sendToastMessage(103, "登录失败");
            } else {
                JSONObject jsonObj = new JSONObject(s);
                String loginCode = jsonObj.getString("loginCode");
                // Only success, after trimming, counts. A missing loginCode or a missing account
                // field makes getString throw into the catch block.
                if (loginCode.trim().equals("success")) {
                    String uname = jsonObj.getString("uname");
                    String uid = jsonObj.getString("uid");
                    String token = jsonObj.getString("token");
                    String session = jsonObj.getString("session");
                    Bundle b = new Bundle();
                    b.putString("login_state", "success");
                    b.putString("uname", uname);
                    b.putString("uid", uid);
                    b.putString("token", token);
                    b.putString("session", session);
                    PaymentCenterInstance.listeners.onLoginResult(b);
                    // 显示用户名
                    loginActivity.sendToastMessage(102,
                            "登陆成功，帐号：" + uname);
                    // Unlike the one-tap path, the toast is posted before the screens are closed.
                    ActivityStack.getInstance().finishAllActivities();

                } else {
                    Bundle b = new Bundle();
                    b.putString("login_state", "failed");
                    PaymentCenterInstance.listeners.onLoginResult(b);
                    // The listener is told about the failure before the message is read. A reply
                    // without a message therefore still reaches the listener, but then ends in the
                    // generic toast from the catch block.
                    String msg = jsonObj.getString("message");
                    loginActivity
                            .sendToastMessage(103, "登录失败>>" + msg);

                }
            }
        } catch (Exception e) {
            Logger.getInstance().logException("PaymentCenterLogin",e);
            loginActivity.sendToastMessage(103, "登录失败");
        }

    }

}
