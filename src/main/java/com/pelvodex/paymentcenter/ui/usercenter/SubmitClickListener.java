/*
 * Forwards the bind-phone dialog's submit click to PaymentCenterRegist.startBindPhone, passing
 * along the context, account data, dialog and phone field captured at construction.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

class SubmitClickListener implements View.OnClickListener {
    final PaymentCenterRegist activity;
    private final Context context;
    private final Bundle userInfo;
    private final Dialog dialog;
    private final EditText etPhone;

    SubmitClickListener(PaymentCenterRegist activity, Context context, Bundle userInfo, Dialog dialog, EditText etPhone) {
        this.activity = activity;
        this.context = context;
        this.userInfo = userInfo;
        this.dialog = dialog;
        this.etPhone = etPhone;
    }

    @Override
    public void onClick(View v) {
        activity.startBindPhone(context, userInfo, dialog, etPhone);
    }
}
