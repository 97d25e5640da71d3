/*
 * Handles sign-up with two independent requests. getCode asks for a verification code for a phone
 * number, and registerPassword submits phone, password, code and invite code. Each reply follows
 * the same path: a success code passes the bean to the RegisterView, any other code goes to
 * NetUtils.fail, and a missing body or transport error ends in a toast. The view is called only on
 * success, and the view and context set in the constructor are shared by both methods.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.RegisterBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.ToastUtil;

public class RegisterPresenter {
    RegisterView registerView;
    Context context;

    public RegisterPresenter(RegisterView registerView, Context context) {
        this.registerView = registerView;
        this.context = context;
    }

    /**
     * registerSuccess requires non-null data in the reply. getCodeSuccess needs only the success
     * code.
     */
    public interface RegisterView extends BaseView {
        void registerSuccess(RegisterBean bean);

        void getCodeSuccess(ResultBean resultBean);
    }

    /*注册*/
    public void registerPassword(String phone, String password, String code, String inviteCode) {
        // The password goes through MyUtils.md5 before it is added, so the server receives that
        // result and not the typed text. Phone, code and invite code are sent exactly as passed.
        OkGo.<RegisterBean>post(RequestAddress.URL_REGISTER)
                .params("phone", phone)
                .params("pwd", MyUtils.md5(password))
                .params("code", code)
                .params("invite_code", inviteCode)
                .tag("注册")
                .execute(new JsonCallBack<RegisterBean>(RegisterBean.class, context) {
                    @Override
                    public void onSuccess(Response<RegisterBean> response) {
                        if (response != null && response.body() != null) {
                            // Both conditions must hold. A success code with null data falls to
                            // NetUtils.fail, just as a non-success code does.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                registerView.registerSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            // The response or its parsed body is missing, so there is no code to
                            // pass to NetUtils.fail and only a toast is shown.
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<RegisterBean> response) {
                        // JsonCallBack's own error handling runs before the toast.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /*获取验证码*/
    public void getCode(String phone) {
        // Sends only the phone number. The reply is a plain ResultBean.
        OkGo.<ResultBean>post(RequestAddress.URL_GETCODE)
                .params("phone", phone)
                .tag("获取验证码")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class, context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response != null && response.body() != null) {
                            // There is no data check, so this reply counts as success on its code
                            // alone.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS) {
                                registerView.getCodeSuccess(response.body());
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
