/*
 * Shows the commission balance screen: two CommissionFragment pages in a ViewPager under a pair of
 * tab rows, plus a button that opens WithdrawalActivity. Tab taps move the pager and restyle the
 * tabs through setLabel, and swipes reach the same setLabel through the page-change listener, so
 * both paths end with the same highlight. initAttr builds the pager and wires the clicks, so it
 * relies on initView having already looked up every view it touches.
 */
package com.elvetra.julong.ui.mine.commission;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.adapter.FragmentAdapter;
import com.elvetra.julong.ui.tools.ToolsActivity;

import java.util.ArrayList;
import java.util.List;

public class CommissionActivity extends ToolsActivity implements View.OnClickListener {

    private TextView                title;

    private ViewPager               viewPager;
    /**
     * Index of the page last reported by onPageSelected; it is only written there, not in onClick.
     */
    private int                     pageNum;
    private List<Fragment>          pageList = new ArrayList<>();
    private FragmentAdapter         pageAdapter;


    private LinearLayout            withdrawal_ll;
    private LinearLayout            balanace_ll;
    private TextView                withdrawal_text;
    private TextView                balanace_text;
    private TextView                withdrawal_label;
    private TextView                balanace_label;
    private TextView                withdrawal;

    private LinearLayoutManager     linearLayoutManager;

    @Override
    public int setLayout() {
        return R.layout.activity_commission;
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        viewPager       = findViewById(R.id.viewPager);
        withdrawal_ll   = findViewById(R.id.withdrawal_ll);
        balanace_ll     = findViewById(R.id.balanace_ll);
        withdrawal_text = findViewById(R.id.withdrawal_text);
        balanace_text   = findViewById(R.id.balanace_text);
        withdrawal_label= findViewById(R.id.withdrawal_label);
        balanace_label  = findViewById(R.id.balanace_label);
        withdrawal      = findViewById(R.id.withdrawal);
        title           = findViewById(R.id.title);
        title.setText("佣金余额");
    }

    @Override
    public void initAttr() {
        // Two pages to match the two tab rows: index 0 pairs with withdrawal_ll and index 1 with
        // balanace_ll in both onClick and setLabel.
        setViewPage(2);
        withdrawal_ll.setOnClickListener(this);
        balanace_ll.setOnClickListener(this);
        withdrawal.setOnClickListener(this);
    }

    @Override
    public void initAction() {

    }

    private void setViewPage(int size) {
        // Clearing first keeps the list at exactly size fragments if this runs again, instead of
        // appending to earlier pages.
        pageList.clear();
        for (int i = 0; i < size; i++){
            CommissionFragment fragment = new CommissionFragment();
            pageList.add(fragment);
        }
        pageAdapter = new FragmentAdapter(getSupportFragmentManager(),pageList);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("position1:" + position);
                pageNum = position;
                // Swipes land here, so the tab highlight follows the page without any click.
                setLabel(pageNum);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.withdrawal_ll:{
                // setLabel is also called directly so the tab styling updates even when no
                // page-change event arrives, for example when page 0 is already showing.
                viewPager.setCurrentItem(0);
                setLabel(0);
                break;
            }
            case R.id.balanace_ll:{
                viewPager.setCurrentItem(1);
                setLabel(1);
                break;
            }
            case R.id.withdrawal:{
                startActivity(new Intent(this,WithdrawalActivity.class));
                break;
            }
        }
    }


    /**
     * Resets both tabs to the text_33 colour with hidden labels, then highlights only the tab at
     * index. For example, index 1 leaves withdrawal_text plain, turns balanace_text to bg_fd6 and
     * shows balanace_label. Any index other than 0 or 1 leaves both tabs plain. INVISIBLE rather
     * than GONE keeps each label's space, so the tab row does not shift.
     */
    public void setLabel(int index){
            withdrawal_text.setTextColor(getResources().getColor(R.color.text_33));
            balanace_text.setTextColor(getResources().getColor(R.color.text_33));
            withdrawal_label.setVisibility(View.INVISIBLE);
            balanace_label.setVisibility(View.INVISIBLE);
        if (index == 0){
            withdrawal_text.setTextColor(getResources().getColor(R.color.bg_fd6));
            withdrawal_label.setVisibility(View.VISIBLE);
        }else if (index == 1){
            balanace_text.setTextColor(getResources().getColor(R.color.bg_fd6));
            balanace_label.setVisibility(View.VISIBLE);
        }

    }
}
