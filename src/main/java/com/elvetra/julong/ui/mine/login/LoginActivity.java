/*
 * Signs in with an account and password, and also routes to registration and password recovery. A
 * filled form goes to LoginPresenter. On loginSuccess the returned token is saved with
 * UserManager, and the headers from ProjectRequest are added to OkGo's common headers.
 * MainActivity is then started and this screen finishes.
 */
package com.elvetra.julong.ui.mine.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.elvetra.julong.R;
import com.elvetra.julong.bean.LoginBean;
import com.elvetra.julong.net.ProjectRequest;
import com.elvetra.julong.presenter.LoginPresenter;
import com.elvetra.julong.ui.MainActivity;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.ToastUtil;
import com.elvetra.julong.utils.UserManager;

/**
 * @类名称： LoginActivity
 * @类描述：登录页
 */

public class LoginActivity extends ToolsActivity implements View.OnClickListener, LoginPresenter.LoginView {
    EditText user;
    EditText password;
    TextView register;
    TextView forgetPassword;
    TextView button;

    LoginPresenter loginPresenter;

    @Override
    public void initVar() {
        // The activity fills both constructor arguments and, as LoginView, receives loginSuccess
        // or fail.
        loginPresenter = new LoginPresenter(this, this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        register = findViewById(R.id.register);
        forgetPassword = findViewById(R.id.forgetPassword);
        button = findViewById(R.id.button);
        user = findViewById(R.id.user);
        password = findViewById(R.id.password);
    }

    @Override
    public void initAttr() {
        // All three click listeners are attached in initAttr, and initAction stays empty.
        register.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void initAction() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forgetPassword:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.button:
                // The account is only checked for being empty; unlike the other two screens, no
                // phone format check applies here.
                if (TextUtils.isEmpty(user.getText().toString().trim())) {
                    ToastUtil.showMessage("账号不能为空");
                } else if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    ToastUtil.showMessage("密码不能为空");
                } else {
                    // Both values are trimmed before they go to the presenter.
                    loginPresenter.loginPassword(user.getText().toString().trim(), password.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void loginSuccess(LoginBean loginBean) {
        UserManager.getInstance().saveToken(loginBean.getData().getToken());
        // OkGo common headers are added to every request the client makes after this point.
        OkGo.getInstance().addCommonHeaders(new ProjectRequest().getHttpHeader());
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the login screen, so Back from MainActivity does not return here.
        finish();
    }

    @Override
    public void fail(String message) {
        // The presenter's failure message is shown exactly as received.
        ToastUtil.showMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
