/*
 * Supplies the video list screen with two independent requests: a banner set and a paged article
 * list of a fixed type. Each result goes to its own VideoListView method, so the view may receive
 * the two in either order. The view is called only when a reply has the success code and non-null
 * data. Other codes go to NetUtils.fail, and a missing body or network error shows a toast. The
 * view and context are set once in the constructor and shared by both methods.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.ArticleListBean;
import com.elvetra.julong.bean.BannerBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

public class VideoListPresenter {
    VideoListView videoListView;
    Context context;

    public VideoListPresenter(VideoListView videoListView, Context context) {
        this.videoListView = videoListView;
        this.context = context;
    }

    /**
     * Each method is called at most once per request, and only on a fully successful reply.
     */
    public interface VideoListView extends BaseView {
        void articleListSuccess(ArticleListBean bean);

        void bannerSuccess(BannerBean bean);
    }

    /*轮播*/
    public void getBanner() {
        // bp_id is fixed at "1", so this method always requests the same banner set.
        OkGo.<BannerBean>post(RequestAddress.URL_BANNER)
                .params("bp_id", "1")
                .tag("轮播")
                .execute(new JsonCallBack<BannerBean>(BannerBean.class, context) {
                    @Override
                    public void onSuccess(Response<BannerBean> response) {
                        if (response != null && response.body() != null) {
                            // A success code with null data is still treated as a failure.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                videoListView.bannerSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            // No parsed body is available, so only a toast is shown.
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<BannerBean> response) {
                        // Keeps JsonCallBack's error handling before the toast.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
    /*视频列表*/
    public void getArticleList(int page) {
        // type is fixed at "3" and limit at "10". Only page varies between calls, so the caller
        // pages through the same list.
        OkGo.<ArticleListBean>post(RequestAddress.URL_ARTICLE)
                .params("type", "3")
                .params("page", page)
                .params("limit", "10")
                .tag("视频列表")
                .execute(new JsonCallBack<ArticleListBean>(ArticleListBean.class, context) {
                    @Override
                    public void onSuccess(Response<ArticleListBean> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                // Reached only when the code matches and data is present. Any
                                // other reply goes to NetUtils.fail.
                                videoListView.articleListSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            // A missing response or body gets a toast, not a view callback.
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<ArticleListBean> response) {
                        // The super call runs JsonCallBack's own handling first.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
