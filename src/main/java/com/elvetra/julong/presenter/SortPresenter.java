/*
 * Loads the goods category tree with a single POST that takes no parameters, and passes the parsed
 * GoodsCatBean to the SortView. Only replies with the success code and non-null data reach the
 * view. Other codes go to NetUtils.fail, and a missing body or transport error shows a toast.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.GoodsCatBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

public class SortPresenter {
    SortView sortView;
    Context context;

    public SortPresenter(SortView sortView, Context context) {
        this.sortView = sortView;
        this.context = context;
    }

    public interface SortView extends BaseView {
        void goodsCatSuccess(GoodsCatBean bean);
    }

    /*商品分类*/
    public void getGoodsCat() {
        // Nothing is sent besides the URL and tag, so every call returns the same full list.
        OkGo.<GoodsCatBean>post(RequestAddress.URL_GOODS_CAT)
                .tag("商品品牌")
                .execute(new JsonCallBack<GoodsCatBean>(GoodsCatBean.class, context) {
                    @Override
                    public void onSuccess(Response<GoodsCatBean> response) {
                        if (response != null && response.body() != null) {
                            // Checks both the code and the data before the view sees the bean.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                sortView.goodsCatSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            // The response or body is missing, so only a toast is shown.
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<GoodsCatBean> response) {
                        // The super call keeps JsonCallBack's handling before the toast.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
