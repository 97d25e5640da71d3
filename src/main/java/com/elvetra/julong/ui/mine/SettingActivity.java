/*
 * Shows the settings screen: the service telephone from the server configuration, plus entries to
 * personal info, the user agreement and the privacy policy. initAction requests the configuration
 * through SettingPresenter, and getConfSuccess writes its value into the phone text. The three
 * entries are wired in initAttr and dispatched by view id in onClick. The personal-info entry goes
 * to the login screen instead when no user is logged in or no user info is saved.
 */
package com.elvetra.julong.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.ConfBean;
import com.elvetra.julong.presenter.SettingPresenter;
import com.elvetra.julong.ui.UserAgreementActivity;
import com.elvetra.julong.ui.mine.login.LoginActivity;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.UserManager;

/**
 * @describe：设置; the service telephone and entries to personal info and both agreements.
 */
public class SettingActivity extends ToolsActivity implements View.OnClickListener, SettingPresenter.SettingView {

    private TextView title;
    private TextView personal;
    private TextView agreement;
    private TextView privacy;
    private TextView phone;
    private SettingPresenter settingPresenter;

    @Override
    public int setLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initVar() {
        settingPresenter = new SettingPresenter(this, this);
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        personal = findViewById(R.id.personal);
        agreement = findViewById(R.id.agreement);
        privacy = findViewById(R.id.privacy);
        phone = findViewById(R.id.phone);
        title.setText("设置");
    }

    @Override
    public void initAttr() {
        personal.setOnClickListener(this);
        agreement.setOnClickListener(this);
        privacy.setOnClickListener(this);
    }

    @Override
    public void initAction() {
        settingPresenter.getConf();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal:
                // PersonalInfoActivity reads the saved user, which exists only after a login.
                if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserInfo() != null) {
                    startActivity(new Intent(this, PersonalInfoActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.agreement:
                // The agreement and privacy entries open the same screen, told apart only by the
                // type extra: 0 here and 1 below.
                startActivity(new Intent(this, UserAgreementActivity.class).putExtra("type", 0));
                break;
            case R.id.privacy:
                startActivity(new Intent(this, UserAgreementActivity.class).putExtra("type", 1));
                break;
        }
    }

    @Override
    public void getConfSuccess(ConfBean bean) {
        // The phone text keeps whatever the layout gives it until this response arrives.
        phone.setText(bean.getData().getValue());
    }
}
