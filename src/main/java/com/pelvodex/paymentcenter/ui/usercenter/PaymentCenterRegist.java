/*
 * Shows the account registration screen. It builds the views, colors them by the configured skin
 * index, checks the entered name and password, and sends all user feedback as numbered messages
 * with a Bundle through a RegistHandler. Network work runs on new threads: RegistTask reads
 * userName, password and accountDao from this activity, and BindPhoneTask is started from
 * startBindPhone. Both report back by calling sendToastMessage or sendBundleMessage. The screen
 * adds itself to the activity stack when created and removes itself on Back. It also builds the
 * phone-binding dialog, whose buttons call back into this activity through their listener objects.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.paymentcenter.business.dao.IAccountDao;
import com.pelvodex.paymentcenter.business.factory.AccountFactory;
import com.pelvodex.paymentcenter.util.ActivityStack;
import com.pelvodex.paymentcenter.util.Logger;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.ResourceHelper;
import com.pelvodex.paymentcenter.util.ScreenUtil;
import com.pelvodex.paymentcenter.util.ValidationUtil;
import com.pelvodex.paymentcenter.ui.util.view.LoadingDialog;

import java.io.UnsupportedEncodingException;

/**
 *
 * @ClassName: PaymentCenterRegist
 *
 */
public class PaymentCenterRegist extends Activity implements View.OnFocusChangeListener{

    Button exitButton;
    Button registButton;
    EditText userNameInput;
    EditText passwordInput;
    /**
     * These two fields are never assigned in this class. RegistTask reads both when it sends the
     * request, so they must be set before that task starts.
     */
    String userName;
    String password;
    /**
     * Created in initServices. RegistTask calls regist on it from its worker thread.
     */
    IAccountDao accountDao = null;
    /**
     * Created in initServices before any view is wired, so every sendToastMessage or
     * sendBundleMessage call, including those fired by focus changes, has a handler to post to.
     */
    RegistHandler registHandler = null;
    /**
     * Null until startBindPhone creates it.
     */
    LoadingDialog loadingDialog = null;

    private TextView titleText = null;
    private RelativeLayout titleBar = null;
    private TextView welcomeText;
    private LinearLayout welcomeDivider = null;
    private LinearLayout titleDivider = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getResourceId("layout", "paycenter_activity_pay_center_regist"));
        // initServices runs before initViews, so the handler exists before any listener can post a
        // message.
        initServices();
        initViews();
        // This step reads titleText, so it must follow initViews.
        showAppNameTitle();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // After the screen is removed from the stack, super.onKeyDown still runs, so the
                // default Back handling also takes place.
                exitActivity();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private int getResourceId(String resType, String resName) {
        // All layout, id, color and style lookups in this class go through this helper by type and
        // name string, so each name used must exist in the app's resources.
        return ResourceHelper.getInstance().getResourceId(this, resType, resName);
    }

    /**
     * @Title: showAppNameTitle
     */
    private void showAppNameTitle() {
        // A null or blank app name leaves the title as the layout set it.
        if (PaymentConstants.MMY_APP_NAME != null
                && PaymentConstants.MMY_APP_NAME.trim().length() > 0) {
            // The title is the registration label, a tab character, then the app name.
            titleText.setText("注册" + "\t" + PaymentConstants.MMY_APP_NAME);
        }
    }

    /**
     * @Title: sendBundleMessage
     */
    void sendBundleMessage(int messageCode, Bundle data) {
        Message msg = Message.obtain();
        // The handler chooses what to do by this code. For code 102, RegistTask puts uid,
        // username, token and session in the Bundle.
        msg.what = messageCode;
        msg.setData(data);
        registHandler.sendMessage(msg);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnFocusChangeListener#onFocusChange(android.view.View,
     * boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the name field is checked here, and only when it loses focus, so a problem shows as
        // soon as the user leaves the field. validateInput runs the same rules again before
        // registering.
        if (v == userNameInput) {
            if (!hasFocus) {
                String username = userNameInput.getText().toString().trim();
                byte[] bf = null;
                try {
                    // Length is counted in GBK bytes, not characters, and a Chinese character
                    // takes 2 bytes. A two-character Chinese name is 4 bytes and passes the 3 to
                    // 15 limit, while the Latin name ab is 2 bytes and fails.
                    bf = username.getBytes("GBK");
                } catch (Exception e) {
                    Logger.getInstance().logException("PaymentCenterRegist",e);
                }

                if (bf.length == 0) {
                    sendToastMessage(101, "用户名不能为空");
                } else if (bf.length < 3 || bf.length > 15) {
                    sendToastMessage(101, "用户名长度应为3-15个字节");
                } else if (username.indexOf("木蚂蚁") == 0) {
                    sendToastMessage(101, "以木蚂蚁开头的用户名已被系统保留,请选用其它用户名");
                }

            }
        }
    }

    /**
     * @Title: initServices
     */
    private void initServices() {
        // The account service is built with this activity as its context.
        accountDao = AccountFactory.createFactory(this);
        registHandler = new RegistHandler(this);
        // Pairs with exitActivity, which removes this screen from the stack again.
        ActivityStack.getInstance().addActivity(this);
    }

    /**
     * @Title: initViews
     */
    private void initViews() {
        // Every view found here is used right away without a null check, so each id must exist in
        // the layout set in onCreate.
        exitButton = this.findViewById(getResourceId("id", "btn_regist_exit"));
        registButton = this.findViewById(getResourceId("id", "btn_regist_regist"));
        userNameInput = this.findViewById(getResourceId("id", "et_regist_user_name"));
        passwordInput = this.findViewById(getResourceId("id", "et_regist_password"));
        welcomeText = this.findViewById(getResourceId("id", "tv_regist_welcome"));

        titleDivider = this.findViewById(getResourceId("id", "la_regist_divider_title"));
        welcomeDivider = this.findViewById(getResourceId("id", "la_regist_divider_welcome"));
        titleBar = this.findViewById(getResourceId("id", "ra_regist_title"));
        titleText = this.findViewById(getResourceId("id", "tv_regist_title"));


        //根据皮肤显示不同颜色
        switch (PaymentConstants.MMY_USERCENTER_SKIN_INDEX) {

            // Indexes 0 to 5 choose the green, blue, red, orange, coffee and black color sets.
            // Each set has four shades, applied in order to the welcome text, the welcome divider,
            // the title bar and the title divider.
            case 0:
                welcomeText.setBackgroundResource(getResourceId("color", "paycenter_skin_green_1"));
                welcomeDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_green_2"));
                titleBar.setBackgroundResource(getResourceId("color", "paycenter_skin_green_3"));
                titleDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_green_4"));
                break;
            case 1:
                welcomeText.setBackgroundResource(getResourceId("color", "paycenter_skin_blue_1"));
                welcomeDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_blue_2"));
                titleBar.setBackgroundResource(getResourceId("color", "paycenter_skin_blue_3"));
                titleDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_blue_4"));
                break;
            case 2:
                welcomeText.setBackgroundResource(getResourceId("color", "paycenter_skin_red_1"));
                welcomeDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_red_2"));
                titleBar.setBackgroundResource(getResourceId("color", "paycenter_skin_red_3"));
                titleDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_red_4"));
                break;
            case 3:
                welcomeText.setBackgroundResource(getResourceId("color", "paycenter_skin_orange_1"));
                welcomeDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_orange_2"));
                titleBar.setBackgroundResource(getResourceId("color", "paycenter_skin_orange_3"));
                titleDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_orange_4"));
                break;
            case 4:
                welcomeText.setBackgroundResource(getResourceId("color", "paycenter_skin_coffee_1"));
                welcomeDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_coffee_2"));
                titleBar.setBackgroundResource(getResourceId("color", "paycenter_skin_coffee_3"));
                titleDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_coffee_4"));
                break;
            case 5:
                welcomeText.setBackgroundResource(getResourceId("color", "paycenter_skin_black_1"));
                welcomeDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_black_2"));
                titleBar.setBackgroundResource(getResourceId("color", "paycenter_skin_black_3"));
                titleDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_black_4"));
                break;
            default:
                // Any other index, including a negative one, falls back to the blue set, the same
                // as index 1.
                welcomeText.setBackgroundResource(getResourceId("color", "paycenter_skin_blue_1"));
                welcomeDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_blue_2"));
                titleBar.setBackgroundResource(getResourceId("color", "paycenter_skin_blue_3"));
                titleDivider.setBackgroundResource(getResourceId("color", "paycenter_skin_blue_4"));
        }
        // Each button gets its own ButtonClickListener holding this activity.
        exitButton.setOnClickListener(new ButtonClickListener(this));
        registButton.setOnClickListener(new ButtonClickListener(this));
        userNameInput.setOnFocusChangeListener(this);
        // The keyboard action on the password field is handled by PasswordEditorActionListener,
        // not by this class.
        passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
    }

    /**
     * 验证注册输入信息的合法性
     *
     * @return boolean
     * @Title: validateInput
     */
    final boolean validateInput() throws UnsupportedEncodingException {

        // Both values are trimmed, so leading or trailing spaces never count toward a length
        // limit. The results are local variables and do not fill the fields of the same names.
        String password = passwordInput.getText().toString().trim();
        String userName = userNameInput.getText().toString().trim();
        // The name rules repeat onFocusChange: not empty, 3 to 15 GBK bytes, and not starting with
        // the reserved prefix. For example, ab is 2 bytes and fails, while abc is 3 bytes and
        // passes the length check.
        if (userName.getBytes("GBK").length == 0) {
            sendToastMessage(101, "用户名不能为空");
        } else if (userName.getBytes("GBK").length < 3 || userName.getBytes("GBK").length > 15) {
            sendToastMessage(101, "用户名长度应为3-15个字节");
        } else if (userName.indexOf("木蚂蚁") == 0) {
            sendToastMessage(101, "以木蚂蚁开头的用户名已被系统保留,请选用其它用户名");
        } else if (password.length() == 0) {
            sendToastMessage(101, "你忘了填写密码");
        } else if (password.length() < 6) {
            sendToastMessage(101, "密码长度应为6-13位");
        } else if (!ValidationUtil.getInstance().isValidPassword(password)) {
            sendToastMessage(101, "密码格式不对，必须包含小写字母和数字,不能包含中文");
        } else {

            // Each failed rule posts one toast on code 101 and returns false. True means every
            // rule passed. An unsupported GBK charset makes the method throw instead.
            return true;
        }
        return false;
    }

    private void exitActivity() {
        // Only removes this screen from the stack; onKeyDown lets the default Back handling run
        // afterwards.
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * @param message
     * @Title: sendToastMessage
     */
    void sendToastMessage(int messageCode, String message) {
        Bundle data = new Bundle();
        // The text goes under the toast key. Posting through the handler lets worker threads such
        // as RegistTask call this method.
        data.putString("toast", message);
        Message msg = Message.obtain();
        msg.what = messageCode;
        msg.setData(data);
        registHandler.sendMessage(msg);
    }

    /**
     * 开始绑定手机号
     *
     * @Title: startBindPhone
     */
    final void startBindPhone(Context context, Bundle userInfo, Dialog parentDialog, EditText etPhone) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在绑定。。");
        // BindPhoneTask receives this activity, the phone field, the user info Bundle, the context
        // and the dialog that launched it, and runs on a new thread.
        BindPhoneTask task = new BindPhoneTask(this, etPhone, userInfo, context, parentDialog);
        new Thread(task).start();
    }

    public void showBindPhoneDialog(final Context context, final Bundle userInfo) {
        // A null context does nothing: no dialog is built or shown.
        if (context != null) {
            final Dialog dialog = new Dialog(context, ResourceHelper
                    .getInstance().getResourceId(context, "style", "paycenter_dialogstyle"));
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ResourceHelper resourceHelper = ResourceHelper.getInstance();
            LinearLayout bindPhoneDialog = (LinearLayout) inflater.inflate(resourceHelper.getResourceId(context, "layout", "paycenter_dialog_bindphone"), null);
            LinearLayout bindphoneLayout = bindPhoneDialog
                    .findViewById(resourceHelper.getResourceId(context, "id", "la_bindphone"));
            Button btSubmit = bindphoneLayout.findViewById(resourceHelper.getResourceId(context, "id", "btn_bindphone_submit"));
            Button btCancel = bindphoneLayout.findViewById(resourceHelper.getResourceId(context, "id", "btn_bindphone_cancel"));
            final EditText etPhone = bindphoneLayout
                    .findViewById(resourceHelper.getResourceId(context, "id", "et_paycenter_bindphone_phone"));
            // Both listeners receive this activity, the user info and the dialog. The submit
            // listener also gets the phone field and the context.
            btCancel.setOnClickListener(new CancelClickListener(this, userInfo, dialog));
            btSubmit.setOnClickListener(new SubmitClickListener(this, context, userInfo, dialog, etPhone));
            // The screen size is read here so the window can be sized from it below.
            int height = ScreenUtil.getInstance().getScreenHeight(context);
            int width = ScreenUtil.getInstance().getScreenWidth(context);
            dialog.setContentView(bindPhoneDialog);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // The numbers are taken from the full screen size. On an 800 x 480 screen, y = 0,
            // width = 384 and height = 640.
            lp.y = 0; // 新位置Y坐标
            lp.width = (int) (width * 0.8); // 宽度
            lp.height = (int) (height * 0.8); // 高度
            dialogWindow.setAttributes(lp);
            // Touches outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }


}
