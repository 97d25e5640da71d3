/*
 * Reads one server configuration entry, the one under the fixed key "telephone", and passes the
 * parsed ConfBean to the SettingView. Only a reply with the success code and non-null data reaches
 * the view. Other replies go to NetUtils.fail, and a missing body or transport error shows a
 * toast.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.ConfBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

public class SettingPresenter {
    SettingView settingView;
    Context context;

    public SettingPresenter(SettingView settingView, Context context) {
        this.settingView = settingView;
        this.context = context;
    }

    public interface SettingView extends BaseView {
        void getConfSuccess(ConfBean bean);
    }

    /*获取电话配置*/
    public void getConf() {
        // The key is hard-coded, so this presenter can read only this one entry.
        OkGo.<ConfBean>post(RequestAddress.URL_CONF)
                .params("key", "telephone")
                .tag("购物车列表")
                .execute(new JsonCallBack<ConfBean>(ConfBean.class, context) {
                    @Override
                    public void onSuccess(Response<ConfBean> response) {
                        if (response != null && response.body() != null) {
                            // Both the code and the data must be present before the view is
                            // called.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                settingView.getConfSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            // A missing response or body gets a toast only. The view is not told.
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<ConfBean> response) {
                        // The super call keeps JsonCallBack's error handling before the toast.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
