/*
 * Shows a plain titled screen, titled 商家采购 when UserManager's business value equals "b" and 用户求购
 * otherwise, with no data or actions.
 */
package com.elvetra.julong.ui.home.want;

import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.UserManager;

/**
 * @describe：用户求购
 */
public class WantActivity extends ToolsActivity {

    private TextView title;

    @Override
    public int setLayout() {
        return R.layout.activity_plain;
    }

    @Override
    public void initVar() {
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        title.setText(UserManager.getInstance().getBusiness().equals("b") ? "商家采购" : "用户求购");
    }

    @Override
    public void initAttr() {
    }

    @Override
    public void initAction() {
    }
}
