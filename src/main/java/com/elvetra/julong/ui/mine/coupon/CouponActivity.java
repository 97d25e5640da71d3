/*
 * Shows the coupon screen: a horizontal MenuAdapter strip of three labels above a ViewPager
 * holding one CouponFragment per label. menuList is filled in initVar, and its size sets the page
 * count in initAttr, so labels and pages stay one to one. Menu taps call setCurrentItem. The
 * pager's onPageSelected writes the chosen index into menuAdapter.isSelect and redraws the strip,
 * so swipes and taps both end in the same highlight.
 */
package com.elvetra.julong.ui.mine.coupon;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.adapter.CouponAdapter;
import com.elvetra.julong.ui.adapter.FragmentAdapter;
import com.elvetra.julong.ui.adapter.MenuAdapter;
import com.elvetra.julong.ui.tools.ToolsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One onItemClick method satisfies both listener interfaces because their callbacks share a
 * signature; only menuAdapter registers this activity, so positions arrive as menu indices.
 */
public class CouponActivity extends ToolsActivity implements MenuAdapter.OnItemClickListener, CouponAdapter.OnItemClickListener {

    private TextView                        title;

    private RecyclerView                    menuLabel;
    private MenuAdapter                     menuAdapter;
    private LinearLayoutManager             linearLayoutManager;
    /**
     * Holds String labels typed as Object; label i here is also page i in the pager.
     */
    private List<Object>                    menuList        = new ArrayList<>();

    private ViewPager                       viewPager;
    private int                             pageNum;
    private List<Fragment>                  pageList = new ArrayList<>();
    private FragmentAdapter                 pageAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initVar() {
        menuList.add("全部");
        menuList.add("有效券");
        menuList.add("已失效");
    }

    @Override
    public void initView() {
        viewPager       = findViewById(R.id.viewPager);
        menuLabel       = findViewById(R.id.menuLabel);
        title           = findViewById(R.id.title);
        title.setText("优惠券");
    }

    @Override
    public void initAttr() {
        menuAdapter         = new MenuAdapter(this,menuList);
        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,DividerItemDecoration.HORIZONTAL);
        // Transparent horizontal divider used only as spacing between menu labels.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.transparent_30_divider_horizontal));
        menuLabel.addItemDecoration(dividerItemDecoration);
        menuLabel.setLayoutManager(linearLayoutManager);
        menuLabel.setAdapter(menuAdapter);

        menuAdapter.setOnItemClickListener(this);

        // Three labels give three pages, so menu position and page index always match.
        setViewPage(menuList.size());
    }

    @Override
    public void initAction() {

    }

    private void setViewPage(int size) {
        pageList.clear();
        for (int i = 0; i < size; i++){
            CouponFragment fragment = new CouponFragment();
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
                // isSelect is set before notifyDataSetChanged so that every label rebinds against
                // the new selection.
                menuAdapter.isSelect = pageNum;
                menuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Only moves the pager; the menu highlight follows through onPageSelected.
        viewPager.setCurrentItem(position);
    }

}
