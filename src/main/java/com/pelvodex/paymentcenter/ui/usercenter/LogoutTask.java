/*
 * Logs out the user held in PaymentConstants.NOW_LOGIN_USER on a worker thread and reports through
 * the payment center screen: code 129 for failure and 130 for success. On success it opens the
 * login screen and removes the current screen from the activity stack. Whenever a reply is parsed,
 * the host app's logout listener receives the JSON text, whatever its code.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.content.Intent;

import com.pelvodex.paymentcenter.entity.LoginUser;
import com.pelvodex.paymentcenter.business.factory.AccountFactory;
import com.pelvodex.paymentcenter.ui.PaymentCenterInstance;
import com.pelvodex.paymentcenter.util.ActivityStack;
import com.pelvodex.paymentcenter.util.Logger;
import com.pelvodex.paymentcenter.util.PaymentConstants;

import org.json.JSONObject;

class LogoutTask implements Runnable {

    final PaymentCenter paymentCenter;

    LogoutTask(PaymentCenter paymentCenter) {
        this.paymentCenter = paymentCenter;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        LoginUser user = PaymentConstants.NOW_LOGIN_USER;
        try {
            if (user == null) {
                // With no logged-in user, the task returns without a request, a message or a
                // listener call.
                return;
            }
            String s = AccountFactory.createFactory(paymentCenter).loginOut(user.getUsername());

            if (s == null) {
                paymentCenter.sendBundleMessage(129, "注销失败，请检查网络稍后重试");
            } else {

                JSONObject jsonObj = new JSONObject(s);
                // Unlike the login tasks, the code is compared here without trimming.
                if (jsonObj.getString("loginOutCode").equals("success")) {
                    Intent intent = new Intent(paymentCenter,
                            PaymentCenterLogin.class);
                    paymentCenter.startActivity(intent);
                    // The login screen is started before this screen leaves the stack.
                    ActivityStack.getInstance().removeActivity(paymentCenter);
                    paymentCenter.sendBundleMessage(130, "注销成功");
                } else {
                    paymentCenter.sendBundleMessage(129, "注销失败");
                }
                PaymentCenterInstance.listeners.onLogoutResult(jsonObj.toString());
            }

        } catch (Exception e) {
            Logger.getInstance().logException("PaymentCenter", e);
            // The exception's toString, not its message, becomes the failure text.
            paymentCenter.sendBundleMessage(129, e.toString());
        }

    }

}
