/*
 * Account-server calls for login, registration, automatic registration, logout and phone binding,
 * implemented by AccountDataManager and handed out by AccountFactory.
 */
package com.pelvodex.paymentcenter.business.dao;

/**
 * 帐号服务器接口：返回服务器的JSON原文，连不上服务器时返回null
 */
public interface IAccountDao {
    String login(String userName, String password);

    String regist(String userName, String password, String phone);

    String autoRegist();

    String loginOut(String userName);

    String bindPhone(String uid, String phone);
}
