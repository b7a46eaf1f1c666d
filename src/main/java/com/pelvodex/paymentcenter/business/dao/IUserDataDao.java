/*
 * Local account-store operations: getUser reports its result through IFindDataCallback instead of
 * returning it, while insert, update and delete take a storage argument and return success as a
 * boolean.
 */
package com.pelvodex.paymentcenter.business.dao;

import com.pelvodex.paymentcenter.dao.dao.IFindDataCallback;
import com.pelvodex.paymentcenter.entity.LoginUser;

import java.util.List;

public interface IUserDataDao {
    void getUser(IFindDataCallback callback);

    boolean insertUser(List loginUserList, int storage);

    boolean updateUser(LoginUser loginUser, int storage);

    boolean deleteUser(LoginUser loginUser, int storage);
}
