/*
 * Logs a user in with phone and password and reports the outcome to a LoginView. Unlike presenters
 * that send failure codes to NetUtils.fail, this one hands the server's message straight to the
 * view through fail(msg). Null bodies and network errors still end in toasts.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.LoginBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.ToastUtil;

public class LoginPresenter {

    LoginView loginView;

    Context context;

    public LoginPresenter(LoginView loginView, Context context) {
        this.loginView = loginView;
        this.context = context;
    }

    /**
     * 密码登录
     * @param phone 手机号
     * @param password 密码
     */
    public void loginPassword(String phone,String password){
        OkGo.<LoginBean>post(RequestAddress.URL_LOGIN)
                .params("phone",phone)
                .params("pwd",MyUtils.md5(password))
                .tag("登录")
                .execute(new JsonCallBack<LoginBean>(LoginBean.class,context) {
                    @Override
                    public void onSuccess(Response<LoginBean> response) {
                        if (response!=null&&response.body()!=null) {
                            // Success needs the success code and non-null data, so a success code
                            // with empty data falls to fail().
                            if (response.body().getCode() == Constants.RESULT_SUCCESS&&response.body().getData()!=null) {
                                loginView.loginSuccess(response.body());
                            }else {
                                // The view receives the raw server message and chooses how to show
                                // it.
                                loginView.fail(response.body().getMsg());
                            }
                        }else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<LoginBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /**
     * fail carries only the server message, not the code.
     */
    public interface LoginView extends BaseView {
        void loginSuccess(LoginBean loginBean);
        void fail(String msg);
    }
}
