/*
 * Fetches one page of credit goods with an OkGo POST and passes the parsed bean to the
 * JiFengListView given at construction. Other codes go to NetUtils.fail, a null reply or body to
 * the 数据异常 toast, and transport errors to the 网络异常 toast.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.CreditGoodsListBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

/**
 * Presenter for the paged credit goods list.
 */
public class JiFengListPresenter {
    JiFengListView jiFengListView;
    Context context;

    public JiFengListPresenter(JiFengListView jiFengListView, Context context) {
        this.jiFengListView = jiFengListView;
        this.context = context;
    }

    public interface JiFengListView extends BaseView {
        void creditGoodsListSuccess(CreditGoodsListBean bean);
    }

    /*积分商品列表*/
    public void getCreditGoodsList(int page) {
        // The caller picks the page while limit stays fixed at "10". The page is sent as given, so
        // the caller must advance it itself, for example 1, 2, 3 for successive batches of up to
        // ten.
        OkGo.<CreditGoodsListBean>post(RequestAddress.URL_CREDITS_GOODS)
                .params("page", page)
                .params("limit", "10")
                .tag("积分商品列表")
                .execute(new JsonCallBack<CreditGoodsListBean>(CreditGoodsListBean.class, context) {
                    @Override
                    public void onSuccess(Response<CreditGoodsListBean> response) {
                        if (response != null && response.body() != null) {
                            // A success code with a null data part is handled as a failure and
                            // goes to NetUtils.fail.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                jiFengListView.creditGoodsListSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<CreditGoodsListBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
