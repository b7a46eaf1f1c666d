/*
 * Maps a storage type number to an IUserDao: types 0 and 1 give UserDbDao on the same file name,
 * either in the app's database directory or in a paycenter folder on external storage, and types 2
 * and 3 give read-only UserProviderDao for two authorities taken from PaymentConstants.
 */
package com.pelvodex.paymentcenter.dao.factory;

import android.content.Context;
import android.os.Environment;

import com.pelvodex.paymentcenter.dao.dao.IUserDao;
import com.pelvodex.paymentcenter.dao.dao.UserDbDao;
import com.pelvodex.paymentcenter.dao.dao.UserProviderDao;
import com.pelvodex.paymentcenter.util.PaymentConstants;

import java.io.File;

public class DaoFactory {
    private static final String DB_NAME = "paycenter_user.db";

    /**
     * @param type 0: 应用私有数据库, 1: SD卡数据库, 2: 其它应用, 3: 电子市场
     */
    public static IUserDao getDao(int type, Context context) {
        switch (type) {
            case 0:
                return new UserDbDao(context.getDatabasePath(DB_NAME));
            case 1:
                return new UserDbDao(new File(Environment.getExternalStorageDirectory(), "paycenter/" + DB_NAME));
            case 2:
                return new UserProviderDao(context, PaymentConstants.OTHER_APP_AUTHORITY);
            case 3:
                return new UserProviderDao(context, PaymentConstants.MARKET_AUTHORITY);
            default:
                // Any other type returns null, so callers must check the result before use.
                return null;
        }
    }
}
