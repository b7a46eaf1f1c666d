/*
 * Plain ProgressDialog used as the loading indicator while registration runs.
 */
package com.pelvodex.paymentcenter.ui.util.view;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
