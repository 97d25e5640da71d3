/*
 * Shows a banner carousel above a vertical list of video articles, all inside a NestedScrollView.
 * VideoListPresenter loads the banner and the article pages and reports back through bannerSuccess
 * and articleListSuccess. Paging works as a pair: the outer scroll view allows pull-to-refresh
 * only at the very top and calls the list's load-more check when it reaches the bottom. The
 * isLoading, isPull and pageNum fields keep requests from overlapping. Tapping an item opens
 * VideoDetailsActivity with the item's id.
 */
package com.elvetra.julong.ui.home.video;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.elvetra.julong.R;
import com.elvetra.julong.bean.ArticleListBean;
import com.elvetra.julong.bean.BannerBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.presenter.VideoListPresenter;
import com.elvetra.julong.ui.adapter.VideoListAdapter;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.views.EmptyRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends ToolsActivity implements VideoListAdapter.OnItemClickListener,
    OnBannerListener,VideoListPresenter.VideoListView{

    private VideoListAdapter videoListAdapter;
    private LinearLayoutManager linearLayoutManager;
    private EmptyRecyclerView recyclerView;
    private LinearLayout emptyView;
    private SwipeRefreshLayout srlayout;
    /**
     * The adapter holds this same instance, so changes here followed by notifyDataSetChanged
     * redraw the list.
     */
    private List<ArticleListBean.DataBean> list = new ArrayList<>();
    private VideoListPresenter videoListPresenter;
    private boolean isLoading,isPull=true;
    private int pageNum=1;
    private Banner banner;
    /**
     * The banner image URLs and the title list below are parallel lists, filled to the same length
     * in bannerSuccess.
     */
    private List list_path = new ArrayList();
    private List list_title = new ArrayList();
    private NestedScrollView nestedScroll;
    private TextView title;

    @Override
    public int setLayout() {
        return R.layout.activity_video_list;
    }

    @Override
    public void initVar() {
        videoListPresenter = new VideoListPresenter(this,this);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        srlayout = findViewById(R.id.srlayout);
        nestedScroll = findViewById(R.id.nestedScroll);
        emptyView = findViewById(R.id.emptyView);
        banner = findViewById(R.id.banner);
        title = findViewById(R.id.title);
        title.setText("视频中心");
    }

    @Override
    public void initAttr() {
        videoListAdapter = new VideoListAdapter(this, list);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        DividerItemDecoration decoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.transparent_15_divider));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(videoListAdapter);
        recyclerView.setEmptyView(emptyView);
        recyclerView.addOnScrollListener(loadingMoreListener);
        videoListAdapter.setOnItemClickListener(this);
        // Turning off the list's own nested scrolling lets drags move the outer NestedScrollView,
        // whose listener then takes over the refresh and load-more logic.
        recyclerView.setNestedScrollingEnabled(false);
        // The banner and the first article page are requested separately and arrive in their own
        // callbacks, in either order.
        videoListPresenter.getBanner();//轮播
        videoListPresenter.getArticleList(pageNum);//文章列表
    }

    @Override
    public void initAction() {
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!isLoading){
                    pageNum=1;
                    isPull=true;
                    // In this file the footer is set to 0 whenever a page request starts and to 1
                    // when the end of the data is reached.
                    videoListAdapter.setFootView(0);
                    videoListPresenter.getArticleList(pageNum);//文章列表
                    isLoading=true;
                }
            }
        });

        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Refresh is allowed only at the top of the page: scrollY 0 enables it, and any
                // other value such as 120 disables it, so a downward drag in mid-page scrolls the
                // content and does not refresh.
                if(scrollY==0){
                    srlayout.setEnabled(true);//允许刷新
                }else {
                    srlayout.setEnabled(false);//禁止刷新
                }
                // The list is laid out at full height inside this scroll view and never scrolls
                // itself, so reaching the page's bottom runs the list's load-more check.
                if (!v.canScrollVertically(1)) {
                    // Scroll events fired at the bottom each run this check, but isLoading blocks
                    // a second request until the pending page arrives.
                    loadingMoreListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        });
    }

    RecyclerView.OnScrollListener loadingMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!recyclerView.canScrollVertically(1)) {   //recyclerView滑到底部，
                    Log.d("TAG", "到达底部");
                    // The footer first shows the end state; it goes back to 0 only if a new page
                    // is actually requested below.
                    videoListAdapter.setFootView(1);
                    // Another page is requested only when none is in flight and the last page held
                    // at least 10 items.
                    if(!isLoading&&isPull){
                        pageNum+=1;
                        videoListAdapter.setFootView(0);
                        videoListPresenter.getArticleList(pageNum);//文章列表
                        isLoading=true;
                    }
                }else if (!recyclerView.canScrollVertically(-1)) {     //recyclerView滑到顶了
                    Log.d("TAG", "到顶了");
                }
            }
        }
    };

    @Override
    public void onItemClick(View view, int positon,String id) {
        Intent intent = new Intent(this, VideoDetailsActivity.class);
        // VideoDetailsActivity reads this "id" extra and uses it to load the article.
        intent.putExtra("id",id);
        startActivity(intent);
    }

    @Override
    public void articleListSuccess(ArticleListBean articleListBean) {
        try {
            // isLoading is cleared first, so a response that throws below still allows the next
            // request.
            isLoading=false;
            // Fewer than 10 items ends paging and shows the end footer. Example: a page of 7 sets
            // isPull to false.
            if (articleListBean.getData().size()<10){
                isPull=false;
                videoListAdapter.setFootView(1);
            }
            if(pageNum==1){
                list.clear();
            }
            list.addAll(articleListBean.getData());
            videoListAdapter.notifyDataSetChanged();
            srlayout.setRefreshing(false);
        }catch (Exception e){
            e.printStackTrace();
            // The refresh indicator is also stopped on failure, so a bad response does not leave
            // it spinning.
            srlayout.setRefreshing(false);
        }
    }

    @Override
    public void bannerSuccess(BannerBean bannerBean) {
        try {
            // Both lists are emptied before refilling, so a repeated banner response does not add
            // duplicate images.
            list_title.clear();
            list_path.clear();
            // An empty data list leaves both lists empty before the banner is configured.
            for(int i=0;i<bannerBean.getData().size();i++){
                // Each image gets a blank title so the title list stays the same length as the
                // image list.
                list_title.add("");
                // Each banner picture path is added after URL_BASE_IMG to form a full image URL.
                list_path.add(RequestAddress.URL_BASE_IMG+bannerBean.getData().get(i).getPic());
            }
            //设置内置样式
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
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
            //设置点击事件
            banner.setOnBannerListener(this).start();
        }catch (Exception e){
            // Any exception, such as a null data list, is caught and logged.
            e.printStackTrace();
        }
    }

    /**
     * Banner taps are received here but do nothing.
     */
    @Override
    public void OnBannerClick(int position) {

    }


    //自定义的图片加载器
    private class MyLoader extends ImageLoader {
        /**
         * Banner items are the URL strings built in bannerSuccess, so toString() gives the address
         * that Glide loads; Glide is tied to this activity's lifecycle.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //    Glide 加载图片
            Glide.with(VideoListActivity.this).load(path.toString()).into(imageView);
        }
    }
}
