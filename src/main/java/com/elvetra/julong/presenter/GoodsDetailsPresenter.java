/*
 * Sends the goods-page POST requests through OkGo and passes each parsed reply to the
 * GoodsDetailsView given at construction. All four request methods follow one path. They build a
 * POST, parse the body into a bean through JsonCallBack, and call the matching view method when
 * the code equals Constants.RESULT_SUCCESS; any other code goes to NetUtils.fail with the code and
 * message. A null reply or body shows the 数据异常 toast, and a transport error shows the 网络异常 toast.
 * The calls share only the two constructor fields and need no set order.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.EvaluateListBean;
import com.elvetra.julong.bean.GoodsDetailsBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

import okhttp3.RequestBody;

/**
 * Presenter for the goods details: details, first reviews and collecting.
 */
public class GoodsDetailsPresenter {
    /**
     * Target of every success callback; it is set only in the constructor and called without a
     * null check.
     */
    GoodsDetailsView goodsDetailsView;
    /**
     * Used only to be passed on, into each JsonCallBack and into NetUtils.fail.
     */
    Context context;

    public GoodsDetailsPresenter(GoodsDetailsView goodsDetailsView, Context context) {
        this.goodsDetailsView = goodsDetailsView;
        this.context = context;
    }

    /**
     * Callbacks the screen implements. Each one is reached only from onSuccess after the success
     * code check, and it receives the whole bean, not just its data part.
     */
    public interface GoodsDetailsView extends BaseView {
        void goodsDetailsSuccess(GoodsDetailsBean bean);
        void addCollectSuccess(ResultBean bean);
        void cancelCollectSuccess(ResultBean bean);
        void evaluateListSuccess(EvaluateListBean bean);
    }

    /*商品详情*/
    public void getGoodsDetails(String goodsId) {
        // Sends the goods id as form field g_id. The tag string lets OkGo cancel this request by
        // tag.
        OkGo.<GoodsDetailsBean>post(RequestAddress.URL_GOODS_DETAIL)
                .params("g_id", goodsId)
                .tag("商品详情")
                .execute(new JsonCallBack<GoodsDetailsBean>(GoodsDetailsBean.class, context) {
                    @Override
                    public void onSuccess(Response<GoodsDetailsBean> response) {
                        // The reply and its body are both checked before getCode is read, so a
                        // body that did not parse ends in the 数据异常 toast instead of throwing.
                        if (response != null && response.body() != null) {
                            // Success needs both the success code and a non-null data part. A
                            // success code with null data is handled like any failure and goes to
                            // NetUtils.fail.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                goodsDetailsView.goodsDetailsSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<GoodsDetailsBean> response) {
                        // JsonCallBack's own error handling runs first, then the 网络异常 toast is
                        // shown.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /*商品评价*/
    public void getEvaluateList(String goodsId) {
        // Always asks for page 1 with limit "10" and has no page argument, so this loads only the
        // first batch of up to ten reviews.
        OkGo.<EvaluateListBean>post(RequestAddress.URL_GOODS_EVALUATE)
                .params("g_id", goodsId)
                .params("page", 1)
                .params("limit", "10")
                .tag("商品评价")
                .execute(new JsonCallBack<EvaluateListBean>(EvaluateListBean.class, context) {
                    @Override
                    public void onSuccess(Response<EvaluateListBean> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                goodsDetailsView.evaluateListSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<EvaluateListBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /*添加收藏*/
    public void addCollect(String goodsId) {
        OkGo.<ResultBean>post(RequestAddress.URL_COLLECT_ADD)
                .params("g_id", goodsId)
                .tag("添加收藏")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class, context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response != null && response.body() != null) {
                            // Only the code is checked here, so a success reply reaches
                            // addCollectSuccess even when its data part is null.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS) {
                                goodsDetailsView.addCollectSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /*取消收藏*/
    public void cancelCollect(RequestBody body) {
        // Posts the caller-built RequestBody unchanged instead of a g_id form field, so the caller
        // decides the body's fields and content type.
        OkGo.<ResultBean>post(RequestAddress.URL_COLLECT_CANCEL)
                .upRequestBody(body)
                .tag("取消收藏")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class, context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == Constants.RESULT_SUCCESS) {
                                goodsDetailsView.cancelCollectSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
