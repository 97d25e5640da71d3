/*
 * Requests the current user's info and passes it to a MainView. getUsetInfo posts with no
 * parameters and returns at once. The JsonCallBack calls userInfoSuccess only when the code is
 * Constants.RESULT_SUCCESS and data is present.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.UserInfoBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.utils.ToastUtil;

public class MainPresenter {

    MainView mainView;

    Context context;

    public MainPresenter(MainView mainView, Context context) {
        this.mainView = mainView;
        this.context = context;
    }

    /**
     * 获取个人信息
     */
    public void getUsetInfo(){
        // No parameters are added, so which user is returned is left to the server.
        OkGo.<UserInfoBean>post(RequestAddress.URL_USER_INFO)
                .tag("获取个人信息")
                .execute(new JsonCallBack<UserInfoBean>(UserInfoBean.class,context) {
                    @Override
                    public void onSuccess(Response<UserInfoBean> response) {
                        if (response!=null&&response.body()!=null) {
                            // Any other code, or a success with null data, produces neither a
                            // callback nor a toast. Only a null response or body and transport
                            // errors show messages.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS&&response.body().getData()!=null) {
                                mainView.userInfoSuccess(response.body());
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
     * Has one success method and no failure method.
     */
    public interface MainView extends BaseView {
        void userInfoSuccess(UserInfoBean userInfoBean);
    }
}
