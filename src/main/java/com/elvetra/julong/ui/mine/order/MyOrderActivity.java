/*
 * Lists the user's orders filtered by a status tab, loaded page by page through MyOrderPresenter,
 * and runs the one action each order allows. The status field links the five tabs, load and the
 * presenter. Choosing a tab colours it, stores its index as the status and reloads page 1; page,
 * isLoading and isPull handle paging as the scroll listener and orderListSuccess update them.
 * OrderAdapter binds each order with a nested goods list and an action button. The button calls
 * back into onAction and a goods refund into onRefund, and each successful action toasts and
 * reloads page 1.
 */
package com.elvetra.julong.ui.mine.order;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.OrderDetailBean;
import com.elvetra.julong.bean.OrderListBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.presenter.MyOrderPresenter;
import com.elvetra.julong.ui.adapter.OrderDetailsAdapter;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：我的订单; extra `page` (1–4) is the status tab, none means 全部 (status 0).
 */
public class MyOrderActivity extends ToolsActivity implements View.OnClickListener, MyOrderPresenter.MyOrderView {

    private TextView title;
    /**
     * Indexed by status, so the tab at index i selects orders of status i.
     */
    private TextView[] tabs;
    private SwipeRefreshLayout srlayout;
    private RecyclerView recyclerView;
    private OrderAdapter orderAdapter;
    private MyOrderPresenter myOrderPresenter;
    private List<OrderListBean.DataBean> list = new ArrayList<>();
    /** Tab i filters by status i: 0 全部, 1 待付款, 2 待发货, 3 待收货, 4 待评价. */
    private int status;
    private int page = 1;
    /**
     * isLoading blocks overlapping requests. isPull goes false after a short page and true again
     * on any page-1 load, such as a tab change.
     */
    private boolean isLoading, isPull = true;

    @Override
    public int setLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initVar() {
        myOrderPresenter = new MyOrderPresenter(this, this);
        // The extra is named "page" but carries the tab index; a missing extra gives 0.
        status = getIntent().getIntExtra("page", 0);
        // Out-of-range values fall back to the 全部 tab (for example, 7 becomes 0), so setTab's
        // status always matches one of the five tabs.
        if (status < 0 || status > 4) {
            status = 0;
        }
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        tabs = new TextView[]{findViewById(R.id.all), findViewById(R.id.dfk), findViewById(R.id.dfh),
                findViewById(R.id.dsh), findViewById(R.id.dpj)};
        srlayout = findViewById(R.id.srlayout);
        recyclerView = findViewById(R.id.recyclerView);
        title.setText("我的订单");
    }

    @Override
    public void initAttr() {
        orderAdapter = new OrderAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(orderAdapter);
        recyclerView.addOnScrollListener(loadingMoreListener);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Needs the tabs from initView, the presenter from initVar and the adapter above, since
        // setTab colours the tabs and then loads page 1.
        setTab(status);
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

    @Override
    public void onClick(View view) {
        // Finds the tapped tab's index, which becomes the status filter.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == view) {
                setTab(i);
            }
        }
    }

    private void setTab(int s) {
        status = s;
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab gets the ARGB colour 0xffff4444 and every other tab 0xff333333.
            tabs[i].setTextColor(i == s ? 0xffff4444 : 0xff333333);
        }
        // A new filter always starts again at page 1, and the old rows are replaced when the
        // response arrives.
        load(1);
    }

    private void load(int p) {
        page = p;
        if (p == 1) {
            isPull = true;
        }
        isLoading = true;
        myOrderPresenter.getOrderList(status, page);
    }

    RecyclerView.OnScrollListener loadingMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page only when scrolling has stopped at the end, no request is
            // pending and more pages are expected.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                    && !isLoading && isPull) {
                load(page + 1);
            }
        }
    };

    /** The one action an order offers by its status. */
    void onAction(OrderListBean.DataBean order) {
        // Statuses 1, 2 and 3 map to cancel, remind and confirm, and both 4 and 6 map to delete.
        // Any other status sends nothing, matching actionText, which hides the button for those
        // statuses.
        switch (order.getStatus()) {
            case 1:
                myOrderPresenter.cancelOrder(order.getO_id());
                break;
            case 2:
                myOrderPresenter.remindOrder(order.getO_id());
                break;
            case 3:
                myOrderPresenter.confirmOrder(order.getO_id());
                break;
            case 4:
            case 6:
                myOrderPresenter.deleteOrder(order.getO_id());
                break;
        }
    }

    /**
     * Passes the order's o_id and the goods line's og_id, so RefundActivity gets both the order
     * and the item.
     */
    void onRefund(OrderListBean.DataBean order, OrderDetailBean.Order goods) {
        Intent intent = new Intent(this, RefundActivity.class);
        intent.putExtra("o_id", order.getO_id());
        intent.putExtra("og_id", goods.getOg_id());
        startActivity(intent);
    }

    @Override
    public void orderListSuccess(OrderListBean bean) {
        isLoading = false;
        srlayout.setRefreshing(false);
        // Fewer than 10 orders marks the last page. For example, page 2 with 3 orders ends paging.
        if (bean.getData().size() < 10) {
            isPull = false;
        }
        if (page == 1) {
            list.clear();
        }
        list.addAll(bean.getData());
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancelOrderSuccess(ResultBean resultBean) {
        ToastUtil.showMessage("订单已取消");
        // Reloading page 1 under the current tab makes the list show the server's state after the
        // change.
        load(1);
    }

    @Override
    public void deleteOrderSuccess(ResultBean resultBean) {
        ToastUtil.showMessage("订单已删除");
        load(1);
    }

    @Override
    public void confirmOrderSuccess(ResultBean resultBean) {
        ToastUtil.showMessage("已确认收货");
        load(1);
    }

    @Override
    public void remindOrderSuccess(ResultBean resultBean) {
        ToastUtil.showMessage("已提醒发货");
        load(1);
    }

    /**
     * The label for a status code; codes other than 1 to 4 and 6 give an empty label.
     */
    static String statusText(int status) {
        switch (status) {
            case 1: return "待付款";
            case 2: return "待发货";
            case 3: return "待收货";
            case 4: return "待评价";
            case 6: return "已取消";
            default: return "";
        }
    }

    /**
     * The button text for each status, kept in step with onAction. Null means the order has no
     * action, and the button is hidden.
     */
    static String actionText(int status) {
        switch (status) {
            case 1: return "取消订单";
            case 2: return "提醒发货";
            case 3: return "确认收货";
            case 4:
            case 6: return "删除订单";
            default: return null;
        }
    }

    /** Order rows: number, status, goods (OrderDetailsAdapter) and the status action. */
    static class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyHolder> {
        private MyOrderActivity activity;
        private List<OrderListBean.DataBean> list;

        OrderAdapter(MyOrderActivity activity, List<OrderListBean.DataBean> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_order, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int i) {
            OrderListBean.DataBean order = list.get(i);
            holder.order_no.setText("订单号：" + order.getOrder_no());
            holder.status.setText(statusText(order.getStatus()));
            // A fresh goods adapter is made on every bind. A null goods list becomes an empty one,
            // so the nested list still gets an adapter.
            OrderDetailsAdapter goodsAdapter = new OrderDetailsAdapter(activity,
                    order.getGoods() == null ? new ArrayList<>() : order.getGoods());
            // The adapter reads the status on its first bind.
            goodsAdapter.setStatus(String.valueOf(order.getStatus()));
            goodsAdapter.setOnItemClickListener(new OrderDetailsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                }

                @Override
                public void onRefundClick(View view, int i, OrderDetailBean.Order goods, String status) {
                    // Uses the order bound here, so the refund is tied to this row's order.
                    activity.onRefund(order, goods);
                }
            });
            holder.recyclerView.setAdapter(goodsAdapter);
            String action = actionText(order.getStatus());
            // The button is GONE for statuses without an action, so a recycled row never keeps a
            // button from an earlier order.
            holder.button.setVisibility(action == null ? View.GONE : View.VISIBLE);
            holder.button.setText(action);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the order at tap time by the holder's current position, so taps follow
                    // any list changes since binding.
                    activity.onAction(list.get(holder.getLayoutPosition()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView order_no, status, button;
            RecyclerView recyclerView;

            MyHolder(View view) {
                super(view);
                order_no = view.findViewById(R.id.order_no);
                status = view.findViewById(R.id.status);
                button = view.findViewById(R.id.button);
                recyclerView = view.findViewById(R.id.recyclerView);
                // Each order row gets its own vertical goods list. Nested scrolling is off, so
                // scrolling is left to the outer order list.
                recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
                recyclerView.setNestedScrollingEnabled(false);
            }
        }
    }
}
