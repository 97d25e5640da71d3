/*
 * Loads the home tab's banner, goods sections and activity list with OkGo POST requests and hands
 * each parsed bean to the HomeView set in the constructor. Non-success replies are not passed to
 * NetUtils.fail. Each reply is sorted into one of three branches, and the screen itself decides
 * how to present both kinds of failure. Null replies and transport errors are still shown as
 * toasts right here. The three calls share no state and can run in any order.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.BannerBean;
import com.elvetra.julong.bean.GoodsIndexBean;
import com.elvetra.julong.bean.SnapUpBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.utils.ToastUtil;

/**
 * Presenter for the home tab: banners, goods sections and flash sales. Code 888 goes to
 * HomeView.loginFail, any other failure to HomeView.fail.
 */
public class HomePresenter {
    /**
     * Gets every outcome except null replies and transport errors, which become toasts in this
     * class instead.
     */
    HomeView homeView;
    Context context;

    public HomePresenter(HomeView homeView, Context context) {
        this.homeView = homeView;
        this.context = context;
    }

    /**
     * fail receives only the server's message string, never the code.
     */
    public interface HomeView extends BaseView {
        void bannerSuccess(BannerBean bean);
        void goodsIndexSuccess(GoodsIndexBean bean);
        void activityListSuccess(SnapUpBean bean);
        void fail(String msg);
        void loginFail();
    }

    /*获取轮播图*/
    public void getBanner(String bpId) {
        // Passes the caller's bp_id unchanged as the only form field.
        OkGo.<BannerBean>post(RequestAddress.URL_BANNER)
                .params("bp_id", bpId)
                .tag("获取轮播图")
                .execute(new JsonCallBack<BannerBean>(BannerBean.class, context) {
                    @Override
                    public void onSuccess(Response<BannerBean> response) {
                        // The body null check comes first, so getCode is never read from a missing
                        // body.
                        if (response != null && response.body() != null) {
                            // The success branch is tested before the 888 branch. A reply counts
                            // as success only with the success code and non-null data; a success
                            // code with null data falls through to the later branches.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                homeView.bannerSuccess(response.body());
                            } else if (response.body().getCode() == 888) {
                                homeView.loginFail();
                            } else {
                                homeView.fail(response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<BannerBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /*获取首页商品*/
    public void getGoodsIndex() {
        // Sends no form fields, only the tagged POST.
        OkGo.<GoodsIndexBean>post(RequestAddress.URL_GOODS_INDEX)
                .tag("获取首页商品")
                .execute(new JsonCallBack<GoodsIndexBean>(GoodsIndexBean.class, context) {
                    @Override
                    public void onSuccess(Response<GoodsIndexBean> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                homeView.goodsIndexSuccess(response.body());
                            } else if (response.body().getCode() == 888) {
                                homeView.loginFail();
                            } else {
                                homeView.fail(response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<GoodsIndexBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /*获取活动列表*/
    public void getActivityList() {
        // Always asks for page 1 with limit "10" and takes no paging argument, so only the first
        // batch is fetched.
        OkGo.<SnapUpBean>post(RequestAddress.URL_GOODS_ACTIVITY)
                .params("page", 1)
                .params("limit", "10")
                .tag("获取活动列表")
                .execute(new JsonCallBack<SnapUpBean>(SnapUpBean.class, context) {
                    @Override
                    public void onSuccess(Response<SnapUpBean> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                homeView.activityListSuccess(response.body());
                            } else if (response.body().getCode() == 888) {
                                homeView.loginFail();
                            } else {
                                homeView.fail(response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<SnapUpBean> response) {
                        // JsonCallBack's own error handling runs before the toast.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
