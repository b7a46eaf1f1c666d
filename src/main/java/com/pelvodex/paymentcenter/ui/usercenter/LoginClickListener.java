/*
 * Dispatches clicks on the login screen: the login button reuses the password field's done action,
 * automatic registration shows a loading dialog and runs AutoRegistTask on a new thread, the
 * register button opens PaymentCenterRegist, and the arrow toggles the saved-account list.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.pelvodex.paymentcenter.ui.util.view.LoadingDialog;

class LoginClickListener implements View.OnClickListener {
    final PaymentCenterLogin loginActivity;

    LoginClickListener(PaymentCenterLogin loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        if (v == loginActivity.loginButton) {
            // 与密码框的完成键相同
            new LoginEditorActionListener(loginActivity).onEditorAction(loginActivity.passwordInput, EditorInfo.IME_ACTION_DONE, null);
        } else if (v == loginActivity.autoRegistButton) {
            loginActivity.loadingDialog = new LoadingDialog(loginActivity);
            loginActivity.loadingDialog.setMessage("正在注册..");
            loginActivity.loadingDialog.show();
            new Thread(new AutoRegistTask(loginActivity)).start();
        } else if (v == loginActivity.registButton) {
            loginActivity.startActivity(new Intent(loginActivity, PaymentCenterRegist.class));
        } else if (v == loginActivity.dropDownArrow) {
            // With no saved accounts the arrow does nothing, so the list is never opened empty.
            if (PaymentCenterLogin.userList == null || PaymentCenterLogin.userList.isEmpty()) {
                return;
            }
            // userListShown tracks the popup; closing dismisses it directly, while opening happens
            // when loginHandler processes message 110.
            if (loginActivity.userListShown) {
                loginActivity.userListShown = false;
                loginActivity.userPopupWindow.dismiss();
            } else {
                loginActivity.userListShown = true;
                loginActivity.loginHandler.sendEmptyMessage(110);
            }
        }
    }
}
