/*
 * Supplies a FragmentPagerAdapter with pages from a caller-owned list: getItem indexes it by page
 * position and getCount reports its size.
 */
package com.elvetra.julong.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the given fragments; getItem returns the list's own instances.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Stored by reference, not copied, so the page count follows later edits to the caller's list.
     */
    private List<Fragment> list;

    public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
