/*
 * Collects a search term and opens ClassificationActivity with it as the search extra. Both the
 * button and the keyboard's search action go through onClick, so the same trim and empty check
 * apply to either.
 */
package com.elvetra.julong.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.sort.ClassificationActivity;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.ToastUtil;

/**
 * @describe：搜索; opens the goods list with the typed text as `search`.
 */
public class SearchEditActivity extends ToolsActivity implements View.OnClickListener {

    private TextView title;
    private EditText search;
    private TextView button;

    @Override
    public int setLayout() {
        return R.layout.activity_search_edit;
    }

    @Override
    public void initVar() {
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        search = findViewById(R.id.search);
        button = findViewById(R.id.button);
        title.setText("搜索");
    }

    @Override
    public void initAttr() {
        button.setOnClickListener(this);
    }

    @Override
    public void initAction() {
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Returning true consumes the search action; other actions return false so
                    // their default handling still runs.
                    onClick(button);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Trimming first makes whitespace-only input count as empty, which shows the 请输入搜索内容 toast
        // and opens nothing.
        String text = search.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showMessage("请输入搜索内容");
            return;
        }
        // This activity is not finished, so returning from the results shows the previous term
        // still typed.
        startActivity(new Intent(this, ClassificationActivity.class).putExtra("search", text));
    }
}
