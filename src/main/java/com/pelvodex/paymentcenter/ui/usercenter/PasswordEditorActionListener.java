/*
 * Makes the done key in the registration password field act as the register button.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.view.KeyEvent;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final PaymentCenterRegist activity;

    PasswordEditorActionListener(PaymentCenterRegist activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE: the same as the register button.
        if (actionId == 6) {
            new ButtonClickListener(activity).onClick(activity.registButton);
        }
        // Returning true for every action marks each one handled, including actions other than
        // done.
        return true;
    }
}
