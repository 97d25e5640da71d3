/*
 * Builds the home screen: a banner carousel, a ten-entry shortcut grid, up to three promotion
 * tiles and a vertical goods list, all inside a NestedScrollView wrapped by a SwipeRefreshLayout.
 * HomePresenter issues three requests (banner, goods index, activity list), and their results come
 * back through the HomeView callbacks, which fill the fields found in initView. The same three
 * requests are sent on first setup, on pull-to-refresh and whenever the fragment is shown again.
 * The grid's titles, the banner type argument and several menu targets depend on whether
 * UserManager.getBusiness() returns "b", and the file's own comments mark that branch as 商家.
 */
package com.elvetra.julong.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.elvetra.julong.R;
import com.elvetra.julong.bean.BannerBean;
import com.elvetra.julong.bean.GoodsIndexBean;
import com.elvetra.julong.bean.SnapUpBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.entity.HomeMenu;
import com.elvetra.julong.presenter.HomePresenter;
import com.elvetra.julong.ui.adapter.HomeListAdapter;
import com.elvetra.julong.ui.adapter.HomeMenuAdapter;
import com.elvetra.julong.ui.home.goods.GoodsDetailsActivity;
import com.elvetra.julong.ui.home.goods.SnapUpActivity;
import com.elvetra.julong.ui.home.jifen.JiFengListActivity;
import com.elvetra.julong.ui.home.live.LiveListActivity;
import com.elvetra.julong.ui.home.video.VideoListActivity;
import com.elvetra.julong.ui.home.want.WantActivity;
import com.elvetra.julong.ui.sort.ClassificationActivity;
import com.elvetra.julong.ui.tools.BaseFragment;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.ToastUtil;
import com.elvetra.julong.utils.UserManager;
import com.elvetra.julong.views.MDGridRvDividerDecoration;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeMenuAdapter.OnItemClickListener, HomeListAdapter.OnItemClickListener, OnBannerListener, HomePresenter.HomeView {
    private HomePresenter homePresenter;
    private SwipeRefreshLayout srlayout;
    private RecyclerView recyclerView;
    private RecyclerView homeMenu;
    private Banner banner;
    private TextView search;
    private TextView snap_up_more;
    private NestedScrollView nestedScroll;
    private HomeMenuAdapter homeMenuAdapter;
    private HomeListAdapter homeListAdapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private ImageView activity_img1;
    private ImageView activity_img2;
    private ImageView activity_img3;
    private TextView activity_price1;
    private TextView activity_price2;
    private TextView activity_price3;
    private LinearLayout activity_ll;
    private LinearLayout activity1;
    private LinearLayout activity2;
    private LinearLayout activity3;
    /**
     * Shared with homeMenuAdapter as its backing list, so it is refilled in place and never
     * replaced; a new list would leave the adapter showing stale entries.
     */
    private List<HomeMenu> menuList = new ArrayList<>();
    /**
     * Backing list of homeListAdapter; goodsIndexSuccess clears and refills this same instance
     * before notifying the adapter.
     */
    private List<GoodsIndexBean.DataBean> goodsList = new ArrayList<>();
    /**
     * Has ten icons, and its length drives the menu-building loops, so both title arrays must have
     * at least as many entries or the loop throws ArrayIndexOutOfBoundsException.
     */
    private int[] menuImg_list =
            {
                    R.mipmap.ic_select,
                    R.mipmap.ic_aotelaisi,
                    R.mipmap.ic_secondhand_market,
                    R.mipmap.ic_points_mall,
                    R.mipmap.ic_want_to_buy,
                    R.mipmap.ic_celebrity,
                    R.mipmap.ic_xinruixianfeng,
                    R.mipmap.ic_video_center,
                    R.mipmap.ic_global_information,
                    R.mipmap.ic_live_broadcast,
            };

    /**
     * Titles used when getBusiness() is not "b"; index i pairs with menuImg_list[i] and with case
     * i in onItemMenuClick.
     */
    private String[] menuTitle_list1 =
            {
                    "最新商品",
                    "奥特莱斯",
                    "二手商城",
                    "积分商城",
                    "用户求购",
                    "名人专栏",
                    "美好生活",
                    "视频中心",
                    "全球资讯",
                    "炬龙直购",
            };
    /**
     * Titles used when getBusiness() is "b"; same indexing as menuTitle_list1, so reordering
     * either array also changes which screen each position opens.
     */
    private String[] menuTitle_list2 =
            {
                    "最新商品",
                    "奥特莱斯",
                    "二手商城",
                    "品牌直定",
                    "商家采购",
                    "华美世界",
                    "品牌专栏",
                    "视频中心",
                    "内部参考",
                    "商家直购",
            };
    /**
     * Full image URLs handed to the banner; reused and cleared on every banner load.
     */
    private List list_path = new ArrayList();

    /**
     * Holds one empty title per banner image, so the titles list always has the same length as
     * list_path.
     */
    private List list_title = new ArrayList();

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflater only uses container for layout parameters and
        // does not add the view to it.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initView(View view) {
        // The presenter gets this fragment as its HomeView, which is how the success and fail
        // callbacks below are delivered.
        homePresenter = new HomePresenter(this, getActivity());
        menuList.clear();
        // Builds ten HomeMenu entries before the adapter is created, so no notifyDataSetChanged is
        // needed here. If getBusiness() returned null, the equals call would throw.
        for (int i = 0; i < menuImg_list.length; i++) {
            HomeMenu homeMenu = new HomeMenu();
            homeMenu.icon = menuImg_list[i];
            if (UserManager.getInstance().getBusiness().equals("b")) {
                homeMenu.title = menuTitle_list2[i];
            } else {
                homeMenu.title = menuTitle_list1[i];
            }
            menuList.add(homeMenu);
        }

        // The banner request argument is "2" when getBusiness() is "b" and "1" otherwise. The same
        // choice is repeated in onRefresh and onHiddenChanged.
        if (UserManager.getInstance().getBusiness().equals("b")) {
            homePresenter.getBanner("2");
        } else {
            homePresenter.getBanner("1");
        }

        // These requests are sent before the views below are looked up. The callbacks use those
        // fields, so they depend on being delivered after this method returns.
        homePresenter.getGoodsIndex();
        homePresenter.getActivityList();

        srlayout = view.findViewById(R.id.srlayout);
        banner = view.findViewById(R.id.banner);
        homeMenu = view.findViewById(R.id.homeMenu);
        recyclerView = view.findViewById(R.id.recyclerView);
        snap_up_more = view.findViewById(R.id.snap_up_more);
        nestedScroll = view.findViewById(R.id.nestedScroll);
        activity_img1 = view.findViewById(R.id.activity_img1);
        activity_img2 = view.findViewById(R.id.activity_img2);
        activity_img3 = view.findViewById(R.id.activity_img3);
        activity_price1 = view.findViewById(R.id.activity_price1);
        activity_price2 = view.findViewById(R.id.activity_price2);
        activity_price3 = view.findViewById(R.id.activity_price3);
        activity_ll = view.findViewById(R.id.activity_ll);
        activity1 = view.findViewById(R.id.activity1);
        activity2 = view.findViewById(R.id.activity2);
        activity3 = view.findViewById(R.id.activity3);
        search = view.findViewById(R.id.search);

        homeMenuAdapter = new HomeMenuAdapter(getActivity(), menuList);
        // Five columns, so the ten menu entries form two rows of five.
        gridLayoutManager = new GridLayoutManager(getActivity(), 5, RecyclerView.VERTICAL, false);
        homeMenu.addItemDecoration(new MDGridRvDividerDecoration(getActivity()));
        homeMenu.setLayoutManager(gridLayoutManager);
        homeMenu.setAdapter(homeMenuAdapter);
        homeMenuAdapter.setOnItemClickListener(this);
        // Nested scrolling is off so the grid does not scroll on its own and moves with the outer
        // NestedScrollView; the goods list below is set the same way.
        homeMenu.setNestedScrollingEnabled(false);


        homeListAdapter = new HomeListAdapter(getActivity(), goodsList);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the app's transparent_30_divider resource to
        // space out the goods rows.
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.transparent_30_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(homeListAdapter);
        homeListAdapter.setOnItemClickListener(this);
        recyclerView.setNestedScrollingEnabled(false);


        // Pull-to-refresh repeats the three requests from initView. The spinner is stopped only in
        // goodsIndexSuccess or fail, so it keeps spinning until the goods index answers or any
        // request fails.
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (UserManager.getInstance().getBusiness().equals("b")) {
                    homePresenter.getBanner("2");
                } else {
                    homePresenter.getBanner("1");
                }
                homePresenter.getGoodsIndex();
                homePresenter.getActivityList();
            }
        });


        // Swipe-to-refresh is enabled only while the scroll view is at the top. For example, at
        // scrollY 0 a downward pull refreshes, while at scrollY 120 the same gesture scrolls the
        // content back up.
        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    srlayout.setEnabled(true);
                } else {
                    srlayout.setEnabled(false);
                }
            }
        });


    }


    @Override
    public void initListener() {
        snap_up_more.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the two listeners registered in initListener; any other view id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.search:
                getActivity().startActivity(new Intent(getActivity(), SearchEditActivity.class));
                break;
            case R.id.snap_up_more:
                getActivity().startActivity(new Intent(getActivity(), SnapUpActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position, int parentPosition, String id) {
        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public void onImgClick(View view, int position) {
        // Shows the tapped image position as text, for example "2".
        ToastUtil.showMessage(position + "");
    }

    @Override
    public void onMoreClick(View view, int position, String id) {
        Intent intent = new Intent(getActivity(), ClassificationActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public void onItemMenuClick(View view, int position) {
        String business = UserManager.getInstance().getBusiness();
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), ClassificationActivity.class).putExtra("label", "4"));
                break;
            case 1:
                startActivity(new Intent(getActivity(), ClassificationActivity.class).putExtra("label", "2"));
                break;
            case 2:
                startActivity(new Intent(getActivity(), ClassificationActivity.class).putExtra("label", "3"));
                break;
            case 3:
                if (business.equals("b")) {
                    startActivity(new Intent(getActivity(), ClassificationActivity.class).putExtra("label", "1"));
                } else {
                    //用户的积分商城
                    startActivity(new Intent(getActivity(), JiFengListActivity.class));
                }
                break;
            case 4:
                startActivity(new Intent(getActivity(), WantActivity.class));
                break;
            case 5:
                if (business.equals("b")) {
                    //商家
                    startActivity(new Intent(getActivity(), CelebrityActivity.class).putExtra("status", "5"));
                } else {
                    //用户
                    startActivity(new Intent(getActivity(), CelebrityActivity.class).putExtra("status", "1"));
                }
                break;
            case 6:
                if (business.equals("b")) {
                    startActivity(new Intent(getActivity(), CelebrityActivity.class).putExtra("status", "1"));
                } else {
                    startActivity(new Intent(getActivity(), CelebrityActivity.class).putExtra("status", "5"));
                }
                break;
            case 7:
                // This case builds its intent with mContext, which comes from BaseFragment, while
                // the other cases use getActivity().
                startActivity(new Intent(mContext, VideoListActivity.class));
                break;
            case 8:
                startActivity(new Intent(getActivity(), CelebrityActivity.class).putExtra("status", "4"));
                break;
            case 9:
                startActivity(new Intent(getActivity(), LiveListActivity.class));
                break;
        }
    }


    @Override
    public void bannerSuccess(BannerBean data) {
        try {
            list_title.clear();
            list_path.clear();
            for (int i = 0; i < data.getData().size(); i++) {
                list_title.add("");
                list_path.add(RequestAddress.URL_BASE_IMG + data.getData().get(i).getPic());
            }
            banner.setBannerStyle(5);
            banner.setImageLoader(new MyLoader());
            banner.setImages(list_path);
            banner.setBannerAnimation(Transformer.Default);
            banner.setBannerTitles(list_title);
            banner.setBannerStyle(0);
            banner.setDelayTime(5000);
            banner.isAutoPlay(true);
            banner.setIndicatorGravity(6);
            banner.setOnBannerListener(this);
            banner.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goodsIndexSuccess(GoodsIndexBean data) {
        // Replaces the whole list, not appending, so repeated refreshes never duplicate goods. If
        // getData() returned null, addAll would throw and the spinner would keep running.
        goodsList.clear();
        goodsList.addAll(data.getData());
        homeListAdapter.notifyDataSetChanged();
        srlayout.setRefreshing(false);
    }

    @Override
    public void activityListSuccess(SnapUpBean data) {
        List<SnapUpBean.DataBean> list = data.getData();
        if (list.size() > 0) {
            activity_ll.setVisibility(View.VISIBLE);
            activity1.setVisibility(View.VISIBLE);
            // Images are loaded through UserManager.setImage with the same URL prefix as the
            // banner; the third argument is passed through unchanged.
            UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + list.get(0).getPic(), activity_img1, 3);
            activity_price1.setText("￥" + MyUtils.getPrice(list.get(0).getPrice()));
            activity1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The end time is turned into milliseconds by appending three zeros to its
                    // text, for example "1500" becomes 1500000, before comparing with
                    // currentTimeMillis. A value that is not numeric makes Long.valueOf throw
                    // NumberFormatException inside this click handler.
                    if (Long.valueOf(list.get(0).getEnd_at() + "000")
                            < System.currentTimeMillis()) {
                        ToastUtil.showMessage("活动已结束");
                    } else {
                        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                        intent.putExtra("id", list.get(0).getG_id());
                        // startTime and stopTime are passed as the raw values without the appended
                        // zeros, so they are in the source's own unit, not milliseconds.
                        intent.putExtra("status", 1);
                        intent.putExtra("startTime", Long.valueOf(list.get(0).getStart_at()));
                        intent.putExtra("stopTime", Long.valueOf(list.get(0).getEnd_at()));
                        startActivity(intent);
                    }
                }
            });
            // Tiles 2 and 3 repeat tile 1's logic with indices 1 and 2. Each listener reads from
            // the captured list, so a later load replaces the listeners along with the data.
            if (list.size() > 1) {
                activity2.setVisibility(View.VISIBLE);
                UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + list.get(1).getPic(), activity_img2, 3);
                activity_price2.setText("￥" + MyUtils.getPrice(list.get(1).getPrice()));
                activity2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Long.valueOf(list.get(1).getEnd_at() + "000")
                                < System.currentTimeMillis()) {
                            ToastUtil.showMessage("活动已结束");
                        } else {
                            Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                            intent.putExtra("id", list.get(1).getG_id());
                            intent.putExtra("status", 1);
                            intent.putExtra("startTime", Long.valueOf(list.get(1).getStart_at()));
                            intent.putExtra("stopTime", Long.valueOf(list.get(1).getEnd_at()));
                            startActivity(intent);
                        }
                    }
                });
                if (list.size() > 2) {
                    activity3.setVisibility(View.VISIBLE);
                    UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + list.get(2).getPic(), activity_img3, 3);
                    activity_price3.setText("￥" + MyUtils.getPrice(list.get(2).getPrice()));
                    activity3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Long.valueOf(list.get(2).getEnd_at() + "000")
                                    < System.currentTimeMillis()) {
                                ToastUtil.showMessage("活动已结束");
                            } else {
                                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                                intent.putExtra("id", list.get(2).getG_id());
                                intent.putExtra("status", 1);
                                intent.putExtra("startTime", Long.valueOf(list.get(2).getStart_at()));
                                intent.putExtra("stopTime", Long.valueOf(list.get(2).getEnd_at()));
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    activity3.setVisibility(View.INVISIBLE);
                }
            } else {
                activity2.setVisibility(View.INVISIBLE);
                activity3.setVisibility(View.INVISIBLE);
            }
        } else {
            activity_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void fail(String message) {
        // Shows the presenter's message and stops the refresh spinner; data already on screen is
        // left unchanged.
        ToastUtil.showMessage(message);
        srlayout.setRefreshing(false);
    }


    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void loginFail() {

    }


    /**
     * Adapter that the banner library calls for each image; path is one of the URL strings from
     * list_path, loaded with Glide using the hosting activity.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(getActivity()).load(path.toString()).into(imageView);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the menu titles are rebuilt and all three
        // requests are re-sent. This lets a change in getBusiness() made elsewhere show up without
        // recreating the view.
        if (!hidden) {
            menuList.clear();
            for (int i = 0; i < menuImg_list.length; i++) {
                HomeMenu homeMenu = new HomeMenu();
                homeMenu.icon = menuImg_list[i];
                if (UserManager.getInstance().getBusiness().equals("b")) {
                    homeMenu.title = menuTitle_list2[i];
                } else {
                    homeMenu.title = menuTitle_list1[i];
                }
                menuList.add(homeMenu);
            }
            // Needed because menuList was changed in place after the adapter was attached, unlike
            // in initView.
            homeMenuAdapter.notifyDataSetChanged();

            if (UserManager.getInstance().getBusiness().equals("b")) {
                homePresenter.getBanner("2");
            } else {
                homePresenter.getBanner("1");
            }

            homePresenter.getGoodsIndex();
            homePresenter.getActivityList();
        }
    }
}
