/*
 * Switches the withdrawal screen between two payout panels, yinhangka and zhifubao. Tapping either
 * label row shows that panel, hides the other and swaps the select icons between them. The
 * starting panel and icons come from the layout until the first tap.
 */
package com.elvetra.julong.ui.mine.commission;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.tools.ToolsActivity;

public class WithdrawalActivity extends ToolsActivity implements View.OnClickListener {

    private TextView                        title;
    private ImageView                       yinhangka_img;
    private ImageView                       zhifubao_img;
    private LinearLayout                    yinhangka;
    private LinearLayout                    zhifubao;
    private LinearLayout                    yinhangka_label;
    private LinearLayout                    zhifubao_label;

    @Override
    public int setLayout() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        // These field types must match the widget types declared in activity_withdrawal, or the
        // lookups throw ClassCastException.
        yinhangka       = findViewById(R.id.yinhangka);
        zhifubao        = findViewById(R.id.zhifubao);
        yinhangka_label = findViewById(R.id.yinhangka_label);
        zhifubao_label  = findViewById(R.id.zhifubao_label);

        yinhangka_img   = findViewById(R.id.yinhangka_img);
        zhifubao_img    = findViewById(R.id.zhifubao_img);
        title           = findViewById(R.id.title);
        title.setText("提现");
    }

    @Override
    public void initAttr() {

    }

    @Override
    public void initAction() {
        // Only the two label rows get click listeners; the panels themselves do not respond to
        // taps.
        yinhangka_label.setOnClickListener(this);
        zhifubao_label.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.yinhangka_label:{
                // Each case sets both panels and both icons rather than toggling them, so repeated
                // taps on the same label leave the screen unchanged.
                yinhangka.setVisibility(View.VISIBLE);
                zhifubao.setVisibility(View.GONE);
                yinhangka_img.setImageResource(R.mipmap.select_t);
                zhifubao_img.setImageResource(R.mipmap.icon_info_select_f);
                break;
            }
            case R.id.zhifubao_label:{
                yinhangka.setVisibility(View.GONE);
                zhifubao.setVisibility(View.VISIBLE);
                yinhangka_img.setImageResource(R.mipmap.icon_info_select_f);
                zhifubao_img.setImageResource(R.mipmap.select_t);
                break;
            }
        }
    }
}
