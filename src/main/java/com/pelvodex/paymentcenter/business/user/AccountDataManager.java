/*
 * Implements the account-server calls by posting form fields to PaymentConstants.USER_SERVER_URL
 * through HttpHelper, with the channel id appended to every request. Login, registration and
 * automatic registration pass the reply through keepUser, which on a success code saves the
 * account through UserDataManager and makes it PaymentConstants.NOW_LOGIN_USER; logout clears that
 * shared field on success. Every method returns the server's text unchanged, including a null
 * reply, so callers parse the JSON again themselves.
 */
package com.pelvodex.paymentcenter.business.user;

import android.content.Context;

import com.pelvodex.paymentcenter.business.dao.IAccountDao;
import com.pelvodex.paymentcenter.entity.LoginUser;
import com.pelvodex.paymentcenter.util.ChannelHelper;
import com.pelvodex.paymentcenter.util.HttpHelper;
import com.pelvodex.paymentcenter.util.Logger;
import com.pelvodex.paymentcenter.util.PaymentConstants;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDataManager implements IAccountDao {
    private final Context context;

    public AccountDataManager(Context context) {
        this.context = context;
    }

    /**
     * Copies the caller's pairs into arrays one slot longer and puts channelId in the last slot,
     * so login's three fields become four; keys and values must be the same length, because the
     * channel key is written at keys.length and its value at values.length.
     */
    private String post(String[] keys, String[] values) {
        String[] allKeys = new String[keys.length + 1];
        String[] allValues = new String[values.length + 1];
        System.arraycopy(keys, 0, allKeys, 0, keys.length);
        System.arraycopy(values, 0, allValues, 0, values.length);
        allKeys[keys.length] = "channelId";
        allValues[values.length] = ChannelHelper.getInstance().getChannelId(context);
        return HttpHelper.getInstance().request(context, PaymentConstants.USER_SERVER_URL, allKeys, allValues, 0);
    }

    /**
     * optString yields a non-matching value when codeKey is absent, so a reply without the key
     * counts as failure instead of throwing.
     */
    private static boolean isSuccess(JSONObject json, String codeKey) {
        return json.optString(codeKey).trim().equals("success");
    }

    /**
     * 登录或注册成功后保存帐号，并作为当前帐号
     */
    private String keepUser(String result, String codeKey, String password) {
        // A null reply from post is returned as is, with nothing saved and the current user
        // unchanged.
        if (result == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (isSuccess(json, codeKey)) {
                // A null password, as autoRegist passes, makes the password come from the reply's
                // pwd field; any missing field throws JSONException, which is logged and leaves
                // nothing saved.
                LoginUser user = new LoginUser(json.getString("uid"), json.getString("uname"),
                        password == null ? json.getString("pwd") : password,
                        json.getString("token"), json.getString("session"));
                UserDataManager.getInstance(context).insertUser(Collections.singletonList(user), 6);
                PaymentConstants.NOW_LOGIN_USER = user;
            }
        } catch (JSONException e) {
            Logger.getInstance().logException("AccountDataManager", e);
        }
        // The unmodified reply text is returned on success, failure and parse error alike.
        return result;
    }

    @Override
    public String login(String userName, String password) {
        // Success is judged by loginCode; the typed password is passed on, so the reply's pwd
        // field is not read.
        return keepUser(post(new String[] {"a", "xuname", "xpwd"},
                new String[] {"login", userName, password}), "loginCode", password);
    }

    @Override
    public String regist(String userName, String password, String phone) {
        // Same flow as login with the phone added and registCode as the success key.
        return keepUser(post(new String[] {"a", "xuname", "xpwd", "xphone"},
                new String[] {"regist", userName, password, phone}), "registCode", password);
    }

    @Override
    public String autoRegist() {
        // Passes a null password so keepUser takes the server-chosen password from the reply.
        return keepUser(post(new String[] {"a"}, new String[] {"autoregist"}), "autoRegistCode", null);
    }

    @Override
    public String loginOut(String userName) {
        // Only the name is sent; NOW_LOGIN_USER is cleared only when loginOutCode is success, and
        // the locally saved account is left in place.
        String result = post(new String[] {"a", "xuname"}, new String[] {"loginout", userName});
        try {
            if (result != null && isSuccess(new JSONObject(result), "loginOutCode")) {
                PaymentConstants.NOW_LOGIN_USER = null;
            }
        } catch (JSONException e) {
            Logger.getInstance().logException("AccountDataManager", e);
        }
        return result;
    }

    @Override
    public String bindPhone(String uid, String phone) {
        // Changes no local state; the caller checks the reply's bindCode itself.
        return post(new String[] {"a", "xuid", "xphone"}, new String[] {"bindphone", uid, phone});
    }
}
