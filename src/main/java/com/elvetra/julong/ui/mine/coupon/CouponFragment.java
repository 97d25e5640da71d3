/*
 * Builds one coupon list page: a swipe-to-refresh wrapper around a vertical EmptyRecyclerView fed
 * by CouponAdapter. initView resets the backing list and refills it with eight plain Object rows
 * before creating the adapter from it. It then wires the divider, layout manager and click
 * listener. initListener needs srlayout to have been assigned in initView first. Row clicks reach
 * onItemClick, which does nothing.
 */
package com.elvetra.julong.ui.mine.coupon;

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
import com.elvetra.julong.ui.adapter.CouponAdapter;
import com.elvetra.julong.ui.tools.BaseFragment;
import com.elvetra.julong.views.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment implements CouponAdapter.OnItemClickListener {


    private List<Object>            list            = new ArrayList<>();

    private SwipeRefreshLayout      srlayout;
    private LinearLayout            emptyView;
    private EmptyRecyclerView       recyclerView;
    private CouponAdapter           couponAdapter;

    private LinearLayoutManager     linearLayoutManager;
    private boolean                 isPull = true;

    private boolean                 isLoading;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }
    @Override
    public void initView(View view) {
        // The pager can rebuild this view on the same instance, so the rows are not added twice.
        list.clear();
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());
        list.add(new Object());

        srlayout        = view.findViewById(R.id.srlayout);
        recyclerView    = view.findViewById(R.id.recyclerView);
        emptyView       = view.findViewById(R.id.emptyView);

        couponAdapter = new CouponAdapter(getActivity(),list);
        linearLayoutManager  = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        // transparent_15_divider adds spacing between coupon rows rather than a visible line.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.transparent_15_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(couponAdapter);
        recyclerView.setEmptyView(emptyView);

        couponAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initListener() {
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading){
                    isLoading = true;
                }
                // Refreshing is switched off straight away, so the pull indicator closes at once
                // and no data is reloaded here.
                srlayout.setRefreshing(false);
            }
        });
    }

    /**
     * Registered as the adapter's click listener but has an empty body, so tapping a coupon has no
     * effect here.
     */
    @Override
    public void onItemClick(View itemView, int position) {

    }

}
