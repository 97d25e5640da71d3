/*
 * Hosts three tabs (all, income, expenditure) above a ViewPager of three IntegralFragment pages,
 * and keeps the tab highlight in step with the visible page. initView looks up the views, initAttr
 * fills the pager, and initAction attaches the tab click handlers. setViewPage uses the viewPager
 * found in initView, so initView must come first. Tabs and pages meet in setLabel: a tab tap moves
 * the pager and highlights that tab, and a swipe reaches setLabel through the page-change
 * listener. Tab-to-page indices are fixed at 0, 1 and 2 in both onClick and setLabel.
 */
package com.elvetra.julong.ui.mine.integral;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.adapter.FragmentAdapter;
import com.elvetra.julong.ui.adapter.MenuAdapter;
import com.elvetra.julong.ui.tools.ToolsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class MyIntegralActivity extends ToolsActivity implements View.OnClickListener {
    //总
    private TextView all_text, all_label;
    private LinearLayout all;

    //收入
    private TextView income_text, income_label;
    private LinearLayout income;

    //支出
    private TextView expenditure_text, expenditure_label;
    private LinearLayout expenditure;

    //view page
    private int pageNum;
    private ViewPager viewPager;
    private List<Fragment> pageList = new ArrayList<>();
    private FragmentAdapter pageAdapter;


    private MenuAdapter menuAdapter;
    private LinearLayoutManager linearLayoutManager;


    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);

        all = findViewById(R.id.all);
        income = findViewById(R.id.income);
        expenditure = findViewById(R.id.expenditure);

        all_text = findViewById(R.id.all_text);
        income_text = findViewById(R.id.income_text);
        expenditure_text = findViewById(R.id.expenditure_text);

        all_label = findViewById(R.id.all_label);
        income_label = findViewById(R.id.income_label);
        expenditure_label = findViewById(R.id.expenditure_label);
    }

    @Override
    public void initAttr() {
        // Three pages to match the three tabs; onClick and setLabel only handle indices 0 to 2.
        setViewPage(3);
    }

    @Override
    public void initAction() {
        all.setOnClickListener(this);
        income.setOnClickListener(this);
        expenditure.setOnClickListener(this);
    }

    private void setViewPage(int num) {
        // Clearing first stops a repeat call from stacking new fragments after old ones, but each
        // call still adds one more page-change listener.
        pageList.clear();
        for (int i = 0; i < num; i++) {
            IntegralFragment fragment = new IntegralFragment();
            pageList.add(fragment);
        }
        pageAdapter = new FragmentAdapter(getSupportFragmentManager(), pageList);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("position1:" + position);
                // A swipe changes the highlight through here; a tap that changes the page runs
                // setLabel twice with the same index, which ends in the same state.
                pageNum = position;
                setLabel(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                viewPager.setCurrentItem(0);
                // setLabel is also called directly, so the highlight updates even when the tapped
                // tab's page is already showing and no page-change callback fires.
                setLabel(0);
                break;
            case R.id.income:
                viewPager.setCurrentItem(1);
                setLabel(1);
                break;
            case R.id.expenditure:
                viewPager.setCurrentItem(2);
                setLabel(2);
                break;
            default:
                break;
        }
    }

    public void setLabel(int position) {
        // All three tabs are reset to unselected before one is marked, so at most one tab is
        // highlighted. For example, position 1 gives income_text the bg_fd6 colour and a visible
        // income_label, while the other two stay text_33 and hidden. Any position outside 0 to 2
        // leaves all tabs unselected.
        all_text.setTextColor(getResources().getColor(R.color.text_33));
        income_text.setTextColor(getResources().getColor(R.color.text_33));
        expenditure_text.setTextColor(getResources().getColor(R.color.text_33));
        // INVISIBLE rather than GONE keeps the underline's space, so the tab layout does not shift
        // when the highlight moves.
        all_label.setVisibility(View.INVISIBLE);
        income_label.setVisibility(View.INVISIBLE);
        expenditure_label.setVisibility(View.INVISIBLE);
        if (position == 0) {
            all_text.setTextColor(getResources().getColor(R.color.bg_fd6));
            all_label.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            income_text.setTextColor(getResources().getColor(R.color.bg_fd6));
            income_label.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            expenditure_text.setTextColor(getResources().getColor(R.color.bg_fd6));
            expenditure_label.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public int setLayout() {
        return R.layout.activity_integral;
    }

}
