/*
 * Sets the title of a plain page from two inputs, the business flag from UserManager and the
 * status extra; each status has one name when the business is "b" and another otherwise.
 */
package com.elvetra.julong.ui.home;

import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.UserManager;

/**
 * @describe：专栏; extra `status` (String "1", "5", "4") picks the column, titled as the home menu names it.
 */
public class CelebrityActivity extends ToolsActivity {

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
        boolean b = UserManager.getInstance().getBusiness().equals("b");
        String status = getIntent().getStringExtra("status");
        // Comparing from the literal side lets a missing extra (null) fall through to the
        // 品牌专栏/名人专栏 branch, as does any status other than 5 and 4.
        if ("5".equals(status)) {
            title.setText(b ? "华美世界" : "美好生活");
        } else if ("4".equals(status)) {
            title.setText(b ? "内部参考" : "全球资讯");
        } else {
            title.setText(b ? "品牌专栏" : "名人专栏");
        }
    }

    @Override
    public void initAttr() {
    }

    @Override
    public void initAction() {
    }
}
