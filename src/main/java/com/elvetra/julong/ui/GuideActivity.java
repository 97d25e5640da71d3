/*
 * Shows a three-page intro pager built by setViewPage(3) in initAction, with one GuideFragment for
 * each image in imgs. A page-change listener shows the selected page's start button only on the
 * last page and hides it on the others. GuideFragment handles that button, which ends the intro.
 */
package com.elvetra.julong.ui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.adapter.FragmentAdapter;
import com.elvetra.julong.ui.tools.ToolsActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends ToolsActivity {

    private List<Fragment> pageList = new ArrayList<>();
    private FragmentAdapter pageAdapter;
    private ViewPager viewPager;
    /**
     * One drawable per page. setViewPage reads imgs[i] for each i below count, so count must not
     * exceed 3.
     */
    private int[] imgs = {R.mipmap.guide1,R.mipmap.guide2,R.mipmap.guide3};

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initAttr() {

    }

    @Override
    public void initAction() {
        setViewPage(3);
    }

    private void setViewPage(int count){
        // Clearing first keeps a repeated call from adding a second set of fragments to the shared
        // list.
        pageList.clear();
        for (int i = 0; i < count; i++) {
            GuideFragment fragment = new GuideFragment();
            fragment.setImg(imgs[i]);
            pageList.add(fragment);
        }
        pageAdapter=new FragmentAdapter(getSupportFragmentManager(),pageList);
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("position1:"+position);
                // With 3 pages the last index is 2, so selecting position 2 sets start to VISIBLE
                // and positions 0 and 1 set it to GONE. Only the selected page's button is
                // changed.
                if (position==pageList.size()-1){
                    ((GuideFragment)(pageList.get(position))).start.setVisibility(View.VISIBLE);
                }else {
                    ((GuideFragment)(pageList.get(position))).start.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public int setLayout() {
        return R.layout.activity_guide;
    }
}
