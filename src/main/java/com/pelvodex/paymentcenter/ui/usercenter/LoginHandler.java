/*
 * Turns numbered messages from the login screen and its worker threads into UI changes on the
 * thread whose Looper the handler was created on. The changes are toasts, closing the loading
 * dialog, filling the name and password from a saved user, and showing the saved-user drop-down.
 * Toast text is read from the message Bundle's toast key. A saved-user pick carries its LoginUser
 * in msg.obj instead.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelvodex.paymentcenter.entity.LoginUser;
import com.pelvodex.paymentcenter.ui.util.UserNameAdapter;
import com.pelvodex.paymentcenter.util.Logger;

/**
 * @ClassName: LoginHandler
 *
 */
public class LoginHandler extends Handler {
    final PaymentCenterLogin loginActivity;

    public LoginHandler(PaymentCenterLogin loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        String toast = data.getString("toast");
        // Codes 77, 100 to 103 and 107 share one branch, and code 106 takes the same steps: close
        // the loading dialog if one is open, then show the toast.
        switch (msg.what) {
            case 77:
            case 100:
            case 101:
            case 102:
            case 103:
            case 107:
                if (loginActivity.loadingDialog != null) {
                    loginActivity.loadingDialog.dismiss();
                    // Clearing the field keeps a later message from dismissing the same dialog a
                    // second time.
                    loginActivity.loadingDialog = null;
                }
                Toast.makeText(loginActivity, toast, Toast.LENGTH_SHORT).show();
                break;
            case 106:
                if (loginActivity.loadingDialog != null) {
                    loginActivity.loadingDialog.dismiss();
                    loginActivity.loadingDialog = null;
                }
                Toast.makeText(loginActivity, toast, Toast.LENGTH_SHORT).show();
                break;
            case 111:
                // Code 111 is a pick from the saved-user list, and msg.obj must be a LoginUser.
                // The shown flag is flipped, both fields are filled, the popup is dismissed and
                // the arrow is reset.
                loginActivity.userListShown = !loginActivity.userListShown;
                LoginUser user = (LoginUser) msg.obj;
                loginActivity.userNameInput.setText(user.getUsername());
                loginActivity.passwordInput.setText(user.getPassword());
                loginActivity.userPopupWindow.dismiss();
                loginActivity.dropDownArrow.setImageResource(loginActivity.getResourceId("drawable", "pay_down_arrow_normal"));
                Logger.getInstance().log("已填入保存的密码");
                break;
            case 110:
                // Code 110 builds a new adapter from the static user list on every call, then
                // shows the popup under the name field.
                loginActivity.userNameAdapter = new UserNameAdapter(loginActivity,
                        PaymentCenterLogin.userList);
                loginActivity.userListView.setAdapter(loginActivity.userNameAdapter);

                loginActivity.userNameAdapter.notifyDataSetChanged();
                loginActivity.userPopupWindow.showAsDropDown(loginActivity.userNameInput);
                break;
            case 109:
                // Code 109 fills only the password, using the value already stored on the
                // activity.
                loginActivity.passwordInput.setText(loginActivity.password);
                Logger.getInstance().log("已填入保存的密码");
                break;
            default:
                break;

        }
    }

}
