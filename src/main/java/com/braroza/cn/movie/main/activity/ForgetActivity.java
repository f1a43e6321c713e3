/*
 * Drives the password-reset screen: the user enters a mobile number, asks for an SMS code, then
 * submits that code with a new password typed twice. One shared TextWatcher recomputes whether the
 * send-code and submit buttons are clickable, and which background they show, after every edit.
 * getRegisterCode throttles code requests per number using a send time read from shared
 * preferences. registerClick checks both passwords before resetPassword posts the number, the code
 * and the SHA-256 hex of the new password. Server replies go to separate response-handler objects,
 * each given this activity.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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

/*
    * 找回密码
    */
public class ForgetActivity extends BaseActivity implements TextWatcher, View.OnClickListener{

    private Button submitButton;
    private EditText phoneInput;
    private EditText codeInput;
    private XEditText newPwdInput;
    private EditText confirmPwdInput;
    private CheckBox checkBox;
    private TextView tipText;
    private LinearLayout hintLayout;
    Button sendCodeButton;
    /**
     * Gates re-enabling of the send-code button in afterTextChanged; while false, a valid number
     * leaves the button's current state untouched.
     */
    boolean sendCodeEnabled = true;
    /**
     * Counts down 60 seconds in 1-second ticks; it is cancelled and dropped in onDestroy.
     */
    ForgetCountDownTimer timer;
    private AsyncHttpClient httpClient;
    /**
     * Read by getRegisterCode with the mobile number as key, giving the last code-send time as a
     * "yyyyMMdd HHmmss" string.
     */
    SharedPreferences preferences;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_activity);
        context = this;
        preferences = AppStateManager.getInstance().getPreferences(this);
        timer = new ForgetCountDownTimer(this, 60 * 1000, 1000);
        httpClient = new AsyncHttpClient();
        initViews();
    }

    /**
     * 发送手机验证码
     *
     * @param mobileNo 手机号
     */
    private void sendIdentifyCode(String mobileNo) {
        // TYPE "2" marks this request as the reset flow; LoginActivity sends the same endpoint
        // TYPE "1". The handler receives the number so it can act on that number after the reply.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("TYPE", "2");
        params.put("MOBILE_NO", mobileNo);
        CommonUtils.postRequest(httpClient, this, "https://service.cinema.example/app/member/sendidentifycode.fo", params, new SendCodeResponseHandler(this, mobileNo));

    }

    /**
     * Sends the password two ways: SHA-256 hex as PWD, and the uppercased HashUtil.hexDigest
     * output as MPWD. The handler gets the plain password and the number.
     */
    final void loginWithPassword(String mobileNo, String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("MOBILE_NO", mobileNo);
        params.put("PWD", HashUtil.sha256Hex(password));
        params.put("MPWD", HashUtil.hexDigest(password).toUpperCase());
        CommonUtils.postRequest(httpClient, this, "https://service.cinema.example/app/member/login.fo", params, new PasswordResetResponseHandler(this,password,mobileNo));
    }
    /**
     * Shows progress before posting. Only the hash of the new password is sent, never the plain
     * text. The plain password goes to the handler along with the number.
     */
    private void resetPassword(final String phoneNo, final String password, String checkMsg) {
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("CHECK_MSG", checkMsg);
        params.put("MOBILE_NO", phoneNo);
        params.put("NEW_PWD", HashUtil.sha256Hex(password));
        CommonUtils.postRequest(httpClient,this, "https://service.cinema.example/app/member/resetPassWord.fo", params, new VerifyCodeResponseHandler(this,phoneNo,password));
    }
    @Override
    protected void initViews() {
        TextView title = (TextView) findViewById(R.id.head_title);
        title.setText("忘记密码");
        sendCodeButton = (Button) findViewById(R.id.getidentify);
        submitButton = (Button) findViewById(R.id.forgetBtn);
        phoneInput = (EditText) findViewById(R.id.phoneNo);
        codeInput = (EditText) findViewById(R.id.identify);
        newPwdInput = (XEditText) findViewById(R.id.new_pwd);
        confirmPwdInput = (EditText) findViewById(R.id.pwd);
        checkBox = (CheckBox) findViewById(R.id.passText);
        tipText = (TextView) findViewById(R.id.prompt);
        hintLayout = (LinearLayout) findViewById(R.id.xuanyan);
        hintLayout.setVisibility(View.GONE);
        submitButton.setText(getResources().getString(R.string.reset_pwd));
        // The right-hand drawable of the new-password field gets its own listener, separate from
        // the text watcher.
        newPwdInput.setDrawableRightListener(new ForgetPasswordRuleListener(this));

        // The activity itself watches all four inputs, so an edit in any field re-evaluates both
        // buttons against the contents of every field.
        phoneInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
        newPwdInput.addTextChangedListener(this);

        confirmPwdInput.addTextChangedListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot tick into a destroyed activity; nulling it also makes a
        // repeated onDestroy harmless.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        dismissDialogs();
        // Cancels every request started with this activity as context, interrupting ones already
        // running, so no handler fires after teardown.
        httpClient.cancelRequests(this, true);
    }

    public void registerClick(View v) {
        // Bails out silently when either password field has no Editable.
        if (confirmPwdInput.getText() == null || newPwdInput.getText() == null) {
            return;
        }

        String pwd = newPwdInput.getText().toString();
        String confirmPwd = confirmPwdInput.getText().toString();

        // The password is validated together with the phone number; a failed check or a mismatched
        // confirmation only shows a toast and sends nothing.
        if (CommonUtils.isValidPassword(phoneInput.getText().toString(), pwd)) {
            if (pwd.equals(confirmPwd)) {
                resetPassword(phoneInput.getText().toString(), pwd, codeInput.getText().toString());
            } else {
                DialogHelper.showToastRes(context, R.string.invalid_double_pwd);
            }
        } else {
            DialogHelper.showToastRes(context, R.string.invalid_pwd);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable edit) {
        // An invalid number disables both buttons, whatever the other fields hold.
        if(CommonUtils.isMobileNumber(phoneInput.getText().toString())){
            // With a valid number, the send button becomes clickable only if sendCodeEnabled is
            // still true.
            if(sendCodeEnabled){
                sendCodeButton.setBackgroundResource(R.drawable.bg_ver_btn);
                sendCodeButton.setClickable(true);
            }
            // Submit needs all four fields non-empty; the phone check repeats what isMobileNumber
            // already required.
            if (CommonUtils.isNotEmpty(phoneInput.getText().toString()) && CommonUtils.isNotEmpty(codeInput.getText().toString()) &&
                    CommonUtils.isNotEmpty(newPwdInput.getText().toString()) &&
                    CommonUtils.isNotEmpty(confirmPwdInput.getText().toString())) {
                submitButton.setClickable(true);
                submitButton.setBackgroundResource(R.drawable.common_button_bg);
            } else {
                submitButton.setClickable(false);
                submitButton.setBackgroundResource(R.drawable.grey_button_bg_);
            }

        }else{
            sendCodeButton.setBackgroundResource(R.drawable.bg_send_verification_unenable);
            sendCodeButton.setClickable(false);
            submitButton.setClickable(false);
            submitButton.setBackgroundResource(R.drawable.grey_button_bg_);
        }

    }

    @Override
    public void onClick(View v) {

    }

    public void getRegisterCode(View view) {
        showProgress();
        String phone = phoneInput.getText().toString();
        if (CommonUtils.isMobileNumber(phone)) {
            // An empty string means no send has been recorded for this number, so the code is
            // requested straight away.
            String lastSendCodeTime = preferences.getString(phone, "");
            if (CommonUtils.isEmpty(lastSendCodeTime)) {
                sendIdentifyCode(phone);
            } else {
                // A string that fails to parse gives null, and then no request is sent.
                Date lastSendCodeDate = CommonUtils.parseDate("yyyyMMdd HHmmss", lastSendCodeTime);
                if (lastSendCodeDate != null) {
                    // Example: 45,000 ms since the last send is refused with a toast, while 75,000
                    // ms sends again. A stored time in the future gives a negative interval, which
                    // also sends.
                    long interval = new Date().getTime() - lastSendCodeDate.getTime();
                    // 距上次发送不足60秒时不再发送
                    if (interval > 0 && interval < 60 * 1000) {
                        dismissProgress();
                        DialogHelper.showToastRes(ForgetActivity.this, R.string.get_ver_too_often);
                    } else {
                        sendIdentifyCode(phone);
                    }
                }
            }

        } else {
            // Undoes the showProgress at the top when the number is not a valid mobile number.
            dismissProgress();
        }
    }
}
