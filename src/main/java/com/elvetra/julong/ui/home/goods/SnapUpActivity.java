/*
 * Shows the time-limited sales in a vertical list fetched page by page through SnapUpPresenter.
 * Pull-to-refresh reloads page 1, and a scroll listener asks for the next page once the list stops
 * at its bottom. The fields page, isLoading and isPull are shared between load, the scroll
 * listener and activityListSuccess. load records the requested page and marks a request in flight;
 * the success callback clears that mark and decides whether more pages exist. A tapped sale that
 * is still running opens GoodsDetailsActivity with its id and its start and stop times.
 */
package com.elvetra.julong.ui.home.goods;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.SnapUpBean;
import com.elvetra.julong.presenter.SnapUpPresenter;
import com.elvetra.julong.ui.adapter.SnapUpAdapter;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：限时抢购, paged with the adapter's footer; an ended sale only toasts.
 */
public class SnapUpActivity extends ToolsActivity implements SnapUpAdapter.OnItemClickListener, SnapUpPresenter.SnapUpView {

    private TextView title;
    private SwipeRefreshLayout srlayout;
    private RecyclerView recyclerView;
    private SnapUpAdapter snapUpAdapter;
    private SnapUpPresenter snapUpPresenter;
    /**
     * The adapter is built on this same list object, so activityListSuccess fills it in place and
     * then notifies.
     */
    private List<SnapUpBean.DataBean> list = new ArrayList<>();
    private int page = 1;
    /**
     * isLoading blocks a second page request while one is pending. isPull stays true until a short
     * page shows the end, and only a page-1 load sets it again.
     */
    private boolean isLoading, isPull = true;

    @Override
    public int setLayout() {
        return R.layout.activity_list;
    }

    @Override
    public void initVar() {
        snapUpPresenter = new SnapUpPresenter(this, this);
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        srlayout = findViewById(R.id.srlayout);
        recyclerView = findViewById(R.id.recyclerView);
        title.setText("限时抢购");
    }

    @Override
    public void initAttr() {
        snapUpAdapter = new SnapUpAdapter(this, list);
        snapUpAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(snapUpAdapter);
        recyclerView.addOnScrollListener(loadingMoreListener);
        // Must run after initVar and the adapter setup above, since load uses both the presenter
        // and the adapter.
        load(1);
    }

    @Override
    public void initAction() {
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }
        });
    }

    private void load(int p) {
        page = p;
        if (p == 1) {
            isPull = true;
        }
        isLoading = true;
        // The footer gets state 0 on every request and state 1 only when a short page marks the
        // end.
        snapUpAdapter.setFootView(0);
        snapUpPresenter.getActivityList(page);
    }

    RecyclerView.OnScrollListener loadingMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // canScrollVertically(1) being false means the list cannot move further down, so the
            // last row is showing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                    && !isLoading && isPull) {
                load(page + 1);
            }
        }
    };

    @Override
    public void activityListSuccess(SnapUpBean bean) {
        isLoading = false;
        srlayout.setRefreshing(false);
        // Pages are taken as 10 rows, so fewer marks the last page. For example, page 3 returning
        // 7 rows stops further paging until a refresh.
        if (bean.getData().size() < 10) {
            isPull = false;
            snapUpAdapter.setFootView(1);
        }
        // Page 1 replaces the rows instead of appending. The clearing waits for the response, so
        // the old rows stay visible meanwhile.
        if (page == 1) {
            list.clear();
        }
        list.addAll(bean.getData());
        snapUpAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles every row, which stops the rows' countdowns.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onItemClick(View view, int i, String g_id, long starttime, long endtime, boolean timeover) {
        if (timeover) {
            ToastUtil.showMessage("活动已结束");
            return;
        }
        Intent intent = new Intent(this, GoodsDetailsActivity.class);
        intent.putExtra("id", g_id);
        intent.putExtra("status", 1);
        // Seconds, as the home activity cards pass them.
        intent.putExtra("startTime", starttime);
        intent.putExtra("stopTime", endtime);
        startActivity(intent);
    }
}
