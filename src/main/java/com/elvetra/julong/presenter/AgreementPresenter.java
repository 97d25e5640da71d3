/*
 * Fetches an agreement text by id and hands it to the view. getAgreement posts the id through
 * OkGo, JsonCallBack parses the body into AgreementBean, and onSuccess passes it to the view only
 * on code 200 with data present. Other codes go to NetUtils.fail, and transport failures show a
 * toast.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.AgreementBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

/**
 * Presenter for the agreement texts ("2" user agreement, "3" privacy policy).
 */
public class AgreementPresenter {
    AgreementView agreementView;
    Context context;

    public AgreementPresenter(AgreementView agreementView, Context context) {
        this.agreementView = agreementView;
        this.context = context;
    }

    public interface AgreementView extends BaseView {
        void getAgreementSuccess(AgreementBean bean);
    }

    /*获取协议*/
    public void getAgreement(String id) {
        OkGo.<AgreementBean>post(RequestAddress.URL_AGREEMENT)
                .params("id", id)
                .tag("获取协议")
                .execute(new JsonCallBack<AgreementBean>(AgreementBean.class, context) {
                    @Override
                    public void onSuccess(Response<AgreementBean> response) {
                        if (response != null && response.body() != null) {
                            // Code 200 with null data also falls into NetUtils.fail, and since 200
                            // is not 888, only the server message is toasted.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                agreementView.getAgreementSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            // Reached when the body is null, for example when JsonCallBack
                            // received no response body.
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<AgreementBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
