/*
 * User-center screen: it shows the current account's name from PaymentConstants.NOW_LOGIN_USER,
 * registers with ActivityStack so it closes with the other payment-center screens, and starts
 * logout through LogoutClickListener. Worker threads report back through sendBundleMessage, whose
 * text PaymentCenterHandler shows as a toast for codes 129 and 130.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelvodex.paymentcenter.util.ActivityStack;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.ResourceHelper;

/**
 * 用户中心：显示当前帐号，可注销
 */
public class PaymentCenter extends Activity {

    PaymentCenterHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResourceId("layout", "paycenter_activity_pay_center"));
        // Built here, on the UI thread, so its messages are handled on the main looper.
        handler = new PaymentCenterHandler(this);
        ActivityStack.getInstance().addActivity(this);
        TextView userNameText = findViewById(getResourceId("id", "tv_pay_center_user_name"));
        // With no logged-in account the name view keeps its text from the layout.
        if (PaymentConstants.NOW_LOGIN_USER != null) {
            userNameText.setText(PaymentConstants.NOW_LOGIN_USER.getUsername());
        }
        Button logoutButton = findViewById(getResourceId("id", "btn_pay_center_logout"));
        logoutButton.setOnClickListener(new LogoutClickListener(this));
    }

    private int getResourceId(String resType, String resName) {
        return ResourceHelper.getInstance().getResourceId(this, resType, resName);
    }

    /**
     * @Title: sendBundleMessage
     */
    void sendBundleMessage(int messageCode, String message) {
        // The text goes under the toast key that PaymentCenterHandler reads; handler exists only
        // after onCreate, so calls must come after it.
        Bundle data = new Bundle();
        data.putString("toast", message);
        Message msg = Message.obtain();
        msg.what = messageCode;
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
