/*
 * Builds one page of the commission list: a swipe-to-refresh wrapper around a vertical
 * EmptyRecyclerView fed by CommissionAdapter. initView fills the backing list with eight plain
 * Object rows and wires the list view. initListener then adds the refresh handler, which needs
 * srlayout to have been assigned in initView first. Tapping any row opens WantDetailsActivity.
 */
package com.elvetra.julong.ui.mine.commission;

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
import com.elvetra.julong.ui.adapter.CommissionAdapter;
import com.elvetra.julong.ui.mine.want.WantDetailsActivity;
import com.elvetra.julong.ui.tools.BaseFragment;
import com.elvetra.julong.views.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommissionFragment extends BaseFragment implements CommissionAdapter.OnItemClickListener {

    private List<Object>            list            = new ArrayList<>();

    private SwipeRefreshLayout      srlayout;
    private LinearLayout            emptyView;
    private EmptyRecyclerView       recyclerView;
    private CommissionAdapter       commissionAdapter;

    private LinearLayoutManager     linearLayoutManager;
    private boolean                 isPull = true;

    private boolean                 isLoading;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_commission, container, false);
    }
    @Override
    public void initView(View view) {
        // Eight bare Object values, added before the adapter is built from this list in the same
        // method.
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

        commissionAdapter = new CommissionAdapter(getActivity(),list);
        linearLayoutManager  = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        // Vertical divider between rows, drawn with the ee_1_divider drawable instead of the
        // default one.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.ee_1_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(commissionAdapter);
        recyclerView.setEmptyView(emptyView);

        commissionAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initListener() {
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading){
                    isLoading = true;
                }
                // Refreshing is switched off straight after the flag check, so the pull indicator
                // closes at once and this handler loads no data.
                srlayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onItemClick(View itemView, int position) {
        // Every row opens the same WantDetailsActivity with no extras, so position is not used.
        startActivity(new Intent(getActivity(),WantDetailsActivity.class));
    }
}
