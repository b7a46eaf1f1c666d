/*
 * Drives the login, register, bind-phone and user-center screens under Robolectric against a local
 * UserServerStub. The tests check toasts, listener results and which screens finish. A screen is
 * reached as the app starts it: a PaymentCenterInstance call or a click starts an activity, then
 * open takes that intent from the shadow application and builds the activity from it. Login and
 * logout callbacks collect into logins and logouts, and waitFor polls while idling the main looper
 * so results that arrive after a click are seen. setUp resets static fields and registers player1
 * with abc123 for the login tests.
 */
package com.pelvodex.paymentcenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvodex.paymentcenter.business.factory.AccountFactory;
import com.pelvodex.paymentcenter.entity.LoginUser;
import com.pelvodex.paymentcenter.ui.PaymentCenterInstance;
import com.pelvodex.paymentcenter.ui.PaymentCenterListener;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenter;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterRegist;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.ResourceHelper;
import com.pelvodex.stubs.UserServerStub;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Thread-safe lists, so a listener call made on any thread is seen by the polling reads in
     * waitFor.
     */
    private final List<Bundle> logins = new CopyOnWriteArrayList<Bundle>();
    private final List<String> logouts = new CopyOnWriteArrayList<String>();
    private UserServerStub server;

    @Before
    public void setUp() throws Exception {
        // Port 0 binds a free port; url() reports the one chosen, and USER_SERVER_URL sends every
        // account request there.
        server = new UserServerStub(0);
        PaymentConstants.USER_SERVER_URL = server.url();
        // These fields are static, so they are cleared to keep one test's user, saved-account list
        // or app name out of the next.
        PaymentConstants.NOW_LOGIN_USER = null;
        PaymentCenterLogin.userList = null;
        PaymentConstants.MMY_APP_NAME = null;
        // player1 with password abc123 exists on the server before each test. NOW_LOGIN_USER is
        // cleared again afterwards, so every test starts logged out whatever regist left in it.
        AccountFactory.createFactory(app).regist("player1", "abc123", "");
        PaymentConstants.NOW_LOGIN_USER = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked first, and the test fails with timed out after 10 seconds.
        // Between checks the loop runs pending main-looper tasks and sleeps 10 ms, so posted UI
        // work such as toasts and finish calls takes effect.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void waitForToast(String text) throws InterruptedException {
        // Only the newest toast counts, so a test expecting several messages waits for each before
        // its next action can replace it.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private <T extends View> T view(Activity activity, String name) {
        // Views are found by id name. An unknown name gives id 0, findViewById then returns null
        // and the caller's cast or click throws.
        return activity.findViewById(ResourceHelper.getInstance().getResourceId(activity, "id", name));
    }

    private <T extends Activity> T open(Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so each open must match the
        // next activity start in order. Building from that same intent hands its extras to the
        // screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private PaymentCenterLogin openLogin() {
        // This listener receives the results of every flow a test drives from here, including
        // register and logout, as the later tests read logins and logouts after those flows.
        PaymentCenterInstance.startLogin(app, new PaymentCenterListener() {
            @Override
            public void onLoginResult(Bundle result) {
                logins.add(result);
            }

            @Override
            public void onLogoutResult(String result) {
                logouts.add(result);
            }
        });
        return open(PaymentCenterLogin.class);
    }

    private PaymentCenterLogin typeLogin(String name, String password) {
        // Each call opens a fresh login screen, so a test can repeat attempts without reusing a
        // screen that already reacted.
        PaymentCenterLogin login = openLogin();
        ((EditText) view(login, "et_login_user_name")).setText(name);
        ((EditText) view(login, "et_login_password")).setText(password);
        return login;
    }

    @Test
    public void logInWithDoneKeyReportsUserAndClosesScreens() throws Exception {
        PaymentCenterLogin login = typeLogin("player1", "abc123");
        ((EditText) view(login, "et_login_password")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForToast("登陆成功，帐号：player1");
        // The result Bundle carries login_state, uname and token.
        assertEquals("success", logins.get(0).getString("login_state"));
        assertEquals("player1", logins.get(0).getString("uname"));
        assertNotNull(logins.get(0).getString("token"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInFailuresShowTheirToasts() throws Exception {
        view(typeLogin("player1", "wrong1"), "btn_login_login").performClick();
        waitForToast("登录失败>>用户名或密码错误");
        assertEquals("failed", logins.get(0).getString("login_state"));

        view(typeLogin(" ", "abc123"), "btn_login_login").performClick();
        waitForToast("用户名不能为空");
        view(typeLogin("player1", ""), "btn_login_login").performClick();
        waitForToast("你忘了填写密码");

        // With the server stopped the request cannot connect, which gives the plain failure toast
        // with no server message.
        server.stop();
        view(typeLogin("player1", "abc123"), "btn_login_login").performClick();
        waitForToast("登录失败");
    }

    @Test
    public void oneClickRegisterReportsNewUser() throws Exception {
        PaymentCenterLogin login = openLogin();
        view(login, "btn_login_auto_regist").performClick();
        // The account name is made by the server, so it is read from the result before the
        // expected toast text can be built.
        waitFor(() -> !logins.isEmpty());
        String name = logins.get(0).getString("uname");
        waitForToast("一键注册成功，帐号：" + name);
        assertEquals("success", logins.get(0).getString("login_state"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void savedAccountPickedFromListFillsFields() throws Exception {
        // userList is static and the login screen's dropdown shows it, so it is set before the
        // screen opens.
        PaymentCenterLogin.userList = Arrays.asList(new LoginUser("1", "alice", "pwd1", "t", "s"),
                new LoginUser("2", "bob", "pwd2", "t", "s"));
        PaymentCenterLogin login = openLogin();
        view(login, "iv_login_arrow").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        // Row 1 is bob; clicking it copies his name and password into the fields and closes the
        // popup.
        list.getAdapter().getView(1, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bob", ((EditText) view(login, "et_login_user_name")).getText().toString());
        assertEquals("pwd2", ((EditText) view(login, "et_login_password")).getText().toString());
        assertFalse(popup.isShowing());
    }

    private PaymentCenterRegist typeRegist(String name, String password) {
        // Register is reached through the login screen's button, so each call opens a new login
        // and register pair and submits at once.
        view(openLogin(), "btn_login_regist").performClick();
        PaymentCenterRegist regist = open(PaymentCenterRegist.class);
        ((EditText) view(regist, "et_regist_user_name")).setText(name);
        ((EditText) view(regist, "et_regist_password")).setText(password);
        view(regist, "btn_regist_regist").performClick();
        return regist;
    }

    private Dialog bindPhone(String phone) throws InterruptedException {
        // Waits until the newest dialog holds the bind-phone submit button, which appears after a
        // successful registration.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id("btn_bindphone_submit")) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id("et_paycenter_bindphone_phone"))).setText(phone);
        dialog.findViewById(id("btn_bindphone_submit")).performClick();
        return dialog;
    }

    private int id(String name) {
        return ResourceHelper.getInstance().getResourceId(app, "id", name);
    }

    @Test
    public void registerThenBindPhoneReportsUserAndClosesScreens() throws Exception {
        PaymentCenterRegist regist = typeRegist("newplayer", "abc123");
        bindPhone("13800138000");
        // logins stays empty until binding succeeds, as registerFailuresShowTheirToasts checks, so
        // this wait ends only after the phone is bound.
        waitFor(() -> !logins.isEmpty());
        assertEquals("success", logins.get(0).getString("login_state"));
        assertEquals("newplayer", logins.get(0).getString("uname"));
        assertEquals("13800138000", server.phone("newplayer"));
        assertTrue(regist.isFinishing());
    }

    @Test
    public void registerFailuresShowTheirToasts() throws Exception {
        typeRegist("player1", "abc123");
        // player1 already exists from setUp, so the server refuses the name.
        waitForToast("注册失败>>用户名已存在");

        typeRegist("player2", "abc123");
        // 12345 has five digits, so the server refuses it; the dialog stays open and no login is
        // reported.
        Dialog dialog = bindPhone("12345");
        waitForToast("绑定失败>>手机号应为11位数字");
        assertTrue(dialog.isShowing());
        assertTrue(logins.isEmpty());
    }

    @Test
    public void registerInputRules() throws Exception {
        // Each row holds a name, a password and the expected toast. Eight CJK characters fail the
        // 3-15 byte rule, so such a character counts as more than one byte. abc12 has five
        // characters, one under the minimum, and abcdef has no digit.
        String[][] cases = {
                {"", "abc123", "用户名不能为空"},
                {"ab", "abc123", "用户名长度应为3-15个字节"},
                {"一二三四五六七八", "abc123", "用户名长度应为3-15个字节"},
                {"木蚂蚁abc", "abc123", "以木蚂蚁开头的用户名已被系统保留,请选用其它用户名"},
                {"player3", "", "你忘了填写密码"},
                {"player3", "abc12", "密码长度应为6-13位"},
                {"player3", "abcdef", "密码格式不对，必须包含小写字母和数字,不能包含中文"},
        };
        // Set before the screens open; the register title then reads the register label, a tab and
        // this name.
        PaymentConstants.MMY_APP_NAME = "游戏";
        PaymentCenterRegist regist = null;
        for (String[] c : cases) {
            regist = typeRegist(c[0], c[1]);
            waitForToast(c[2]);
        }
        // regist is the screen opened for the last row.
        assertEquals("注册\t游戏", ((TextView) view(regist, "tv_regist_title")).getText().toString());
        view(regist, "btn_regist_exit").performClick();
        assertTrue(regist.isFinishing());
    }

    @Test
    public void logOutFromUserCenterOpensLogin() throws Exception {
        // Logs player1 in directly, so the user center has a current user to show.
        AccountFactory.createFactory(app).login("player1", "abc123");
        // openLogin registers the listener that receives the logout result and consumes the login
        // intent, so the open call below sees the user center's intent.
        openLogin();
        PaymentCenterInstance.startUserCenter(app);
        PaymentCenter center = open(PaymentCenter.class);
        assertEquals("player1", ((TextView) view(center, "tv_pay_center_user_name")).getText().toString());
        view(center, "btn_pay_center_logout").performClick();
        waitForToast("注销成功");
        assertTrue(logouts.get(0).contains("\"loginOutCode\":\"success\""));
        // After logout the login screen is started again, the user center finishes and
        // NOW_LOGIN_USER becomes null.
        assertEquals(PaymentCenterLogin.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(center.isFinishing());
        assertNull(PaymentConstants.NOW_LOGIN_USER);
    }

    @Test
    public void logOutOfUnknownNameFails() throws Exception {
        // ghost is unknown to the server, so its loginout request fails.
        PaymentConstants.NOW_LOGIN_USER = new LoginUser("1", "ghost", "p", "t", "s");
        openLogin();
        PaymentCenterInstance.startUserCenter(app);
        view(open(PaymentCenter.class), "btn_pay_center_logout").performClick();
        waitForToast("注销失败");
        // The toast and the listener call are awaited separately, since seeing the toast does not
        // show that the listener has already run.
        waitFor(() -> !logouts.isEmpty());
        assertTrue(logouts.get(0).contains("\"loginOutCode\":\"failed\""));
    }
}
