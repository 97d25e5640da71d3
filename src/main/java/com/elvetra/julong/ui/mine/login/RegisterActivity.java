/*
 * Creates an account from an invite code, a phone number, a verification code and a password typed
 * twice, and requires the user to accept the agreement. As on the password-reset screen, a
 * 60-second CountDownTimer locks the get-code button after each request, and onDestroy cancels it.
 * RegisterPresenter receives the checked input and calls back with getCodeSuccess or
 * registerSuccess. On success the token is stored, OkGo's common headers are added from
 * ProjectRequest, and MainActivity replaces this screen. The agreement state lives in isSelect and
 * is toggled by the select image.
 */
package com.elvetra.julong.ui.mine.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.elvetra.julong.R;
import com.elvetra.julong.bean.RegisterBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.net.ProjectRequest;
import com.elvetra.julong.presenter.RegisterPresenter;
import com.elvetra.julong.ui.MainActivity;
import com.elvetra.julong.ui.UserAgreementActivity;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.ToastUtil;
import com.elvetra.julong.utils.UserManager;

/**
 * @类名称： RegisterActivity
 * @类描述：注册页
 */

public class RegisterActivity extends ToolsActivity implements View.OnClickListener, RegisterPresenter.RegisterView {
    private RegisterPresenter registerPresenter;


    private EditText invite;
    private EditText phone;
    private EditText code;
    private EditText password;
    private EditText newpassword;

    private TextView xieyi;
    private TextView getCode;
    private TextView button;
    private ImageView select;

    /**
     * 0 means not agreed and 1 means agreed. It starts at 0, so the user must tap select once
     * before registering.
     */
    private int isSelect;


    @Override
    public void initVar() {
        registerPresenter = new RegisterPresenter(this, this);
    }


    @Override
    public int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        invite = findViewById(R.id.invite);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        password = findViewById(R.id.password);
        newpassword = findViewById(R.id.newpassword);
        getCode = findViewById(R.id.getCode);
        xieyi = findViewById(R.id.xieyi);
        button = findViewById(R.id.button);
        select = findViewById(R.id.select);
    }

    @Override
    public void initAttr() {
        // The countdown works the same way: 60000 ms with 1000 ms ticks, and the whole seconds
        // left are shown, for example 12800 ms shows "12秒".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCode.setEnabled(false);
                getCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                getCode.setEnabled(true);
                getCode.setText("重新获取");
            }
        };

    }

    @Override
    public void initAction() {
        // Listeners are attached in initAction, while the timer they use comes from initAttr, so
        // initAttr must run before any click.
        getCode.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        button.setOnClickListener(this);
        select.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCode:
                if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    ToastUtil.showMessage("账号不能为空");
                } else if (!MyUtils.isMobileNO(phone.getText().toString().trim())) {
                    ToastUtil.showMessage("手机格式不正确");
                } else {
                    registerPresenter.getCode(phone.getText().toString().trim());
                    timer.start();
                }
                break;
            case R.id.xieyi:
                // Opens UserAgreementActivity with the extra "type" set to 0; what that value
                // selects is decided in that activity.
                startActivity(new Intent(this, UserAgreementActivity.class).putExtra("type", 0));
                break;
            case R.id.button:
                // Checks run in order and the first failure shows its toast: invite code, empty
                // phone, phone format, code, password, mismatch, then agreement. The passwords are
                // compared after trimming.
                if(TextUtils.isEmpty(invite.getText().toString().trim())){
                    ToastUtil.showMessage("邀请码不能为空");
                }else  if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    ToastUtil.showMessage("账号不能为空");
                } else if (!MyUtils.isMobileNO(phone.getText().toString().trim())) {
                    ToastUtil.showMessage("手机格式不正确");
                } else if (TextUtils.isEmpty(code.getText().toString().trim())) {
                    ToastUtil.showMessage("验证码不能为空");
                }else if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    ToastUtil.showMessage("密码不能为空");
                } else if (!password.getText().toString().trim().equals(newpassword.getText().toString().trim())) {
                    ToastUtil.showMessage("两次密码不一致");
                }else if(isSelect==0){
                    ToastUtil.showMessage("请仔细阅读并同意用户协议");
                } else {
                    // The arguments go in the order phone, password, code, invite, which is not
                    // the order the fields are declared.
                    registerPresenter.registerPassword(phone.getText().toString().trim(),
                            password.getText().toString().trim(),
                            code.getText().toString().trim(),invite.getText().toString().trim());
                }
                break;
            case R.id.select:
                // Each tap flips isSelect between 0 and 1 and swaps the icon to match, so two taps
                // return to unticked.
                if(isSelect==0){
                    isSelect = 1;
                    select.setImageResource(R.mipmap.ic_register_select_t);
                }else {
                    isSelect = 0;
                    select.setImageResource(R.mipmap.ic_register_select_f);
                }

                break;
            default:
                break;

        }
    }

    @Override
    public void registerSuccess(RegisterBean registerBean) {
        // As on login, the token is saved first, then OkGo's common headers are added and
        // MainActivity replaces this screen.
        UserManager.getInstance().saveToken(registerBean.getData().getToken());
        OkGo.getInstance().addCommonHeaders(new ProjectRequest().getHttpHeader());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    //计时器
    CountDownTimer timer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating getCode after the screen is destroyed; this needs
        // the timer built in initAttr.
        timer.cancel();
    }

    @Override
    public void getCodeSuccess(ResultBean codeBean) {
        // Only a toast is shown here; the countdown was already started when the code was
        // requested.
        ToastUtil.showMessage("验证码已发送，请注意查收");
    }

}
