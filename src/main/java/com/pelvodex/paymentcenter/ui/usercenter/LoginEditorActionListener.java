/*
 * Starts a password login when the soft keyboard's Done action fires. It copies both text fields
 * into the login screen and validates them. If they pass, it shows a loading dialog and hands the
 * request to a LoginTask on a new thread.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.pelvodex.paymentcenter.ui.util.view.LoadingDialog;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final PaymentCenterLogin loginActivity;

    LoginEditorActionListener(PaymentCenterLogin loginActivity) {
        this.loginActivity = loginActivity;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.TextView.OnEditorActionListener#onEditorAction(android
     * .widget.TextView, int, android.view.KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // Only this action starts a login.
            case EditorInfo.IME_ACTION_DONE:
                // LoginTask reads userName and password from the activity, so both must be set
                // before the thread starts.
                loginActivity.userName = loginActivity.userNameInput.getText().toString();
                loginActivity.password = loginActivity.passwordInput.getText().toString();
                try {
                    if (loginActivity.validateInput()) {
                        loginActivity.loadingDialog = new LoadingDialog(loginActivity);
                        loginActivity.loadingDialog.setMessage("正在登录..");
                        loginActivity.loadingDialog.show();
                        LoginTask loginTask = new LoginTask(loginActivity);
                        new Thread(loginTask).start();
                    }
                } catch (Exception e) {
                    // Any exception thrown during validation or startup is reported as an invalid
                    // account or password on code 101.
                    loginActivity.sendToastMessage(101, "帐号或密码不合法，请重新输入");
                }
                break;
            default:
                break;
        }
        // Returns true for every action id, so the event counts as handled even when it is not
        // Done.
        return true;
    }

}
