/*
 * Handles phone-number registration: mobile, verification code, password, confirmation and an
 * agreement checkbox. Each edit of the four fields re-runs afterTextChanged, which enables or
 * disables the send-code and register buttons from the current contents, the agreed flag and
 * sendCodeEnabled. getRegisterCode throttles code requests using a per-number timestamp read from
 * shared preferences. registerClick validates the input and posts the registration with the
 * password hashed. Its handler receives the mobile and plain password, and login is exposed for
 * the follow-up sign-in. onDestroy cancels the countdown timer and all requests started by this
 * activity.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.base.BaseActivity;
import com.braroza.cn.movie.common.view.XEditText;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.HashUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private TextView agreementText;
    private CheckBox agreeCheck;
    XEditText pwdEdit;
    Button registerButton;
    EditText confirmPwdEdit;
    EditText mobileEdit;
    EditText verifyCodeEdit;
    Button sendCodeButton;
    SharedPreferences prefs;
    /**
     * Sixty-second countdown ticking every second, created in onCreate and cancelled and cleared
     * in onDestroy.
     */
    VerifyCodeTimer countDownTimer;
    /**
     * Starts true; afterTextChanged and registerClick read it to gate registration.
     */
    boolean agreed = true;
    private Context context;
    /**
     * When false, a valid mobile number does not re-enable the send-code button, but an invalid
     * one still disables it.
     */
    boolean sendCodeEnabled = true;

    private AsyncHttpClient httpClient;

    /**
     * TYPE "1" plus the mobile number; the number is also handed to RegisterResponseHandler.
     */
    private void sendVerifyCode(String mobile) {
        Map<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("TYPE", "1");
        reqMap.put("MOBILE_NO", mobile);

        CommonUtils.postRequest(httpClient, this, "https://app.cinema.example/app/member/sendidentifycode.fo", reqMap,
                new RegisterResponseHandler(this, mobile));
    }

    /**
     * The password is sent twice: as SHA-256 hex under PWD and as the hexDigest result upper-cased
     * under MPWD. The plain password and mobile go to LoginAfterRegisterHandler.
     */
    final void login(String mobile, String pwd) {
        Map<String, Object> reqData = new HashMap<String, Object>();
        reqData.put("MOBILE_NO", mobile);
        reqData.put("PWD", HashUtil.sha256Hex(pwd));
        reqData.put("MPWD", HashUtil.hexDigest(pwd).toUpperCase());

        CommonUtils.postRequest(httpClient, this, "https://app.cinema.example/app/member/login.fo", reqData,
                new LoginAfterRegisterHandler(this, pwd, mobile));

    }

    /**
     * Hides the keyboard before posting. The verification code goes as CHECK_MSG and the password
     * only as its SHA-256 hex.
     */
    private void register(String mobile, String pwd, String code) {
        hideSoftInput();
        Map<String, Object> reqData = new HashMap<String, Object>();
        reqData.put("CHECK_MSG", code);
        reqData.put("MOBILE_NO", mobile);
        reqData.put("PWD", HashUtil.sha256Hex(pwd));

        CommonUtils.postRequest(httpClient, this, "https://app.cinema.example/app/member/register.fo", reqData,
                new RegisterLoginResponseHandler(this, mobile, pwd));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A valid mobile number is required before either button can be enabled. Register also
        // needs all four fields non-empty and agreed true, so clearing any field or unticking
        // agreement disables it again.
        if (CommonUtils.isMobileNumber(mobileEdit.getText().toString())) {
            if (sendCodeEnabled) {
                sendCodeButton.setBackgroundResource(R.drawable.verify_bg_selector);
                sendCodeButton.setClickable(true);
            }
            if (CommonUtils.isNotEmpty(mobileEdit.getText().toString())
                    && CommonUtils.isNotEmpty(verifyCodeEdit.getText().toString())
                    && CommonUtils.isNotEmpty(pwdEdit.getText().toString())
                    && CommonUtils.isNotEmpty(confirmPwdEdit.getText().toString())) {
                if (agreed) {
                    registerButton.setClickable(true);
                    registerButton.setBackgroundResource(R.drawable.register_bg_selector);
                } else {
                    registerButton.setClickable(false);
                    registerButton.setBackgroundResource(R.drawable.round_button_disabled_bg);
                }
            } else {
                registerButton.setClickable(false);
                registerButton.setBackgroundResource(R.drawable.round_button_disabled_bg);
            }
        } else {
            sendCodeButton.setBackgroundResource(R.drawable.button_disabled_bg);
            sendCodeButton.setClickable(false);
            registerButton.setClickable(false);
            registerButton.setBackgroundResource(R.drawable.round_button_disabled_bg);
        }
    }

    /**
     * This and onTextChanged are empty because TextWatcher requires them; only afterTextChanged
     * reacts to edits.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void getRegisterCode(View view) {
        hideSoftInput();
        String mobile = mobileEdit.getText().toString();
        if (!CommonUtils.isMobileNumber(mobile)) {
            return;
        }
        // Preferences are keyed by the mobile number itself; an empty or missing value means no
        // earlier request, so the code is sent at once.
        String oldDateString = prefs.getString(mobile, "");

        if (CommonUtils.isEmpty(oldDateString)) {
            sendVerifyCode(mobile);
        } else {
            Date oldDate = CommonUtils.parseDate("yyyyMMdd HHmmss", oldDateString);
            if (oldDate != null) {
                Date newDate = new Date();
                // For example, a stored time 30 s ago gives diff 30000 and shows the toast without
                // sending, while 90 s ago sends. A stored time in the future (diff ≤ 0) also
                // sends.
                long diff = newDate.getTime() - oldDate.getTime();
                // A code was already requested within the last minute
                if (diff > 0L && diff < 60000L) {
                    hideLoading();
                    DialogHelper.showToastRes(this, R.string.send_code_before1min);
                    return;
                }
                sendVerifyCode(mobile);
                return;
            }
        }
    }

    @Override
    protected void initViews() {
        TextView header = (TextView) this.findViewById(R.id.header_title_text);
        header.setText("快速注册");

        sendCodeButton = (Button) this.findViewById(R.id.get_verify_code_button);
        mobileEdit = (EditText) this.findViewById(R.id.mobile_edit);
        verifyCodeEdit = (EditText) this.findViewById(R.id.verify_code_edit);

        pwdEdit = (XEditText) this.findViewById(R.id.pwd_edit);
        confirmPwdEdit = (EditText) this.findViewById(R.id.confirm_pwd_edit);

        agreeCheck = (CheckBox) this.findViewById(R.id.agreement_checkbox);

        agreementText = (TextView) this.findViewById(R.id.agreement_text);

        registerButton = (Button) this.findViewById(R.id.register_button);

        // Underlines the agreement link text through its Paint flags.
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        agreeCheck.setOnCheckedChangeListener(new AgreementCheckListener2(this));

        pwdEdit.setDrawableRightListener(new PasswordRuleClickListener2(this));

        agreementText.setOnClickListener(new AgreementClickListener2(this));

        // The same watcher listens on all four inputs, so any edit re-checks the whole form.
        mobileEdit.addTextChangedListener(this);
        verifyCodeEdit.addTextChangedListener(this);
        pwdEdit.addTextChangedListener(this);
        confirmPwdEdit.addTextChangedListener(this);
    }

    /**
     * Required by View.OnClickListener but does nothing; the buttons use the named click methods
     * instead.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        context = this;
        prefs = AppStateManager.getInstance().getPreferences(this);
        countDownTimer = new VerifyCodeTimer(this, 60000L, 1000L);
        httpClient = new AsyncHttpClient();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Cancels every pending request tied to this activity, interrupting running ones, so no
        // handler acts on a destroyed screen.
        httpClient.cancelRequests(this, true);
        dismissDialogs();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Checks run in this order: agreement, non-null texts, password rule (isValidPassword also
     * receives the mobile number), then that both passwords match. Only when all pass is the
     * registration posted.
     */
    public void registerClick(View view) {
        if (!agreed) {
            DialogHelper.showToastRes(context, R.string.agreement_alert);
            return;
        }
        if (confirmPwdEdit.getText() == null || pwdEdit.getText() == null) {
            return;
        }

        String pwd = pwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();
        String mobileNo = mobileEdit.getText().toString();
        if (!CommonUtils.isValidPassword(mobileNo, pwd)) {
            DialogHelper.showToastRes(context, R.string.pwd_rule_alert);
            return;
        }
        if (!pwd.equals(confirmPwd)) {
            DialogHelper.showToastRes(context, R.string.confirm_pwd_alert);
            return;
        }
        register(mobileEdit.getText().toString(), pwd, verifyCodeEdit.getText().toString());
    }
}
