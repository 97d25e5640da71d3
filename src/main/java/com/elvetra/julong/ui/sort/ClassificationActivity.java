/*
 * Lists goods filtered by label, category id and search text, fetched page by page in one of three
 * rank orders. Every fetch goes through load, which records the page, marks a request in flight
 * and sends the current rank, search, label and gcId. classificationSuccess then replaces or
 * appends rows and clears the loading mark. Scrolling to the bottom while idle asks for the next
 * page until a short page ends paging. Pull-to-refresh, the rank tabs and filter taps all restart
 * at page 1. The filter panel is filled by two separate presenter calls, one for brands and one
 * for price labels, and a tapped entry becomes the new search text.
 */
package com.elvetra.julong.ui.sort;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.ClassificationListBean;
import com.elvetra.julong.bean.GoodsBrandBean;
import com.elvetra.julong.bean.GoodsPriceLabelBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.presenter.ScreenPresenter;
import com.elvetra.julong.presenter.SearchPresenter;
import com.elvetra.julong.ui.adapter.ScreenListAdapter;
import com.elvetra.julong.ui.home.goods.GoodsDetailsActivity;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：商品列表 by label (or home section id), category gc_id or search text; rank tabs, paging and a
 * filter panel of brands and price labels whose tap becomes the search text.
 */
public class ClassificationActivity extends ToolsActivity implements View.OnClickListener,
        SearchPresenter.SearchView, ScreenPresenter.ScreenView, ScreenListAdapter.OnItemClickListener {

    private TextView title;
    private TextView zonghe, xiaoliang, jiage, shaixuan;
    private RecyclerView screenList;
    private SwipeRefreshLayout srlayout;
    private RecyclerView recyclerView;
    private SearchPresenter searchPresenter;
    private ScreenPresenter screenPresenter;
    private GoodsAdapter goodsAdapter;
    private ScreenListAdapter screenListAdapter;
    private List<ClassificationListBean.DataBean> list = new ArrayList<>();
    /** Row 0 brand names, row 1 price label names. */
    private List<Object> screens = new ArrayList<>();
    private List<String> brands = new ArrayList<>();
    private List<String> prices = new ArrayList<>();
    /**
     * Query values sent with every page; they are empty strings rather than null because notNull
     * guards the extras, and rank is "1", "2" or "3".
     */
    private String rank = "1", search = "", label = "", gcId = "";
    /**
     * Page last requested, starting at 1; the scroll listener asks for page + 1.
     */
    private int page = 1;
    /**
     * isLoading blocks a second scroll load while one is pending; isPull stays true while more
     * pages may exist and is set again on every page-1 load.
     */
    private boolean isLoading, isPull = true;

    @Override
    public int setLayout() {
        return R.layout.activity_classification;
    }

    @Override
    public void initVar() {
        searchPresenter = new SearchPresenter(this, this);
        screenPresenter = new ScreenPresenter(this, this);
        Intent intent = getIntent();
        // Missing extras become "", so the request always receives four non-null filter values.
        label = notNull(intent.getStringExtra("label"));
        if (label.isEmpty()) {
            // The home section "more" tap passes its section id under "id".
            label = notNull(intent.getStringExtra("id"));
        }
        gcId = notNull(intent.getStringExtra("gc_id"));
        search = notNull(intent.getStringExtra("search"));
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        zonghe = findViewById(R.id.zonghe);
        xiaoliang = findViewById(R.id.xiaoliang);
        jiage = findViewById(R.id.jiage);
        shaixuan = findViewById(R.id.shaixuan);
        screenList = findViewById(R.id.screenList);
        srlayout = findViewById(R.id.srlayout);
        recyclerView = findViewById(R.id.recyclerView);
        // Given search text becomes the title; otherwise a fixed heading is shown.
        title.setText(TextUtils.isEmpty(search) ? "商品列表" : search);
    }

    @Override
    public void initAttr() {
        goodsAdapter = new GoodsAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(goodsAdapter);
        // This listener drives paging; see loadingMoreListener below.
        recyclerView.addOnScrollListener(loadingMoreListener);
        // The two lists are added by reference, so later clears and refills in the success
        // callbacks reach the panel after notifyDataSetChanged.
        screens.add(brands);
        screens.add(prices);
        screenListAdapter = new ScreenListAdapter(this, screens);
        screenListAdapter.setOnItemClickListener(this);
        screenList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        screenList.setAdapter(screenListAdapter);
        // Runs here because it needs the tab views from initView and the goods adapter created
        // above, which classificationSuccess notifies.
        setRank("1");
        // The brand and price-label requests are independent, and the panel refreshes as each list
        // arrives, in either order.
        screenPresenter.getGoodsBrand();
        screenPresenter.getGoodsPriceLabel();
    }

    @Override
    public void initAction() {
        zonghe.setOnClickListener(this);
        xiaoliang.setOnClickListener(this);
        jiage.setOnClickListener(this);
        shaixuan.setOnClickListener(this);
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zonghe:
                setRank("1");
                break;
            case R.id.xiaoliang:
                setRank("2");
                break;
            case R.id.jiage:
                setRank("3");
                break;
            case R.id.shaixuan:
                // The filter tab only toggles the panel; a fetch happens only when an entry is
                // tapped.
                screenList.setVisibility(screenList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /** Highlights the rank tab and reloads page 1. */
    private void setRank(String r) {
        rank = r;
        // The chosen tab is red and the others dark grey; exactly one of "1" to "3" matches.
        zonghe.setTextColor(r.equals("1") ? 0xffff4444 : 0xff333333);
        xiaoliang.setTextColor(r.equals("2") ? 0xffff4444 : 0xff333333);
        jiage.setTextColor(r.equals("3") ? 0xffff4444 : 0xff333333);
        // Changing the rank restarts at page 1, so rows from another order are never appended.
        load(1);
    }

    private void load(int p) {
        page = p;
        // Only a page-1 load reopens paging; later pages keep the flag as the last short page left
        // it.
        if (p == 1) {
            isPull = true;
        }
        isLoading = true;
        searchPresenter.getClassification(rank, search, label, gcId, page);
    }

    RecyclerView.OnScrollListener loadingMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads only when scrolling has stopped at the very bottom (canScrollVertically(1) is
            // false), no request is pending and the last page was full.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                    && !isLoading && isPull) {
                load(page + 1);
            }
        }
    };

    @Override
    public void classificationSuccess(ClassificationListBean bean) {
        isLoading = false;
        srlayout.setRefreshing(false);
        // A page with fewer than 10 rows is taken as the last; for example, 7 rows stop scroll
        // loading until the next page-1 load.
        if (bean.getData().size() < 10) {
            isPull = false;
        }
        // Page 1 replaces the rows, which covers refresh, rank change and filter tap; later pages
        // are appended.
        if (page == 1) {
            list.clear();
        }
        list.addAll(bean.getData());
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void goodsBrandSuccess(GoodsBrandBean bean) {
        brands.clear();
        for (GoodsBrandBean.DataBean dataBean : bean.getData()) {
            brands.add(dataBean.getName());
        }
        screenListAdapter.notifyDataSetChanged();
    }

    @Override
    public void goodsPriceLabelSuccess(GoodsPriceLabelBean bean) {
        prices.clear();
        for (GoodsPriceLabelBean.DataBean dataBean : bean.getData()) {
            prices.add(dataBean.getName());
        }
        screenListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(TextView textView, Object data, int position) {
        // The tapped brand or price name replaces the search text, while label and gcId stay in
        // the request.
        search = textView.getText().toString();
        title.setText(search);
        screenList.setVisibility(View.GONE);
        load(1);
    }

    /**
     * Turns a missing extra into "" so the later isEmpty checks and requests never see null.
     */
    private static String notNull(String s) {
        return s == null ? "" : s;
    }

    /** Goods rows: picture, name, price; a tap opens the goods details. */
    static class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.MyHolder> {
        private Context mContext;
        private List<ClassificationListBean.DataBean> list;

        /**
         * Keeps the activity's own list object, so the activity's clear and addAll show here after
         * a notify.
         */
        GoodsAdapter(Context context, List<ClassificationListBean.DataBean> list) {
            mContext = context;
            this.list = list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_classification, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int i) {
            ClassificationListBean.DataBean dataBean = list.get(i);
            UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + dataBean.getPic(), holder.img, 3);
            holder.name.setText(dataBean.getGoods_name());
            // The price arrives in fen; for example, "1999" shows as ￥19.99 through getPrice.
            holder.price.setText("￥" + MyUtils.getPrice(dataBean.getPrice()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row at click time by layout position, because the bound index i
                    // can be stale once the list changes.
                    String id = list.get(holder.getLayoutPosition()).getG_id();
                    mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class).putExtra("id", id));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name, price;

            MyHolder(View view) {
                super(view);
                img = view.findViewById(R.id.img);
                name = view.findViewById(R.id.name);
                price = view.findViewById(R.id.price);
            }
        }
    }
}
