/*
 * Account-table operations over LoginUser records, implemented by UserDbDao on a SQLite file and
 * by the read-only UserProviderDao.
 */
package com.pelvodex.paymentcenter.dao.dao;

import com.pelvodex.paymentcenter.entity.LoginUser;

import java.util.List;

public interface IUserDao {
    LoginUser queryUser(String selection, String[] selectionArgs);

    List<LoginUser> queryAllUser();

    boolean addUser(List<LoginUser> users);

    boolean updateUser(LoginUser user);

    boolean deleteUser(LoginUser user);

    boolean deleteAllUser();
}
