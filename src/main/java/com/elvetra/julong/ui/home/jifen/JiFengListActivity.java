/*
 * Shows the credit-goods store as a two-column grid loaded page by page through
 * JiFengListPresenter. Pull-to-refresh restarts at page 1, and a scroll listener fetches the next
 * page when the grid stops at its bottom. page, isLoading and isPull tie load, the listener and
 * creditGoodsListSuccess together, and the response decides whether more pages follow. Each cell
 * opens JiFengDetailsActivity with the tapped item's gi_id as the "id" extra, which that screen
 * uses to load its details.
 */
package com.elvetra.julong.ui.home.jifen;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.CreditGoodsListBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.presenter.JiFengListPresenter;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：积分商城, a paged two-column grid of credit goods.
 */
public class JiFengListActivity extends ToolsActivity implements JiFengListPresenter.JiFengListView {

    private TextView title;
    private SwipeRefreshLayout srlayout;
    private RecyclerView recyclerView;
    private JiFengAdapter jiFengAdapter;
    private JiFengListPresenter jiFengListPresenter;
    /**
     * Shared with JiFengAdapter by reference: creditGoodsListSuccess edits it and then notifies
     * the adapter.
     */
    private List<CreditGoodsListBean.DataBean> list = new ArrayList<>();
    private int page = 1;
    /**
     * isLoading guards against a second request while one is pending. isPull turns false after a
     * short page and back to true on a page-1 load.
     */
    private boolean isLoading, isPull = true;

    @Override
    public int setLayout() {
        return R.layout.activity_list;
    }

    @Override
    public void initVar() {
        jiFengListPresenter = new JiFengListPresenter(this, this);
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        srlayout = findViewById(R.id.srlayout);
        recyclerView = findViewById(R.id.recyclerView);
        title.setText("积分商城");
    }

    @Override
    public void initAttr() {
        jiFengAdapter = new JiFengAdapter(this, list);
        // Two cells per row, so a full page of 10 items fills five rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(jiFengAdapter);
        recyclerView.addOnScrollListener(loadingMoreListener);
        // Runs after the presenter exists from initVar and the adapter is attached, since load
        // uses both.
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
        jiFengListPresenter.getCreditGoodsList(page);
    }

    RecyclerView.OnScrollListener loadingMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling has settled with the grid at its end, nothing is loading
            // and paging has not ended.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                    && !isLoading && isPull) {
                load(page + 1);
            }
        }
    };

    @Override
    public void creditGoodsListSuccess(CreditGoodsListBean bean) {
        isLoading = false;
        srlayout.setRefreshing(false);
        // A page shorter than 10 items is taken as the last one. For example, a page of 4 ends
        // paging.
        if (bean.getData().size() < 10) {
            isPull = false;
        }
        // Page 1 is a refresh, so the old rows go before the new ones are added.
        if (page == 1) {
            list.clear();
        }
        list.addAll(bean.getData());
        jiFengAdapter.notifyDataSetChanged();
    }

    /** Credit goods cells: picture, name, credits; a tap opens the details. */
    static class JiFengAdapter extends RecyclerView.Adapter<JiFengAdapter.MyHolder> {
        /**
         * The activity that created the adapter, used to start the details screen.
         */
        private Context mContext;
        private List<CreditGoodsListBean.DataBean> list;

        JiFengAdapter(Context context, List<CreditGoodsListBean.DataBean> list) {
            mContext = context;
            this.list = list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jifeng, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int i) {
            CreditGoodsListBean.DataBean dataBean = list.get(i);
            UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + dataBean.getPic(), holder.img, 3);
            holder.name.setText(dataBean.getGoods_name());
            holder.credits.setText(dataBean.getCredits() + "积分");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so the tap opens the item the cell shows
                    // now, even if the list has changed since binding.
                    String id = list.get(holder.getLayoutPosition()).getGi_id();
                    mContext.startActivity(new Intent(mContext, JiFengDetailsActivity.class).putExtra("id", id));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name, credits;

            MyHolder(View view) {
                super(view);
                img = view.findViewById(R.id.img);
                name = view.findViewById(R.id.name);
                credits = view.findViewById(R.id.credits);
            }
        }
    }
}
