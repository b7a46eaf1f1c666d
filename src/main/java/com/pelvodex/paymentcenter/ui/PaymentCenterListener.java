package com.pelvodex.paymentcenter.ui;

import android.os.Bundle;

/**
 * 宿主应用实现，接收登录和注销结果
 */
public interface PaymentCenterListener {
    /** login_state 为 success 时带 uname, uid, token, session */
    void onLoginResult(Bundle result);

    /** 服务器的注销回复 */
    void onLogoutResult(String result);
}
