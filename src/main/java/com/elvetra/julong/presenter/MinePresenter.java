/*
 * Loads three independent pieces of data into a MineView: user info, order counts and account
 * info. Each method posts on its own, with no required order between them, and reports through a
 * separate MineView method. Failures with a body go to MineView.fail with the server message,
 * except for user info. There, code 888 is sent to loginFail instead. Null bodies and transport
 * errors end in toasts.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.AccountBean;
import com.elvetra.julong.bean.OrderNumBean;
import com.elvetra.julong.bean.UserInfoBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.utils.ToastUtil;

public class MinePresenter {

    /**
     * Target for all three requests' results, set only in the constructor.
     */
    MineView mineView;

    /**
     * Passed to each JsonCallBack.
     */
    Context context;

    public MinePresenter(MineView mineView, Context context) {
        this.mineView = mineView;
        this.context = context;
    }

    /**
     * 获取个人信息
     */
    public void getUsetInfo(){
        OkGo.<UserInfoBean>post(RequestAddress.URL_USER_INFO)
                .tag("获取个人信息")
                .execute(new JsonCallBack<UserInfoBean>(UserInfoBean.class,context) {
                    @Override
                    public void onSuccess(Response<UserInfoBean> response) {
                        if (response!=null&&response.body()!=null) {
                            // Success needs both the success code and non-null data.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS&&response.body().getData()!=null) {
                                mineView.userInfoSuccess(response.body());
                            }else if (response.body().getCode()==888){
                                mineView.loginFail();
                            }else {
                                mineView.fail(response.body().getMsg());
                            }
                        }else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<UserInfoBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /**
     * 获取订单数量
     */
    public void getOrderNum(){
        OkGo.<OrderNumBean>post(RequestAddress.URL_ORDER_COUNT)
                .tag("获取订单数量")
                .execute(new JsonCallBack<OrderNumBean>(OrderNumBean.class,context) {
                    @Override
                    public void onSuccess(Response<OrderNumBean> response) {
                        if (response!=null&&response.body()!=null) {
                            if (response.body().getCode() == Constants.RESULT_SUCCESS&&response.body().getData()!=null) {
                                mineView.orderNumSuccess(response.body());
                            }else {
                                // There is no 888 branch here or in getAccount: code 888 from
                                // these requests goes to fail(msg) like any other code.
                                mineView.fail(response.body().getMsg());
                            }
                        }else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<OrderNumBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /**
     * 获取账户信息
     */
    public void getAccount(){
        // Posts with no parameters; the result reaches accountSuccess on the same success rule as
        // the other two requests.
        OkGo.<AccountBean>post(RequestAddress.URL_ACCOUNT)
                .tag("获取账户信息")
                .execute(new JsonCallBack<AccountBean>(AccountBean.class,context) {
                    @Override
                    public void onSuccess(Response<AccountBean> response) {
                        if (response!=null&&response.body()!=null) {
                            if (response.body().getCode() == Constants.RESULT_SUCCESS&&response.body().getData()!=null) {
                                mineView.accountSuccess(response.body());
                            }else {
                                mineView.fail(response.body().getMsg());
                            }
                        }else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<AccountBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /**
     * loginFail carries no message and is reached only from getUsetInfo. fail is shared by all
     * three requests, so the view cannot tell which one failed.
     */
    public interface MineView extends BaseView{
        void userInfoSuccess(UserInfoBean userInfoBean);
        void orderNumSuccess(OrderNumBean orderNumBean);
        void accountSuccess(AccountBean accountBean);
        void loginFail();
        void fail(String msg);
    }
}
