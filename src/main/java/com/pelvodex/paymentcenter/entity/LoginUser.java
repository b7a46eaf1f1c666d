/*
 * Holds one account's uid, name, password, token and session, fixed at construction and read
 * through getters; it is the record passed between server replies, the local tables and the login
 * screens.
 */
package com.pelvodex.paymentcenter.entity;

public class LoginUser {
    private final String uid;
    private final String username;
    private final String password;
    private final String token;
    private final String session;
    /**
     * Unlike the other fields this one can change after construction, and it starts as null.
     */
    private String loginType;

    public LoginUser(String uid, String username, String password, String token, String session) {
        this.uid = uid;
        this.username = username;
        this.password = password;
        this.token = token;
        this.session = session;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getSession() {
        return session;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
