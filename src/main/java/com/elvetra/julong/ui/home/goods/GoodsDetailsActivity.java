/*
 * Shows one product's detail page: banner images, prices, model number, points, a vertical list of
 * detail pictures, the first customer review and a favourite toggle. The product id and, for
 * promotion items, start and stop times arrive as intent extras in initVar. initAttr then fires
 * the details and review requests, and pull-to-refresh repeats both. Results come back through
 * goodsDetailsSuccess and evaluateListSuccess, which fill the views. The Add and Buy buttons open
 * GoodsDetailsDialog, which reads the public isCollect and goodsDetailsPresenter fields back from
 * this activity, so these must reflect the latest details response.
 */
package com.elvetra.julong.ui.home.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.elvetra.julong.R;
import com.elvetra.julong.bean.EvaluateListBean;
import com.elvetra.julong.bean.GoodsDetailsBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.presenter.GoodsDetailsPresenter;
import com.elvetra.julong.ui.adapter.GoodsDetailsPicAdapter;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.ToastUtil;
import com.elvetra.julong.utils.UserManager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import per.wsj.library.AndRatingBar;

public class GoodsDetailsActivity extends ToolsActivity implements View.OnClickListener, OnBannerListener, GoodsDetailsPicAdapter.OnItemClickListener, GoodsDetailsPresenter.GoodsDetailsView {
    private RelativeLayout activity;
    private Banner banner;
    private TextView title, goods_no, price_zz, price_y, price, credit;
    private TextView add, buy;
    private NestedScrollView nestedScroll;
    private RecyclerView recyclerView;

    private String id;
    /**
     * Untyped parallel lists for the banner: index i of list_path and index i of list_title
     * describe the same picture, and both are rebuilt on every details load.
     */
    private List list_path = new ArrayList();
    private List list_title = new ArrayList();
    /**
     * Detail pictures shown by the RecyclerView; this same list object is handed to the adapter in
     * initAttr and is only ever cleared and refilled.
     */
    private List<GoodsDetailsBean.DataBean2> list = new ArrayList<>();
    private GoodsDetailsPicAdapter goodsDetailsPicAdapter;
    private LinearLayoutManager linearLayoutManager;
    public GoodsDetailsPresenter goodsDetailsPresenter;
    private LinearLayout evaluate, collect;
    private ImageView img, collect_img;
    private AndRatingBar andRatingBar;
    private TextView name, evaluate_time, content;
    private SwipeRefreshLayout swipeRefresh;
    private TextView more;

    public int status;//状态  1=活动商品
    /**
     * 0 means not favourited and any other value means favourited. It is set only from the details
     * response, and GoodsDetailsDialog reads it to choose between add and cancel.
     */
    public int isCollect;//是否收藏
    private LinearLayout price_ll;
    private TextView type, time;
    /**
     * Promotion times in seconds, as boxed Longs; each is 0 when the intent lacks the extra.
     */
    private Long startTime, stopTime;
    /**
     * At most one countdown is held here; it is cancelled on replacement and in onDestroy.
     */
    private CountDownTimer timer;

    @Override
    public int setLayout() {
        return R.layout.activity_goods_details;
    }

    @Override
    public void initVar() {
        // id stays null if the caller did not pass it, and every request on this page sends it
        // unchanged.
        id = getIntent().getStringExtra("id");
        status = getIntent().getIntExtra("status", 0);
        startTime = getIntent().getLongExtra("startTime", 0);
        stopTime = getIntent().getLongExtra("stopTime", 0);

        goodsDetailsPresenter = new GoodsDetailsPresenter(this, this);
    }

    @Override
    public void initView() {
        add = findViewById(R.id.add);
        buy = findViewById(R.id.buy);
        more = findViewById(R.id.more);
        collect = findViewById(R.id.collect);
        collect_img = findViewById(R.id.collect_img);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        nestedScroll = findViewById(R.id.nestedScroll);
        activity = findViewById(R.id.activity);
        price_ll = findViewById(R.id.price_ll);
        credit = findViewById(R.id.credit);
        img = findViewById(R.id.img);
        andRatingBar = findViewById(R.id.andRatingBar);
        name = findViewById(R.id.name);
        evaluate_time = findViewById(R.id.evaluate_time);
        content = findViewById(R.id.content);
        evaluate = findViewById(R.id.evaluate);
        banner = findViewById(R.id.banner);
        price_zz = findViewById(R.id.price_zz);
        price_y = findViewById(R.id.price_y);
        price = findViewById(R.id.price);
        type = findViewById(R.id.type);
        time = findViewById(R.id.time);
        title = findViewById(R.id.title);
        goods_no = findViewById(R.id.goods_no);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initAttr() {
        // A promotion item shows the countdown block and hides the plain price row; any other
        // status does the reverse.
        if (status == 1) {
            activity.setVisibility(View.VISIBLE);
            price_ll.setVisibility(View.GONE);
        } else {
            activity.setVisibility(View.GONE);
            price_ll.setVisibility(View.VISIBLE);
        }
        goodsDetailsPicAdapter = new GoodsDetailsPicAdapter(this, list);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(goodsDetailsPicAdapter);
        goodsDetailsPicAdapter.setOnItemClickListener(this);
        // With nested scrolling off, the outer NestedScrollView scrolls the whole page, picture
        // list included, as one surface.
        recyclerView.setNestedScrollingEnabled(false);

        add.setOnClickListener(this);
        buy.setOnClickListener(this);
        more.setOnClickListener(this);
        collect.setOnClickListener(this);

        // Details and reviews are requested independently, so their callbacks may arrive in either
        // order.
        goodsDetailsPresenter.getGoodsDetails(id);
        goodsDetailsPresenter.getEvaluateList(id);
    }

    @Override
    public void initAction() {
        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滚动到底时，将图片列表滚到最后一项
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    recyclerView.scrollToPosition(list.size() - 1);
                }
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                goodsDetailsPresenter.getGoodsDetails(id);
                goodsDetailsPresenter.getEvaluateList(id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Add and Buy both open the same dialog; the dialog's own buttons decide between
            // adding to the cart and buying.
            case R.id.add:
                new GoodsDetailsDialog(this, id).show();
                break;
            case R.id.buy:
                new GoodsDetailsDialog(this, id).show();
                break;
            case R.id.collect:
                // The toggle follows the last loaded has_collect value; the icon changes only
                // after the follow-up details reload in the success callback.
                if (isCollect == 0) {
                    goodsDetailsPresenter.addCollect(id);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray array = new JSONArray();
                        array.put(id);
                        jsonObject.put("g_ids", array);
                        // The cancel request takes a JSON body with a one-element id array,
                        // {"g_ids":[id]}.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
                        goodsDetailsPresenter.cancelCollect(requestBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.more:
                // Opens the full review list for this product.
                Intent intent = new Intent(this, UserEvaluateActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void OnBannerClick(int position) {

    }

    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Banner paths are strings built in goodsDetailsSuccess, so toString yields the full
            // image URL for Glide.
            Glide.with(GoodsDetailsActivity.this).load(path.toString()).into(imageView);
        }
    }

    @Override
    public void goodsDetailsSuccess(GoodsDetailsBean bean) {
        // The same formatted price goes into all three price views; price_y is then drawn struck
        // through.
        price_zz.setText("￥ " + MyUtils.getPrice(bean.getData().getPrice()));
        price.setText("￥ " + MyUtils.getPrice(bean.getData().getPrice()));
        price_y.setText("￥ " + MyUtils.getPrice(bean.getData().getPrice()));
        price_y.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        title.setText(bean.getData().getGoods_name());
        // Refreshing isCollect here is what brings the icon and the dialog's toggle up to date
        // after an add or cancel.
        isCollect = bean.getData().getHas_collect();
        if (isCollect == 0) {
            collect_img.setImageResource(R.mipmap.ic_collect);
        } else {
            collect_img.setImageResource(R.mipmap.ic_collect_t);
        }

        goods_no.setText("型号：" + bean.getData().getGoods_no());
        credit.setText(bean.getData().getMoney_to_credits() + "积分");


        // The list is refilled in place and the adapter is then told to redraw everything.
        list.clear();
        list.addAll(bean.getData().getPic_detail());
        goodsDetailsPicAdapter.notifyDataSetChanged();
        //图片加载及设置
        try {
            list_title.clear();
            list_path.clear();
            // Each banner entry becomes a title and a URL made from RequestAddress.URL_BASE_IMG
            // plus the relative picture path.
            for (int i = 0; i < bean.getData().getPic_banner().size(); i++) {
                list_title.add(bean.getData().getPic_banner().get(i).getPic_name());
                list_path.add(RequestAddress.URL_BASE_IMG + bean.getData().getPic_banner().get(i).getPic());
            }
            // Banner setup sits inside the try so that bad banner data is only logged, and the
            // countdown and refresh-stop code below still run.
            banner.setBannerStyle(5);
            //设置图片加载器
            banner.setImageLoader(new MyLoader());
            //设置图片集合
            banner.setImages(list_path);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default);
            //设置标题集合（当banner样式有显示title时）
            banner.setBannerTitles(list_title);
            //设置banner样式
            banner.setBannerStyle(0);
            //设置轮播时间
            banner.setDelayTime(5000);
            //自动轮播
            banner.isAutoPlay(true);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
            //设置点击事件并开始轮播
            banner.setOnBannerListener(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The countdown runs only for promotion items; other items never create a timer.
        if (status == 1) {
            // The default of 1000 ms is used only by the ended branch, where the timer still runs
            // for about one second while the time view is hidden.
            long remaining = 1000;
            // 时间戳为秒，补 "000" 转为毫秒
            if (Long.valueOf(startTime + "000") > System.currentTimeMillis()) {
                type.setText("距开始：");
                // Example: startTime 120 becomes "120000", or 120000 ms; if the clock reads 100000
                // ms, remaining is 20000 and the label reads "距开始：".
                remaining = Long.valueOf(startTime + "000") - System.currentTimeMillis();
            } else if (Long.valueOf(startTime + "000") < System.currentTimeMillis() && Long.valueOf(stopTime + "000") > System.currentTimeMillis()) {
                type.setText("距结束：");
                remaining = Long.valueOf(stopTime + "000") - System.currentTimeMillis();
            } else {
                // Past the stop time, the label alone shows that the event is over, and the time
                // view is hidden.
                type.setText("已结束");
                time.setVisibility(View.GONE);
            }
            // The timer ticks once per second and shows the remaining time through getGapTime. A
            // new timer is created on every details load, including on pull-to-refresh, and
            // replaces the one before it.
            if (timer != null) {
                timer.cancel();
            }
            // The timer ticks every 1000 ms and onTick gets the milliseconds left; onFinish does
            // nothing, so the last shown value stays on screen.
            timer = new CountDownTimer(remaining, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    time.setText(MyUtils.getGapTime(millisUntilFinished));
                }

                @Override
                public void onFinish() {

                }
            };
            System.out.println(remaining);
            // 调用 start 开始倒计时
            timer.start();
        }

        // Ends the pull-to-refresh spinner once the details are shown.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from writing into views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void addCollectSuccess(ResultBean bean) {
        ToastUtil.showMessage("添加收藏成功");
        // Reloads details so that has_collect, and with it the icon and isCollect, reflect the
        // change.
        goodsDetailsPresenter.getGoodsDetails(id);
    }

    @Override
    public void cancelCollectSuccess(ResultBean bean) {
        ToastUtil.showMessage("取消收藏成功");
        goodsDetailsPresenter.getGoodsDetails(id);
    }

    @Override
    public void evaluateListSuccess(EvaluateListBean bean) {
        // With no reviews, the section is hidden and the method returns before the spinner line;
        // goodsDetailsSuccess stops the spinner instead.
        if (bean.getData().size() < 1) {
            evaluate.setVisibility(View.GONE);
            return;
        }
        evaluate.setVisibility(View.VISIBLE);
        // Only the first review in the response is shown; the More button leads to the rest.
        EvaluateListBean.DataBean dataBean = bean.getData().get(0);
        UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + dataBean.getAvatar(), img, 0);
        // The star count of the bar is set to the review's star value.
        andRatingBar.setNumStars(dataBean.getStar());
        name.setText(dataBean.getNickname());
        // create_at is in seconds, so "000" is appended before formatting; for example 86400
        // becomes "86400000" and is then formatted as yyyy-MM-dd.
        evaluate_time.setText(MyUtils.stampToDate(dataBean.getCreate_at() + "000", "yyyy-MM-dd"));
        content.setText(dataBean.getContent());

        swipeRefresh.setRefreshing(false);
    }
}
