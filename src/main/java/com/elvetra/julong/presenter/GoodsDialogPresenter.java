/*
 * Sends the spec-dialog POST requests through OkGo and routes each parsed bean to the
 * GoodsDialogView given at construction. Each method builds a POST, parses the reply with
 * JsonCallBack, and calls one view method when the code equals Constants.RESULT_SUCCESS. Other
 * codes go to NetUtils.fail, a null reply or body to the 数据异常 toast, and a transport error to the
 * 网络异常 toast. The price, spec and collect calls take the goods id, but addCart works on a gp_id,
 * so it needs a spec id rather than the goods id. The requests share no state beyond the two
 * constructor fields.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.GoodsParamBean;
import com.elvetra.julong.bean.GoodsPriceBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

import okhttp3.RequestBody;

/**
 * Presenter for the spec dialog: prices, specs, cart and collecting.
 */
public class GoodsDialogPresenter {
    /**
     * Receives every success callback; it is assigned only in the constructor.
     */
    GoodsDialogView goodsDialogView;
    Context context;

    public GoodsDialogPresenter(GoodsDialogView goodsDialogView, Context context) {
        this.goodsDialogView = goodsDialogView;
        this.context = context;
    }

    /**
     * Screen callbacks. addCartSuccess also gets back the type string that was handed to addCart.
     */
    public interface GoodsDialogView extends BaseView {
        void goodsParamSuccess(GoodsParamBean bean);
        void goodsPriceSuccess(GoodsPriceBean bean);
        void addCollectSuccess(ResultBean bean);
        void cancelCollectSuccess(ResultBean bean);
        void addCartSuccess(ResultBean bean, String type);
    }

    /*商品价格*/
    public void getGoodsPrice(String goodsId) {
        // Sends the goods id as g_id. The tag string lets OkGo cancel the request by tag.
        OkGo.<GoodsPriceBean>post(RequestAddress.URL_GOODS_PRICE)
                .params("g_id", goodsId)
                .tag("商品价格")
                .execute(new JsonCallBack<GoodsPriceBean>(GoodsPriceBean.class, context) {
                    @Override
                    public void onSuccess(Response<GoodsPriceBean> response) {
                        // The body null check comes before getCode, so a body that did not parse
                        // reaches the 数据异常 toast instead of throwing.
                        if (response != null && response.body() != null) {
                            // A success code with a null data part is sent to NetUtils.fail, just
                            // like an error code.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                goodsDialogView.goodsPriceSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<GoodsPriceBean> response) {
                        // JsonCallBack's own error handling runs before the toast.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /*商品规格*/
    public void getGoodsParam(String goodsId) {
        // Same flow as the price request, but against the spec address and answered through
        // goodsParamSuccess.
        OkGo.<GoodsParamBean>post(RequestAddress.URL_GOODS_PARAM)
                .params("g_id", goodsId)
                .tag("商品规格")
                .execute(new JsonCallBack<GoodsParamBean>(GoodsParamBean.class, context) {
                    @Override
                    public void onSuccess(Response<GoodsParamBean> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                goodsDialogView.goodsParamSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<GoodsParamBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /*加入购物车*/
    public void addCart(String gpId, String num, String type) {
        // Only gp_id and num are posted. The type string never reaches the server; the anonymous
        // callback captures it and passes it back, so the caller can tell its add-to-cart cases
        // apart. For example, addCart("5", "2", "buy") posts gp_id=5 and num=2, and on success
        // calls addCartSuccess(bean, "buy").
        OkGo.<ResultBean>post(RequestAddress.URL_CART_ADD)
                .params("gp_id", gpId)
                .params("num", num)
                .tag("加入购物车")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class, context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response != null && response.body() != null) {
                            // Unlike the collect calls, success here also needs a non-null data
                            // part. A success code with null data goes to NetUtils.fail.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                goodsDialogView.addCartSuccess(response.body(), type);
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

    /*添加收藏*/
    public void addCollect(String goodsId) {
        // Same request shape as GoodsDetailsPresenter.addCollect, a single g_id form field, but
        // the answer goes to this dialog's view.
        OkGo.<ResultBean>post(RequestAddress.URL_COLLECT_ADD)
                .params("g_id", goodsId)
                .tag("添加收藏")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class, context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response != null && response.body() != null) {
                            // Only the code is checked, so a success reply reaches
                            // addCollectSuccess even with a null data part.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS) {
                                goodsDialogView.addCollectSuccess(response.body());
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
        // Posts the caller-built RequestBody unchanged instead of form fields, so its content type
        // and fields are the caller's choice.
        OkGo.<ResultBean>post(RequestAddress.URL_COLLECT_CANCEL)
                .upRequestBody(body)
                .tag("取消收藏")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class, context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == Constants.RESULT_SUCCESS) {
                                goodsDialogView.cancelCollectSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean> response) {
                        // JsonCallBack's own error handling runs before the toast.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
