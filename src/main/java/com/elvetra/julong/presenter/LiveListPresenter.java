/*
 * Loads one page of the live list per call and hands it to a LiveListView. The presenter keeps no
 * paging state: the caller passes the page number, and each result arrives asynchronously through
 * the JsonCallBack. Non-success codes go to NetUtils.fail, and null bodies and network errors end
 * in toasts.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.LiveListBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

public class LiveListPresenter {

    LiveListView liveListView;

    Context context;

    public LiveListPresenter(LiveListView liveListView, Context context) {
        this.liveListView = liveListView;
        this.context = context;
    }

    /**
     * 获取直播列表
     * @param page
     */
    public void getLiveList(int page){
        // page comes from the caller and is sent with a fixed limit of "10". For example, page 3
        // goes out as page=3, limit=10.
        OkGo.<LiveListBean>post(RequestAddress.URL_LIVE)
                .params("page", page)
                .params("limit", "10")
                .tag("直播列表")
                .execute(new JsonCallBack<LiveListBean>(LiveListBean.class,context) {
                    @Override
                    public void onSuccess(Response<LiveListBean> response) {
                        if (response!=null&&response.body()!=null) {
                            // Only the code is tested. A success body with null data still reaches
                            // getLiveListSuccess, so the view must cope with empty data.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS) {
                                liveListView.getLiveListSuccess(response.body());
                            }else {
                                NetUtils.fail(context,response.body().getCode(),response.body().getMsg());
                            }
                        }else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<LiveListBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /**
     * Called once per successful page; the view decides whether to append or replace.
     */
    public interface LiveListView extends BaseView {
        void getLiveListSuccess(LiveListBean liveListBean);
    }
}
