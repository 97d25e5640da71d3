/*
 * Resets a password: the user requests a verification code for a phone number, then submits the
 * phone, the code and a new password typed twice. Input checks run in onClick, and only input that
 * passes reaches ForgetPasswordPresenter, which reports back through forgetSuccess and
 * getCodeSuccess. A 60-second CountDownTimer built in initAttr disables the get-code button
 * between requests, and onDestroy cancels it.
 */
package com.elvetra.julong.ui.mine.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.presenter.ForgetPasswordPresenter;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.ToastUtil;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends ToolsActivity implements View.OnClickListener, ForgetPasswordPresenter.ForgetPasswordView {
    ForgetPasswordPresenter forgetPasswordPresenter;
    EditText phone;
    EditText code;
    EditText password;
    EditText newpassword;
    TextView getCode;
    TextView button;

    @Override
    public void initVar() {
        // The activity fills both constructor arguments and, as ForgetPasswordView, receives the
        // presenter's results.
        forgetPasswordPresenter = new ForgetPasswordPresenter(this, this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        password = findViewById(R.id.password);
        newpassword = findViewById(R.id.newpassword);
        getCode = findViewById(R.id.getCode);
        button = findViewById(R.id.button);
    }

    @Override
    public void initAttr() {
        // The timer runs for 60000 ms and ticks every 1000 ms. The label shows whole seconds by
        // integer division, for example 45300 ms becomes 45300 / 1000 = 45, shown as "45秒".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling on every tick keeps the button off for the whole countdown.
                getCode.setEnabled(false);
                getCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                getCode.setEnabled(true);
                getCode.setText("重新获取");
            }
        };
        // Click listeners are set here rather than in initAction, which is empty. onClick uses the
        // timer built just above, so the timer must exist before any click.
        getCode.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void initAction() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCode:
                // The phone is trimmed, then checked for emptiness and for isMobileNO before any
                // request is sent.
                if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    ToastUtil.showMessage("账号不能为空");
                } else if (!MyUtils.isMobileNO(phone.getText().toString().trim())) {
                    ToastUtil.showMessage("手机格式不正确");
                } else {
                    forgetPasswordPresenter.getCode(phone.getText().toString().trim());
                    // The countdown starts as soon as the request goes to the presenter; it does
                    // not wait for getCodeSuccess.
                    timer.start();
                }
                break;
            case R.id.button:
                // Checks run in order and the first failure shows its toast and stops: empty
                // phone, bad phone format, empty code, empty password, then mismatch. Only the
                // first password is tested for emptiness. Both entries are trimmed before
                // comparing, so "abc " matches "abc".
                if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    ToastUtil.showMessage("账号不能为空");
                } else if (!MyUtils.isMobileNO(phone.getText().toString().trim())) {
                    ToastUtil.showMessage("电话格式不正确");
                } else if (TextUtils.isEmpty(code.getText().toString().trim())) {
                    ToastUtil.showMessage("验证码不能为空");
                } else if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    ToastUtil.showMessage("密码不能为空");
                } else if (!password.getText().toString().trim().equals(newpassword.getText().toString().trim())) {
                    ToastUtil.showMessage("两次密码不一致");
                } else {
                    // The presenter takes its arguments in the order phone, password, code.
                    forgetPasswordPresenter.forgetPassword(phone.getText().toString().trim(), password.getText().toString().trim(), code.getText().toString().trim());
                }
                break;
            default:
                break;

        }
    }

    //计时器
    CountDownTimer timer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating getCode after the screen is gone.
        timer.cancel();
    }

    @Override
    public void forgetSuccess(ResultBean resultBean) {
        // After success the screen only shows a toast; it stays open and does not navigate.
        ToastUtil.showMessage("找回密码成功");
    }

    @Override
    public void getCodeSuccess(ResultBean codeBean) {
        ToastUtil.showMessage("验证码已发送，请注意查收");
    }
}
