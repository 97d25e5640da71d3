/*
 * Shows the publish-want-to-buy screen on the shared plain layout; it only sets the title, and the
 * other ToolsActivity hooks do nothing.
 */
package com.elvetra.julong.ui.mine.want;

import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.tools.ToolsActivity;

/**
 * @describe：发布求购
 */
public class FabuWantToBuyActivity extends ToolsActivity {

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
        title.setText("发布求购");
    }

    @Override
    public void initAttr() {
    }

    @Override
    public void initAction() {
    }
}
