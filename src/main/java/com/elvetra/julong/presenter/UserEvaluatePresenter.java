/*
 * Fetches one page of reviews for a single product and passes the parsed EvaluateListBean to the
 * UserEvaluateView. The product id and page number come from the caller, and the page size is
 * fixed. The view is called only for replies with the success code and non-null data. Other
 * replies go to NetUtils.fail or to a toast, and the view is not notified.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.EvaluateListBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

public class UserEvaluatePresenter {
    UserEvaluateView userEvaluateView;
    Context context;

    public UserEvaluatePresenter(UserEvaluateView userEvaluateView, Context context) {
        this.userEvaluateView = userEvaluateView;
        this.context = context;
    }

    public interface UserEvaluateView extends BaseView {
        void evaluateListSuccess(EvaluateListBean bean);
    }

    /*获取商品评价列表*/
    public void getEvaluateList(String goods_id, int page) {
        // goods_id is sent under the name g_id. With the fixed limit of "10", a caller loads more
        // reviews by calling again with the same id and the next page.
        OkGo.<EvaluateListBean>post(RequestAddress.URL_GOODS_EVALUATE)
                .params("g_id", goods_id)
                .params("page", page)
                .params("limit", "10")
                .tag("获取商品评价")
                .execute(new JsonCallBack<EvaluateListBean>(EvaluateListBean.class, context) {
                    @Override
                    public void onSuccess(Response<EvaluateListBean> response) {
                        if (response != null && response.body() != null) {
                            // A success code alone is not enough; null data routes the reply to
                            // NetUtils.fail.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                userEvaluateView.evaluateListSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            // A missing response or body only produces a toast.
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<EvaluateListBean> response) {
                        // JsonCallBack's error handling runs first, then the toast.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
