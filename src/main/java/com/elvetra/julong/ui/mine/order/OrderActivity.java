/*
 * Shows a confirm-order screen on the shared plain layout, titling the page and reporting how many
 * cart ids arrived in the "list" extra.
 */
package com.elvetra.julong.ui.mine.order;

import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.tools.ToolsActivity;

import java.util.ArrayList;

/**
 * @describe：确认订单; extra `list` holds the cart ids (c_id) being ordered.
 */
public class OrderActivity extends ToolsActivity {

    private TextView title;
    private TextView content;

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
        title.setText("确认订单");
        content = findViewById(R.id.content);
        ArrayList<String> cIds = getIntent().getStringArrayListExtra("list");
        // A missing extra counts as zero goods instead of failing; for example, three ids show
        // 共3件商品.
        content.setText("共" + (cIds == null ? 0 : cIds.size()) + "件商品");
    }

    @Override
    public void initAttr() {
    }

    @Override
    public void initAction() {
    }
}
