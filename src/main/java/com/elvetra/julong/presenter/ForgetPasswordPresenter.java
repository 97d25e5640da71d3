/*
 * Drives a password reset in two requests: getCode asks the server to send a code for a phone,
 * then forgetPassword posts the phone, the hashed password and that code. Both answers are parsed
 * into ResultBean through JsonCallBack and reported to the view on code 200. Other codes go to
 * NetUtils.fail, and network errors show a toast. Unlike the other presenters, success here does
 * not require data.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.ToastUtil;

/**
 * Presenter for resetting a password with a verification code.
 */
public class ForgetPasswordPresenter {
    ForgetPasswordView forgetPasswordView;
    Context context;

    public ForgetPasswordPresenter(ForgetPasswordView forgetPasswordView, Context context) {
        this.forgetPasswordView = forgetPasswordView;
        this.context = context;
    }

    public interface ForgetPasswordView extends BaseView {
        void forgetSuccess(ResultBean bean);
        void getCodeSuccess(ResultBean bean);
    }

    /*获取验证码*/
    public void getCode(String phone) {
        // The phone is not checked locally, so an empty or malformed number is sent as is, and any
        // rejection comes back as a server code for NetUtils.fail.
        OkGo.<ResultBean>post(RequestAddress.URL_GETCODE)
                .params("phone", phone)
                .tag("获取验证码")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class, context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == Constants.RESULT_SUCCESS) {
                                forgetPasswordView.getCodeSuccess(response.body());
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

    /*忘记密码*/
    public void forgetPassword(String phone, String password, String code) {
        OkGo.<ResultBean>post(RequestAddress.URL_FORGET_PASSWORD)
                .params("phone", phone)
                .params("pwd", MyUtils.md5(password))
                .params("code", code)
                .tag("忘记密码")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class, context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().getCode() == Constants.RESULT_SUCCESS) {
                                forgetPasswordView.forgetSuccess(response.body());
                            } else {
                                // A code of 888 here opens LoginActivity from the given context,
                                // while any other failure code only toasts msg.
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
