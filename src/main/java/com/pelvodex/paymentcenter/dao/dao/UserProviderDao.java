package com.pelvodex.paymentcenter.dao.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelvodex.paymentcenter.entity.LoginUser;

import java.util.List;

/**
 * 其它应用(电子市场等)共享的帐号，只读
 */
public class UserProviderDao implements IUserDao {
    private final Context context;
    private final String authority;

    public UserProviderDao(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    @Override
    public List<LoginUser> queryAllUser() {
        Uri uri = Uri.parse("content://" + authority + "/user");
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // When the resolver finds no provider the cursor is null and null is returned rather
            // than an empty list; try-with-resources skips closing a null resource.
            return cursor == null ? null : UserDbDao.readUsers(cursor);
        }
    }

    @Override
    public LoginUser queryUser(String selection, String[] selectionArgs) {
        return null;
    }

    @Override
    public boolean addUser(List<LoginUser> users) {
        return false;
    }

    @Override
    public boolean updateUser(LoginUser user) {
        return false;
    }

    @Override
    public boolean deleteUser(LoginUser user) {
        return false;
    }

    @Override
    public boolean deleteAllUser() {
        return false;
    }
}
