/*
 * Requests one page of a goods list filtered by rank, search text, label and category id, and
 * passes the parsed ClassificationListBean to the SearchView. The view is called only when the
 * reply has the success code and non-null data. Server-side failures go to NetUtils.fail, and a
 * missing body or transport error shows a toast.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.ClassificationListBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

public class SearchPresenter {
    SearchView searchView;
    Context context;

    public SearchPresenter(SearchView searchView, Context context) {
        this.searchView = searchView;
        this.context = context;
    }

    public interface SearchView extends BaseView {
        void classificationSuccess(ClassificationListBean bean);
    }

    /*商品搜索列表*/
    public void getClassification(String rank, String search, String label, String gcId, int page) {
        // The string arguments are sent as given. page selects which slice is returned, and limit
        // is fixed at the string "10" for every call.
        OkGo.<ClassificationListBean>post(RequestAddress.URL_GOODS_LIST)
                .params("rank", rank)
                .params("search", search)
                .params("label", label)
                .params("gc_id", gcId)
                .params("page", page)
                .params("limit", "10")
                .tag("搜索列表")
                .execute(new JsonCallBack<ClassificationListBean>(ClassificationListBean.class, context) {
                    @Override
                    public void onSuccess(Response<ClassificationListBean> response) {
                        if (response != null && response.body() != null) {
                            // A reply with null data is treated as a failure even when the code is
                            // the success code.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                searchView.classificationSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            // No code is available without a body, so only a toast is shown.
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<ClassificationListBean> response) {
                        // JsonCallBack's own error handling runs first.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

}
