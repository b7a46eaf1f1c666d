/*
 * Returns a new AccountDataManager for the given context, typed as IAccountDao so callers depend
 * only on the interface.
 */
package com.pelvodex.paymentcenter.business.factory;

import android.content.Context;

import com.pelvodex.paymentcenter.business.dao.IAccountDao;
import com.pelvodex.paymentcenter.business.user.AccountDataManager;

public class AccountFactory {
    public static IAccountDao createFactory(Context context) {
        return new AccountDataManager(context);
    }
}
