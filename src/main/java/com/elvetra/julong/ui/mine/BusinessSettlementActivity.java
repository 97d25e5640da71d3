/*
 * Shows a plain screen titled 商家入驻 on the activity_plain layout, with no data loaded and no
 * actions wired.
 */
package com.elvetra.julong.ui.mine;

import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.tools.ToolsActivity;

/**
 * @describe：商家入驻
 */
public class BusinessSettlementActivity extends ToolsActivity {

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
        title.setText("商家入驻");
    }

    @Override
    public void initAttr() {
    }

    @Override
    public void initAction() {
    }
}
