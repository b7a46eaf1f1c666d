/*
 * Checks how UserDataManager finds the current account and keeps copies of accounts. The test uses
 * a local UserServerStub, AccountProviderStub registered under the market and other-app
 * authorities, and the DAO stores numbered 0 and 1 from DaoFactory. getUser reports through a
 * callback, so a latch turns it into a blocking call. The storage code passed to insertUser,
 * updateUser and deleteUser picks the stores; as the assertions show, 4 means store 0, 5 means
 * store 1 and 6 means both.
 */
package com.pelvodex.paymentcenter;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.pelvodex.paymentcenter.business.user.UserDataManager;
import com.pelvodex.paymentcenter.dao.factory.DaoFactory;
import com.pelvodex.paymentcenter.dao.util.UidEncryptor;
import com.pelvodex.paymentcenter.entity.LoginUser;
import com.pelvodex.paymentcenter.util.HttpHelper;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.stubs.AccountProviderStub;
import com.pelvodex.stubs.UserServerStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataManagerTest {
    private UserServerStub server;
    private Context context;
    private UserDataManager manager;

    @Before
    public void setUp() throws Exception {
        server = new UserServerStub(0);
        PaymentConstants.USER_SERVER_URL = server.url();
        PaymentConstants.NOW_LOGIN_USER = null;
        context = RuntimeEnvironment.getApplication();
        manager = UserDataManager.getInstance(context);
        // Each call builds a separate provider instance, so rows inserted under one authority are
        // not seen under the other.
        Robolectric.setupContentProvider(AccountProviderStub.class, PaymentConstants.MARKET_AUTHORITY);
        Robolectric.setupContentProvider(AccountProviderStub.class, PaymentConstants.OTHER_APP_AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String[] getUser() throws InterruptedException {
        String[] found = new String[3];
        CountDownLatch done = new CountDownLatch(1);
        // The callback may run on another thread. The latch waits up to 10 seconds, and its
        // countDown makes the array writes visible after await returns.
        manager.getUser((username, uid, token) -> {
            found[0] = username;
            found[1] = uid;
            found[2] = token;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return found;
    }

    private List<String> names(int store) {
        List<String> names = new ArrayList<String>();
        // The store number goes straight to DaoFactory.getDao, and the list keeps the order
        // queryAllUser returns.
        for (LoginUser user : DaoFactory.getDao(store, context).queryAllUser()) {
            names.add(user.getUsername());
        }
        return names;
    }

    @Test
    public void getUserTakesMarketAccountWithFreshTokenAndKeepsIt() throws Exception {
        // Registering directly through HttpHelper gives a uid, token and session the server knows;
        // retries 0 means one attempt.
        JSONObject reg = new JSONObject(HttpHelper.getInstance().request(context, server.url(),
                new String[] {"a", "xuname", "xpwd"}, new String[] {"regist", "player1", "abc123"}, 0));
        ContentValues row = new ContentValues();
        // The row holds the uid encrypted, a stale token and the server's session. The expected
        // token can therefore only come from a gettoken request that sends that session.
        row.put("uid", UidEncryptor.getInstance().encrypt(reg.getString("uid")));
        row.put("username", "player1");
        row.put("password", "abc123");
        row.put("token", "stale");
        row.put("session", reg.getString("session"));
        context.getContentResolver().insert(Uri.parse("content://" + PaymentConstants.MARKET_AUTHORITY + "/user"), row);

        assertArrayEquals(new String[] {"player1", reg.getString("uid"), reg.getString("token")}, getUser());
        // The market account is copied into both stores and becomes NOW_LOGIN_USER.
        assertEquals(Arrays.asList("player1"), names(0));
        assertEquals(Arrays.asList("player1"), names(1));
        assertEquals("player1", PaymentConstants.NOW_LOGIN_USER.getUsername());
    }

    @Test
    public void getUserFromPrivateStoreCopiesItToSdAndGivesNoTokenWhenServerRefuses() throws Exception {
        // carol is only in store 0 and unknown to the server, so gettoken fails and the token
        // comes back empty. Her uid 7 is returned as stored, and she is also copied into store 1.
        assertTrue(manager.insertUser(Arrays.asList(new LoginUser("7", "carol", "p1", "t1", "s1")), 4));
        assertArrayEquals(new String[] {"carol", "7", ""}, getUser());
        assertEquals(Arrays.asList("carol"), names(1));
    }

    @Test
    public void getUserWithNoAccountAnywhereGivesNulls() throws Exception {
        // With no provider rows and empty stores, every callback value is null.
        assertArrayEquals(new String[3], getUser());
    }

    @Test
    public void insertUpdateAndDeleteFollowStorage() {
        LoginUser alice = new LoginUser("1", "alice", "p1", "t1", "s1");
        LoginUser bob = new LoginUser("2", "bob", "p1", "t1", "s1");
        assertTrue(manager.insertUser(Arrays.asList(alice), 4));
        assertTrue(manager.insertUser(Arrays.asList(bob), 5));
        assertEquals(Arrays.asList("alice"), names(0));
        assertEquals(Arrays.asList("bob"), names(1));
        // Inserting alice and bob with code 6 leaves two users in store 0, so alice is not stored
        // twice.
        assertTrue(manager.insertUser(Arrays.asList(alice, bob), 6));
        assertEquals(2, names(0).size());

        // Updates match by uid. Store 1 keeps uids encrypted, so the query encrypts 1 to find
        // alice's row, which now has password p2.
        assertTrue(manager.updateUser(new LoginUser("1", "alice", "p2", "t2", "s2"), 6));
        assertEquals("p2", DaoFactory.getDao(1, context).queryUser("uid=?",
                new String[] {UidEncryptor.getInstance().encrypt("1")}).getPassword());
        // An unknown uid updates nothing and returns false.
        assertFalse(manager.updateUser(new LoginUser("9", "nobody", "p", "t", "s"), 4));

        assertTrue(manager.deleteUser(alice, 4));
        assertEquals(Arrays.asList("bob"), names(0));
        // alice is gone from store 0 but still in store 1, and code 6 returns false.
        assertFalse(manager.deleteUser(alice, 6));
        PaymentConstants.NOW_LOGIN_USER = bob;
        // A null user, with NOW_LOGIN_USER set, empties both stores, including alice's row left in
        // store 1, and clears NOW_LOGIN_USER.
        assertTrue(manager.deleteUser(null, 6));
        assertTrue(names(0).isEmpty() && names(1).isEmpty());
        assertNull(PaymentConstants.NOW_LOGIN_USER);
    }
}
