/*
 * Callback through which a user lookup delivers the found account's name, uid and token.
 */
package com.pelvodex.paymentcenter.dao.dao;

public interface IFindDataCallback {
    void onFindDataFinish(String username, String uid, String token);
}
