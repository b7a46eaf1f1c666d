/*
 * Login screen: it finds its views by resource name through ResourceHelper, wires one
 * LoginClickListener to the buttons and the arrow, and pre-fills the current account if there is
 * one. Worker threads and the account list reach the screen through loginHandler: toast texts go
 * under the toast key, 109 is sent after pre-filling, 110 when the list is to open and 111 with
 * the picked account. The static userList holds the saved accounts read by LoginClickListener.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelvodex.paymentcenter.entity.LoginUser;
import com.pelvodex.paymentcenter.ui.util.UserNameAdapter;
import com.pelvodex.paymentcenter.ui.util.view.LoadingDialog;
import com.pelvodex.paymentcenter.util.ActivityStack;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.ResourceHelper;

import java.util.List;

/**
 * @ClassName: PaymentCenterLogin
 *
 */
public class PaymentCenterLogin extends Activity {

    /** 已保存的帐号，由UserLoadTask设置 */
    public static List<LoginUser> userList;

    /**
     * userName and password hold the values being submitted; password can come from NOW_LOGIN_USER
     * without ever appearing in passwordInput.
     */
    String userName;
    String password;
    String autoRegistName;
    EditText userNameInput;
    EditText passwordInput;
    Button loginButton;
    Button autoRegistButton;
    Button registButton;
    ImageView dropDownArrow;
    LoadingDialog loadingDialog = null;
    // 帐号下拉列表是否打开
    boolean userListShown = false;
    PopupWindow userPopupWindow;
    ListView userListView;
    UserNameAdapter userNameAdapter;
    public LoginHandler loginHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResourceId("layout", "paycenter_activity_pay_center_login"));
        // Built here, on the UI thread, so its messages are handled on the main looper.
        loginHandler = new LoginHandler(this);
        ActivityStack.getInstance().addActivity(this);
        initViews();
        // initViews must run before showNowLoginUser, which writes into userNameInput, and
        // loginHandler must exist before either.
        showNowLoginUser();
    }

    int getResourceId(String resType, String resName) {
        return ResourceHelper.getInstance().getResourceId(this, resType, resName);
    }

    private void initViews() {
        userNameInput = findViewById(getResourceId("id", "et_login_user_name"));
        passwordInput = findViewById(getResourceId("id", "et_login_password"));
        dropDownArrow = findViewById(getResourceId("id", "iv_login_arrow"));
        loginButton = findViewById(getResourceId("id", "btn_login_login"));
        autoRegistButton = findViewById(getResourceId("id", "btn_login_auto_regist"));
        registButton = findViewById(getResourceId("id", "btn_login_regist"));
        userListView = new ListView(this);
        // The popup holds a ListView made in code, not from the layout; LoginClickListener
        // dismisses it, and message 110 is sent to open it.
        userPopupWindow = new PopupWindow(userListView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LoginClickListener clickListener = new LoginClickListener(this);
        loginButton.setOnClickListener(clickListener);
        autoRegistButton.setOnClickListener(clickListener);
        registButton.setOnClickListener(clickListener);
        dropDownArrow.setOnClickListener(clickListener);
        // The login button calls this same listener, so the done key and the button run one login
        // path.
        passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
    }

    private void showNowLoginUser() {
        LoginUser user = PaymentConstants.NOW_LOGIN_USER;
        if (user != null) {
            userNameInput.setText(user.getUsername());
            // The saved password is kept in the password member instead of being shown in
            // passwordInput.
            password = user.getPassword();
            // Message 109 is sent only when an account was pre-filled.
            loginHandler.sendEmptyMessage(109);
        }
    }

    /**
     * @Title: validateInput
     */
    boolean validateInput() {
        // userName and password must be set before the call, or trim throws NullPointerException;
        // the name is checked first, so when both are empty only the name message is queued, with
        // code 101, and false is returned.
        if (userName.trim().length() == 0) {
            sendToastMessage(101, "用户名不能为空");
        } else if (password.trim().length() == 0) {
            sendToastMessage(101, "你忘了填写密码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * @Title: sendToastMessage
     */
    void sendToastMessage(int messageCode, String message) {
        // The text goes under the toast key; loginHandler is created first in onCreate, before any
        // listener can call this.
        Bundle data = new Bundle();
        data.putString("toast", message);
        Message msg = Message.obtain();
        msg.what = messageCode;
        msg.setData(data);
        loginHandler.sendMessage(msg);
    }
}
