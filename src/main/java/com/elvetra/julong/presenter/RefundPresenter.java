/*
 * Submits an after-sales application and uploads single files through OkGo, and reports each
 * result to the RefundView given at construction. Both methods return at once. The outcome arrives
 * later in a JsonCallBack, which either passes the parsed bean to the view or handles the failure
 * itself through NetUtils.fail or a toast. The view and context are set only in the constructor
 * and are shared by both requests.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.PicBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

import java.io.File;

import okhttp3.RequestBody;

public class RefundPresenter {
    /**
     * Hears only about successes: nothing in this class calls the view when a request fails, so
     * the view gets no signal to clear a loading state.
     */
    RefundView refundView;
    Context context;

    public RefundPresenter(RefundView refundView, Context context) {
        this.refundView = refundView;
        this.context = context;
    }

    /**
     * Each method is called once per successful request. setFileSuccess also receives the position
     * that was passed to setFile.
     */
    public interface RefundView extends BaseView {
        void orderAfterSuccess(ResultBean resultBean);

        void setFileSuccess(PicBean bean, int position);
    }

    /*申请售后*/
    public void orderAfter(RequestBody body) {
        // The caller builds the body and it is sent unchanged, so the caller decides its fields
        // and content type.
        OkGo.<ResultBean>post(RequestAddress.URL_ORDER_AFTER_APPLY)
                .upRequestBody(body)
                .tag("评价")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class, context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response != null && response.body() != null) {
                            // Only the code is checked here, not getData, so a success reply with
                            // empty data still reaches orderAfterSuccess.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS) {
                                refundView.orderAfterSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            // Reached when no response or no parsed body arrived. The view is not
                            // told.
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean> response) {
                        // Runs JsonCallBack's own error handling first, then shows the toast.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /*文件上传*/
    public void setFile(File file, int position) {
        // A File param makes OkGo send multipart form data. The callback captures position, so the
        // view can put the returned picture where it belongs: setFile(f, 2) ends in
        // setFileSuccess(bean, 2).
        OkGo.<PicBean>post(RequestAddress.URL_BASE_FILE)
                .params("file", file)
                .tag("文件上传")
                .execute(new JsonCallBack<PicBean>(PicBean.class, context) {
                    @Override
                    public void onSuccess(Response<PicBean> response) {
                        if (response != null && response.body() != null) {
                            // Unlike orderAfter, a reply with null data counts as a failure and
                            // goes to NetUtils.fail with the server's code and message.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                refundView.setFileSuccess(response.body(), position);
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<PicBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
