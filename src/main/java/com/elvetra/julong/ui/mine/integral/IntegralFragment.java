/*
 * Shows one page of the points screen: a pull-to-refresh list of IntegralAdapter rows with a
 * divider between rows, and an empty-state layout that EmptyRecyclerView shows when there are no
 * rows. initView looks up the views and builds the adapter. initListener then hooks the refresh
 * gesture; it reads srlayout, so it needs initView to have run first. A tap on any row opens
 * WantDetailsActivity.
 */
package com.elvetra.julong.ui.mine.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvetra.julong.R;
import com.elvetra.julong.ui.adapter.IntegralAdapter;
import com.elvetra.julong.ui.mine.want.WantDetailsActivity;
import com.elvetra.julong.ui.tools.BaseFragment;
import com.elvetra.julong.views.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class IntegralFragment extends BaseFragment implements IntegralAdapter.OnItemClickListener {
    private SwipeRefreshLayout srlayout;
    private EmptyRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout emptyView;

    private boolean isLoading;
    private boolean isPull = true;
    /**
     * Rows handed to IntegralAdapter; initView clears and refills this list each time it runs.
     */
    private List<Object> list = new ArrayList<>();
    private IntegralAdapter integralAdapter;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_integral, container, false);
    }

    @Override
    public void initView(View view) {
        // Eight plain Object entries go into the list before the adapter is built around it, so
        // each page starts with eight rows, also when the pager rebuilds this view.
        list.clear();
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        srlayout = view.findViewById(R.id.srlayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        // The adapter gets the same list instance that was just filled, so it starts with those
        // eight entries.
        integralAdapter = new IntegralAdapter(getActivity(), list);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        //设置间隔线
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ee_1_divider));
        // The decoration draws the ee_1_divider drawable between vertically stacked rows.
        recyclerView.addItemDecoration(divider);
        //设置布局样式
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置adapter
        recyclerView.setAdapter(integralAdapter);
        //设置空布局
        recyclerView.setEmptyView(emptyView);
        // The fragment registers itself, so row taps reach onItemClick below.
        integralAdapter.setOnItemClickListener(this);

    }

    @Override
    public void initListener() {
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only this handler writes isLoading, and nothing in this class sets it back to
                // false.
                if (!isLoading) {
                    isLoading = true;
                }
                // The spinner is stopped straight away, so a pull ends without the list changing.
                srlayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onItemClick(View view, int position) {
        // The tapped position is not passed on, so every row opens the same screen with no extras.
        startActivity(new Intent(getActivity(), WantDetailsActivity.class));
    }

}
