/*
 * Shows live entries in a two-column grid, loaded one page at a time through LiveListPresenter,
 * which reports back through getLiveListSuccess. Pull-to-refresh reloads from page 1, and reaching
 * the bottom of the list asks for the next page. The isLoading and isPull flags and pageNum are
 * shared by both paths, which keeps requests from overlapping and stops paging after a short page.
 * Tapping an entry opens LiveActivity, and getAlivcLivePushConfig builds a stream-push
 * configuration and starts a pusher with it.
 */
package com.elvetra.julong.ui.home.live;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alivc.live.pusher.AlivcAudioAACProfileEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.elvetra.julong.R;
import com.elvetra.julong.bean.LiveListBean;
import com.elvetra.julong.presenter.LiveListPresenter;
import com.elvetra.julong.ui.adapter.LiveListAdapter;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.UserManager;
import com.elvetra.julong.views.EmptyRecyclerView;
import com.elvetra.julong.views.MDGridRvDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class LiveListActivity extends ToolsActivity implements LiveListAdapter.OnItemClickListener,
    LiveListPresenter.LiveListView{

    private LiveListAdapter liveListAdapter;
    private GridLayoutManager gridLayoutManager;
    private EmptyRecyclerView recyclerView;
    private LinearLayout emptyView;
    private SwipeRefreshLayout srlayout;
    private String TAG = "LiveListActivity";
    /**
     * The adapter is built over this same list instance, so the clear and addAll in
     * getLiveListSuccess, followed by notifyDataSetChanged, are what update the grid.
     */
    private List<LiveListBean.DataBean> list = new ArrayList<>();
    private LiveListPresenter liveListPresenter;
    /**
     * isLoading is true while a page request is in flight; isPull starts true and turns false once
     * a page arrives with fewer than 10 items.
     */
    private boolean isLoading,isPull=true;
    /**
     * 1-based page index; when a response arrives for page 1 it replaces the list instead of
     * adding to it.
     */
    private int pageNum=1;
    private TextView foot_text;
    private TextView title;

    @Override
    public int setLayout() {
        return R.layout.activity_live_list;
    }

    @Override
    public void initVar() {
        liveListPresenter = new LiveListPresenter(this,this);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);
        srlayout = findViewById(R.id.srlayout);
        foot_text = findViewById(R.id.foot_text);
        title = findViewById(R.id.title);
        // getBusiness() must return a non-null value here, since equals is called on it; "b" picks
        // the first title and any other value picks the second.
        if(UserManager.getInstance().getBusiness().equals("b")){
            title.setText("商家直购");
        }else {
            title.setText("炬龙直购");
        }
    }

    @Override
    public void initAttr() {
        liveListAdapter = new LiveListAdapter(this, list);
        // Two columns per row, scrolling vertically, not reversed.
        gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.addItemDecoration(new MDGridRvDividerDecoration(this));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(liveListAdapter);
        recyclerView.setEmptyView(emptyView);
        recyclerView.addOnScrollListener(loadingMoreListener);
        liveListAdapter.setOnItemClickListener(this);
        // Requests the first page; the result arrives later in getLiveListSuccess.
        liveListPresenter.getLiveList(pageNum);//直播列表
    }

    @Override
    public void initAction() {
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is ignored while a request is in flight; otherwise it resets to page 1
                // and sets isPull back to true so paging can go on after the reload.
                if(!isLoading){
                    pageNum=1;
                    isPull=true;
                    foot_text.setText("加载更多...");
                    liveListPresenter.getLiveList(pageNum);//直播列表
                    isLoading=true;
                }
            }
        });
    }

    RecyclerView.OnScrollListener loadingMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Checks only once scrolling has settled; canScrollVertically(1) being false means the
            // list cannot move further down.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (!recyclerView.canScrollVertically(1)) {   //recyclerView滑到底部，
                    Log.d("TAG", "到达底部");
                    foot_text.setText("到底了");
                    // Example: page 1 came back with 10 items, so isPull is still true; reaching
                    // the bottom then sets pageNum to 2 and requests it.
                    if(!isLoading&&isPull){
                        pageNum+=1;
                        foot_text.setText("加载更多...");
                        liveListPresenter.getLiveList(pageNum);
                        isLoading=true;
                    }
                }else if (!recyclerView.canScrollVertically(-1)) {     //recyclerView滑到顶了
                    Log.d("TAG", "到顶了");
                }
            }
        }
    };

    @Override
    public void onItemClick(View view, String id) {
        // The clicked id is not passed on, so LiveActivity opens the same way for every entry.
        startActivity(new Intent(this, LiveActivity.class));
    }

    @Override
    public void getLiveListSuccess(LiveListBean liveListBean) {
        try {
            // isLoading is cleared before anything that can throw, so a bad response does not
            // block later requests.
            isLoading=false;
            // A short page marks the end. Example: page 3 returns 4 items, isPull becomes false,
            // and scrolling to the bottom asks for nothing more until a refresh sets it back to
            // true.
            if (liveListBean.getData().size()<10){
                isPull=false;
                foot_text.setText("到底了");
            }
            // pageNum is still the page that was requested, so a page-1 response from a refresh or
            // the first load replaces the old entries.
            if(pageNum==1){
                list.clear();
            }
            list.addAll(liveListBean.getData());
            liveListAdapter.notifyDataSetChanged();
            srlayout.setRefreshing(false);
        }catch (Exception e){
           e.printStackTrace();
       }
    }


    /**
     * Builds a 540p, 20 fps portrait push configuration with AAC-LC audio, bitrate control and
     * automatic resolution, then starts a pusher with it. The pusher is a local variable, so this
     * method keeps no reference to it after returning.
     */
    public void getAlivcLivePushConfig() {
        AlivcLivePushConfig config = new AlivcLivePushConfig();

        // [画质配置]设置分辨率
        config.setResolution(AlivcResolutionEnum.RESOLUTION_540P);

        // [画质配置]设置帧率
        config.setFps(AlivcFpsEnum.FPS_20);

        // [画质配置]开启码率控制
        config.setEnableBitrateControl(true);

        // [画质配置]设置预览方向
        config.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);

        // [画质配置]设置音频编码格式
        config.setAudioProfile(AlivcAudioAACProfileEnum.AAC_LC);

        // [画质配置]自动降码率
        config.setEnableBitrateControl(true);

        // [画质配置]画质优先
        config.setQualityMode(AlivcQualityModeEnum.QM_RESOLUTION_FIRST);

        // [画质配置]视频码率
        config.setTargetVideoBitrate(1200);//目标bitrate
        // The bitrates keep minimum ≤ initial ≤ target: 400, 900 and 1200.
        config.setMinVideoBitrate(400);//最小bitrate
        config.setInitialVideoBitrate(900);//初始bitrate

        // [画质配置]自适应分辨率
        config.setEnableAutoResolution(true);

        // [推流控制]设置前后台切换及网络差时的推流图片
        config.setPausePushImage("退后台png图片路径");
        config.setNetworkPoorPushImage("网络差png图片路径");

        AlivcLivePusher pusher = new AlivcLivePusher();
        // init receives this activity as its context together with the configuration built above.
        pusher.init(this, config);

    }
}
