/*
 * Fills the BaseFragment hooks for the cart tab: initContentView inflates the shared
 * activity_plain layout without attaching it, initView labels its title 购物车, and initListener
 * registers nothing.
 */
package com.elvetra.julong.ui.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.tools.BaseFragment;

/**
 * @describe：购物车 tab, a title only.
 */
public class CartFragment extends BaseFragment {

    private TextView title;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_plain, container, false);
    }

    @Override
    public void initView(View view) {
        title = view.findViewById(R.id.title);
        title.setText("购物车");
    }

    @Override
    public void initListener() {
    }
}
