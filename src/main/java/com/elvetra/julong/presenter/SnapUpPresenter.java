/*
 * Fetches one page of the activity list and passes the parsed SnapUpBean to the SnapUpView. The
 * caller supplies only the page number, and the page size is fixed. The view hears only about
 * replies with the success code and non-null data. Everything else goes to NetUtils.fail or to a
 * toast.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.SnapUpBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

public class SnapUpPresenter {
    SnapUpView snapUpView;
    Context context;

    public SnapUpPresenter(SnapUpView snapUpView, Context context) {
        this.snapUpView = snapUpView;
        this.context = context;
    }

    public interface SnapUpView extends BaseView {
        void activityListSuccess(SnapUpBean bean);
    }

    /*活动列表*/
    public void getActivityList(int page) {
        // page is the only input. limit is always the string "10", so every page asks for the same
        // number of entries.
        OkGo.<SnapUpBean>post(RequestAddress.URL_GOODS_ACTIVITY)
                .params("page", page)
                .params("limit", "10")
                .tag("获取活动列表")
                .execute(new JsonCallBack<SnapUpBean>(SnapUpBean.class, context) {
                    @Override
                    public void onSuccess(Response<SnapUpBean> response) {
                        if (response != null && response.body() != null) {
                            // A success code with null data counts as a failure and goes to
                            // NetUtils.fail.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                snapUpView.activityListSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            // No parsed body means no code to report, so only a toast is shown.
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<SnapUpBean> response) {
                        // JsonCallBack's error handling runs before the toast.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
