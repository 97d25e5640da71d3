/*
 * Loads the two option lists for a goods filter screen: brands and price ranges. Both are POSTs
 * with no parameters. They can be issued together, and each reports to its own ScreenView method,
 * so the view may receive the two results in either order. A reply is passed on only when its code
 * equals Constants.RESULT_SUCCESS and its data is present. Otherwise NetUtils.fail gets the
 * server's code and message, and a missing body or network error ends in a toast.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.GoodsBrandBean;
import com.elvetra.julong.bean.GoodsPriceLabelBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

public class ScreenPresenter {
    ScreenView screenView;
    Context context;

    public ScreenPresenter(ScreenView screenView, Context context) {
        this.screenView = screenView;
        this.context = context;
    }

    /**
     * Each method is called only after a reply that passed both the code check and the data check.
     */
    public interface ScreenView extends BaseView {
        void goodsBrandSuccess(GoodsBrandBean bean);

        void goodsPriceLabelSuccess(GoodsPriceLabelBean bean);
    }

    /*获取品牌*/
    public void getGoodsBrand() {
        // Only the URL is sent, so every call asks for the same list.
        OkGo.<GoodsBrandBean>post(RequestAddress.URL_GOODS_BRAND)
                .tag("获取品牌")
                .execute(new JsonCallBack<GoodsBrandBean>(GoodsBrandBean.class, context) {
                    @Override
                    public void onSuccess(Response<GoodsBrandBean> response) {
                        if (response != null && response.body() != null) {
                            // Both tests are needed: a reply with the success code but null data
                            // goes to NetUtils.fail, not to the view.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                screenView.goodsBrandSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            // No response or parsed body arrived, so only a toast is shown.
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<GoodsBrandBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /*获取价格区间*/
    public void getGoodsPriceLabel() {
        // Also sent without parameters. Its result is handled independently of getGoodsBrand.
        OkGo.<GoodsPriceLabelBean>post(RequestAddress.URL_GOODS_PRICE_LABEL)
                .tag("获取价格区间")
                .execute(new JsonCallBack<GoodsPriceLabelBean>(GoodsPriceLabelBean.class, context) {
                    @Override
                    public void onSuccess(Response<GoodsPriceLabelBean> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                screenView.goodsPriceLabelSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<GoodsPriceLabelBean> response) {
                        // Keeps JsonCallBack's error handling before showing the toast.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
