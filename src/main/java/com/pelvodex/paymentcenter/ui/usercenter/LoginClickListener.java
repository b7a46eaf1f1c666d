package com.pelvodex.paymentcenter.ui.usercenter;

import android.content.Intent;
import android.view.View;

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
            new LoginEditorActionListener(loginActivity).onEditorAction(loginActivity.passwordInput, 6, null);
        } else if (v == loginActivity.autoRegistButton) {
            loginActivity.loadingDialog = new LoadingDialog(loginActivity);
            loginActivity.loadingDialog.setMessage("正在注册..");
            loginActivity.loadingDialog.show();
            new Thread(new AutoRegistTask(loginActivity)).start();
        } else if (v == loginActivity.registButton) {
            loginActivity.startActivity(new Intent(loginActivity, PaymentCenterRegist.class));
        } else if (v == loginActivity.dropDownArrow) {
            if (PaymentCenterLogin.userList == null || PaymentCenterLogin.userList.isEmpty()) {
                return;
            }
            if (loginActivity.life) {
                loginActivity.life = false;
                loginActivity.userPopupWindow.dismiss();
            } else {
                loginActivity.life = true;
                loginActivity.loginHandler.sendEmptyMessage(110);
            }
        }
    }
}
