/*
 * Fetches banner data and passes it to a LaunchView. getBanner posts once with a fixed bp_id and
 * returns at once. The JsonCallBack later calls bannerSuccess only when the code is
 * Constants.RESULT_SUCCESS and data is present.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.BannerBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.utils.ToastUtil;

public class LaunchPresenter {

    LaunchView launchView;

    Context context;

    public LaunchPresenter(LaunchView launchView, Context context) {
        this.launchView = launchView;
        this.context = context;
    }

    /**
     * 获取轮播
     */
    public void getBanner(){
        // bp_id is hard-coded, so callers cannot ask for another banner set through this method.
        OkGo.<BannerBean>post(RequestAddress.URL_BANNER)
                .params(	"bp_id","3")
                .tag("轮播")
                .execute(new JsonCallBack<BannerBean>(BannerBean.class,context) {
                    @Override
                    public void onSuccess(Response<BannerBean> response) {
                        if (response!=null&&response.body()!=null) {
                            // Any other code, or a success with null data, reaches neither the
                            // view nor a toast. Only a null response or body shows "数据异常", and
                            // only a transport error shows "网络异常".
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                launchView.bannerSuccess(response.body());
                            }
                        }else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<BannerBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /**
     * Has a single success callback, so the view learns nothing when the banner request fails.
     */
    public interface LaunchView extends BaseView {
        void bannerSuccess(BannerBean bannerBean);
    }
}
