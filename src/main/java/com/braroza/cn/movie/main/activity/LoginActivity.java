/*
 * Runs the login screen. It offers two local modes chosen by phoneLoginMode: number or email with
 * a password, and number with an SMS code. It also offers three third-party routes: WeChat and
 * Weibo through ShareSDK, and QQ through the Tencent SDK. ShareSDK callbacks are forwarded to a
 * Handler as messages, while QQ results arrive through onActivityResult and listener objects.
 * Registration and password recovery are started for a result; a RESULT_OK from either is copied
 * into resultCode and returned to this activity's caller through the overridden finish.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.bean.CgvUserInfo;
import com.braroza.cn.movie.common.view.ConfirmDialog;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.HashUtil;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
    * 登录页面
     */
public class LoginActivity extends BaseActivity implements TextWatcher, PlatformActionListener {

    CgvUserInfo userInfo;
    EditText phoneInput, registerPhoneInput, pwdInput, checkCodeInput;
    private Button pwdLoginButton, codeLoginButton, clearPwdButton, clearPhoneButton;
    Button codeButton;
    /**
     * Counts down 60 seconds in 1-second ticks and is cancelled in onDestroy.
     */
    CodeCountDownTimer countDownTimer;
    /**
     * Keyed by mobile number; getRegisterCode2 reads the last code-send time from it.
     */
    SharedPreferences preferences;
    private String loginPhone, loginPwd, loginCheckCode;
    RadioGroup loginTypeGroup;
    RadioButton phoneRadio, emailRadio;
    Context context;
    RelativeLayout phoneLayout;
    LinearLayout codeLayout;
    /**
     * 是否是手机号密码登录模式
     */
    boolean phoneLoginMode = true;
    /**
     * Shared by every request in this activity so onDestroy can cancel them all by context.
     */
    private AsyncHttpClient httpClient;

    //第三方登录
    private SsoHandler ssoHandler;
    private Tencent tencent;
    private UserInfo qqUserInfo;
    String openId, logoUrl, nickName;
    int state = 0;

    /**
     * Request code for RegisterActivity; requestCodeBase below is the one for ForgetActivity.
     * onActivityResult tells the two apart with these values.
     */
    private int registerRequestCode = 1;
    private final int requestCodeBase = 2;
    ConfirmDialog loginDialog;
    Button dialogSubmitButton;
    /**
     * Starts true and is cleared in onCreate when the launching intent carries login_flag
     * "free_login". initViews then selects the email radio button.
     */
    private boolean defaultPhoneLogin = true;
    private Handler handler;

    /**
     * Posts the openId, logoUrl and nickName fields, which must be filled before this call.
     * openType tells the server which platform they came from.
     */
    void loginFromThirdParty(int openType) {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("OPEN_ID", openId);
        params.put("OPEN_TYPE", openType);
        params.put("LOGO_URL", logoUrl);
        try{
            // UTF-8 is always available, so the catch is not expected to run; if it did, NICK_NAME
            // would be left out of the request.
            params.put("NICK_NAME", URLEncoder.encode(nickName, "utf-8"));
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        CommonUtils.postRequest(httpClient,this, "https://service.cinema.example/app/member/loginFromThridParty.fo", params, new ThirdPartyLoginHandler(this));

    }

    /**
     * 新浪微博、微信登录
     *
     * @param platform
     */
    private void loginWithPlatform(Platform platform) {
        // Registers this activity for the result, then requests the user's profile. The answer
        // comes back through onComplete, onError or onCancel with ACTION_USER_INFOR.
        platform.setPlatformActionListener(this);
        platform.SSOSetting(true);
        platform.showUser(null);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Logger.info("", "onCancel");
        // Only the user-info action is forwarded, as message 2; other actions are just logged.
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Logger.info("onComplete", "onComplete : "+ hashMap.toString());
        // The platform name and the returned map travel together in msg.obj as a two-element
        // Object array for message 4.
        if (i == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = new Object[] {platform.getName(), hashMap};
            handler.sendMessage(msg);

        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Profile-request failures are forwarded as message 3, and every error's stack trace is
        // printed.
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(3);
        }

        throwable.printStackTrace();

    }

    /**
     * 向服务器发送短信验证码，进行手机号短信快速点登录
     *
     * @param type   短信验证码用途
     * @param mobile 手机号码
     */
    final void sendCode(String type, String mobile) {
        // The type is passed through to SendCodeResponseHandler2 together with the number;
        // getRegisterCode2 uses type "1".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("TYPE", type);
        params.put("MOBILE_NO", mobile);
        CommonUtils.postRequest(httpClient, this, "https://service.cinema.example/app/member/sendidentifycode.fo", params, new SendCodeResponseHandler2(this, mobile, type));
    }

    final void loginWithPhone(String phoneNo, String pwd, String checkCode) {
        long time = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<String, Object>();
        // Any "@" sends the identifier as EMAIL instead of MOBILE_NO, so one input serves both.
        if (phoneNo.contains("@")) {
            params.put("EMAIL", phoneNo);
        } else {
            params.put("MOBILE_NO", phoneNo);
        }

        // Password mode sends two hashes of the password and no code; code mode sends only
        // CHECK_MSG, and the pwd argument goes unused in the request.
        if (phoneLoginMode) {
            params.put("PWD", HashUtil.sha256Hex(pwd));
            params.put("MPWD", HashUtil.hexDigest(pwd).toUpperCase());
        } else {
            params.put("CHECK_MSG", checkCode);
        }
        // The time taken before posting goes to the handler with the number and the plain
        // password.
        CommonUtils.postRequest(httpClient, this, "https://service.cinema.example/app/member/login.fo", params, new LoginResponseHandler(this,phoneNo, pwd,time));
    }

    final void bindEmail(String email, String pwd, String phone, String checkMsg) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("EMAIL", email);
        // Only the SHA-256 hex is sent here, without the MPWD form that login uses.
        params.put("PWD", HashUtil.sha256Hex(pwd));
        params.put("MOBILE_NO", phone);
        params.put("CHECK_MSG", checkMsg);
        CommonUtils.postRequest(httpClient, this, "https://service.cinema.example/app/member/bindingEmail.fo", params, new BindEmailResponseHandler(this,phone,pwd));
    }

    /**
     * QQ登录，自定义的回调接口
     */
    IUiListener qqLoginListener = new LoginJsonCallback(this, this);

    final void fetchQqUserInfo() {
        // Does nothing unless a Tencent instance exists with a valid session.
        if (tencent != null && tencent.isSessionValid()) {
            QqLoginListener userInfoListener = new QqLoginListener(this);
            qqUserInfo = new UserInfo(this, tencent.getQQToken());
            qqUserInfo.getUserInfo(userInfoListener);
            qqUserInfo.getOpenId(new QqLoginListener2(this));
            // The three identity fields are cleared after both requests are issued, so values from
            // an earlier attempt do not remain at this point.
            nickName = "";
            logoUrl = "";
            openId = "";

        }
    }

    final void showLoginDialog() {
        // A dialog is built only when none exists or the last one is no longer showing, so
        // repeated calls cannot stack dialogs.
        if (loginDialog == null || !loginDialog.isShowing()) {

            loginDialog = new ConfirmDialog(LoginActivity.this, R.style.alert_dialog);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.bind_account_layout, null);
            EditText phoneNo, checkCodeInput;
            phoneNo = (EditText) view.findViewById(R.id.bind_phone);
            TextView title = (TextView) view.findViewById(R.id.head_title);
            title.setText(R.string.bing_account_title);
            ((EditText) view.findViewById(R.id.login_pwd)).setVisibility(View.GONE);
            checkCodeInput = (EditText) view.findViewById(R.id.identify);
            // Stored in a field and replaced on every rebuild, so it always refers to the current
            // dialog's get-code button.
            dialogSubmitButton = (Button) view.findViewById(R.id.getidentify);

            loginDialog.setContentWithLeftText(view, "确定");
            loginDialog.setLeftClickListener(new LoginClickListener(this, phoneNo, checkCodeInput));

            phoneNo.addTextChangedListener(new PhoneTextWatcher(this));
            dialogSubmitButton.setOnClickListener(new LoginButtonClickListener(this, phoneNo));

            loginDialog.setCanceledOnTouchOutside(true);
            loginDialog.show();
        }

    }

    public void saveQqToken(JSONObject token) {
        try {
            // This local openId shadows the field, so the field is not changed here.
            String accessToken, expiresIn, openId;
            accessToken = token.getString("access_token");
            expiresIn = token.getString("expires_in");
            openId = token.getString("openid");
            // The token is applied only when all three values are non-empty. A missing key makes
            // getString throw, and the empty catch below then drops the whole update.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openId)) {
                tencent.setAccessToken(accessToken, expiresIn);
                tencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        dismissDialogs();
        // Cancels this activity's requests, interrupting running ones, so no response handler runs
        // after destruction.
        httpClient.cancelRequests(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 10100, a result of 10101 passes the data to the Tencent SDK with
        // qqLoginListener. ssoHandler, when set, gets the callback whatever the result.
        if (requestCode == 10100) {
            if (resultCode == 10101)
                Tencent.handleResultData(data, qqLoginListener);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }

        } else if (requestCode == registerRequestCode) {
            // Only RESULT_OK closes this screen. That value is stored first so finish() hands it
            // to this activity's caller; other results leave login open.
            if (resultCode == RESULT_OK) {
                this.resultCode = RESULT_OK;
                this.finish();
            }

        } else if (requestCode == requestCodeBase) {
            if (resultCode == RESULT_OK) {
                this.resultCode = RESULT_OK;
                this.finish();
            }
        }
    }

    @Override
    public void finish() {
        // Every finish, including back presses that reach it, reports the stored resultCode with
        // the original intent; resultCode stays 0 (RESULT_CANCELED) until a child returns
        // RESULT_OK.
        setResult(resultCode, this.getIntent());
        super.finish();
    }

    public void weixinClick(View v) {
        DialogHelper.showToastRes(LoginActivity.this, R.string.login_prompt3);
        loginWithPlatform(ShareSDK.getPlatform(Wechat.NAME));
    }

    public void sinaClick(View v) {

        DialogHelper.showToastRes(this, R.string.login_prompt3);
        loginWithPlatform(ShareSDK.getPlatform(SinaWeibo.NAME));

    }

    public void qqClick(View v) {
        DialogHelper.showToastRes(LoginActivity.this, R.string.login_prompt3);
        // The Tencent instance is created on the first QQ click and then reused; "all" is the
        // permission scope requested.
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        tencent.login(this, "all", qqLoginListener);
    }

    public void fastRegister(View v) {
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        Intent intent = getIntent();
        // Forwards the incoming extras, such as login_flag, so the started screen sees the same
        // launch data.
        if (intent != null && intent.getExtras() != null) {
            registerIntent.putExtras(intent.getExtras());
        }
        this.startActivityForResult(registerIntent, registerRequestCode);
    }

    public void forgetPwClick(View v) {
        Intent forgetIntent = new Intent(this, ForgetActivity.class);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            forgetIntent.putExtras(intent.getExtras());
        }
        this.startActivityForResult(forgetIntent, requestCodeBase);
    }

    public void clearPhone(View v) {
        // Setting the text fires afterTextChanged, which hides the clear button again; clearPwd
        // behaves the same way.
        phoneInput.setText("");
    }

    public void clearPwd(View v) {
        pwdInput.setText("");
    }

    public void loginClick(View view) {
        showProgress();
        // The mode picks which number field to read. Both password and code are always read, and
        // loginWithPhone ignores the one the mode doesn't use.
        if(phoneLoginMode){
            loginPhone = phoneInput.getText().toString();
        }else{
            loginPhone =registerPhoneInput.getText().toString();
        }
        loginPwd = pwdInput.getText().toString();
        loginCheckCode = checkCodeInput.getText().toString();
        loginWithPhone(loginPhone, loginPwd, loginCheckCode);

    }


    @Override
    protected void initViews() {
        TextView title = (TextView) findViewById(R.id.head_title);
        title.setText("登录");
        phoneInput = (EditText) findViewById(R.id.phoneNo);
        registerPhoneInput = (EditText) findViewById(R.id.register_phoneNo);
        pwdInput = (EditText) findViewById(R.id.login_pwd);
        checkCodeInput = (EditText) findViewById(R.id.identify);
        pwdLoginButton = (Button) findViewById(R.id.pwd_login_btn);
        codeLoginButton = (Button) findViewById(R.id.loginBtn);
        clearPwdButton = (Button) findViewById(R.id.clear_pwd);
        clearPhoneButton = (Button) findViewById(R.id.clear_account);
        loginTypeGroup = (RadioGroup) findViewById(R.id.radiogroup);
        phoneRadio = (RadioButton) findViewById(R.id.radio_phone);
        emailRadio = (RadioButton) findViewById(R.id.radio_email);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_login_phone);
        codeLayout = (LinearLayout) findViewById(R.id.layout_register_phone);
        codeButton = (Button) findViewById(R.id.getidentify);
        // The listener is attached before the check below, so the switch to email mode goes
        // through the normal change handling.
        loginTypeGroup.setOnCheckedChangeListener(new LoginTypeChangeListener(this));

        if (!defaultPhoneLogin) {
            loginTypeGroup.check(R.id.radio_email);

        }
        // The activity watches all four inputs, so any edit re-evaluates every button.
        registerPhoneInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        checkCodeInput.addTextChangedListener(this);
        pwdInput.addTextChangedListener(this);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        preferences = AppStateManager.getInstance().getPreferences(this);
        countDownTimer = new CodeCountDownTimer(this, 60 * 1000, 1000);
        httpClient = new AsyncHttpClient();
        // ShareSDK is initialized here, before any platform click can call ShareSDK.getPlatform.
        ShareSDK.initSDK(context);
        handler = new LoginHandler(this);
        Intent intent = getIntent();
        // defaultPhoneLogin must be settled before initViews, which reads it once.
        if (intent != null && intent.hasExtra("login_flag")) {
            String type = intent.getStringExtra("login_flag");
            if ("free_login".equals(type)) {
                defaultPhoneLogin = false;
            }
        }
        initViews();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable edit) {
        // Each clear button appears only while its field has text.
        if (CommonUtils.isEmpty(pwdInput.getText().toString())) {
            clearPwdButton.setVisibility(View.GONE);
        } else {
            clearPwdButton.setVisibility(View.VISIBLE);
        }
        if (CommonUtils.isEmpty(phoneInput.getText().toString())) {
            clearPhoneButton.setVisibility(View.GONE);
        } else {
            clearPhoneButton.setVisibility(View.VISIBLE);
        }
        // Password login needs non-empty number and password; no format check is made here.
        if (CommonUtils.isNotEmpty(phoneInput.getText().toString()) && CommonUtils.isNotEmpty(pwdInput.getText().toString())) {
            pwdLoginButton.setClickable(true);
            pwdLoginButton.setBackgroundResource(R.drawable.common_button_bg);
        } else {
            pwdLoginButton.setClickable(false);
            pwdLoginButton.setBackgroundResource(R.drawable.grey_button_bg_);
        }
        if (CommonUtils.isNotEmpty(registerPhoneInput.getText().toString()) && CommonUtils.isNotEmpty(checkCodeInput.getText().toString())) {
            codeLoginButton.setClickable(true);
            codeLoginButton.setBackgroundResource(R.drawable.common_button_bg);
        } else {
            codeLoginButton.setClickable(false);
            codeLoginButton.setBackgroundResource(R.drawable.grey_button_bg_);
        }
        // The get-code button follows the code-mode number field and comes back only while
        // codeButtonEnabled is true.
        if (CommonUtils.isMobileNumber(registerPhoneInput.getText().toString())) {
            if (codeButtonEnabled) {
                codeButton.setBackgroundResource(R.drawable.bg_ver_btn);
                codeButton.setClickable(true);
            }
        } else {
            codeButton.setBackgroundResource(R.drawable.bg_send_verification_unenable);
            codeButton.setClickable(false);

        }

    }

    /**
     * When false, a valid number in afterTextChanged does not make the get-code button clickable
     * again.
     */
    boolean codeButtonEnabled = true;

    public void getRegisterCode2(View view) {
        showProgress();
        String phone = registerPhoneInput.getText().toString();
        if (CommonUtils.isMobileNumber(phone)) {
            // Example: a recorded send 30,000 ms ago is refused with a toast, and one 90,000 ms
            // ago sends again. No record sends at once, and a time that fails to parse sends
            // nothing.
            String lastSendCodeTime = preferences.getString(phone, "");

            if (CommonUtils.isEmpty(lastSendCodeTime)) {
                sendCode("1", phone);
            } else {
                Date lastSendCodeDate = CommonUtils.parseDate("yyyyMMdd HHmmss", lastSendCodeTime);
                if (lastSendCodeDate != null) {
                    long interval = new Date().getTime() - lastSendCodeDate.getTime();
                    // 距上次发送不足60秒时不再发送
                    if (interval > 0 && interval < 60 * 1000) {
                        dismissProgress();
                        DialogHelper.showToastRes(this, R.string.get_ver_too_often);
                    } else {
                        sendCode("1", phone);
                    }
                }
            }

        } else {
            // Removes the progress shown at the start when the number is not a valid mobile
            // number.
            dismissProgress();
        }
    }

    /**
     * 登录方式,点击X关闭弹框
     *
     * @param v
     */
    public void onCloseClick(View v) {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Stays 0 unless onActivityResult stores RESULT_OK from the register or forget screen;
     * finish() always reports this value.
     */
    int resultCode = 0;
    boolean hasResult = false;
}
