/*
 * Sends the points-goods requests behind one view: loading a goods item's details, exchanging it
 * for points, and fetching the default delivery address. Each public method posts through OkGo and
 * returns at once. The answer arrives later in a JsonCallBack built with the matching bean class
 * and the stored context. A body whose code equals Constants.RESULT_SUCCESS is handed to the
 * matching JiFengView method, and any other code goes to NetUtils.fail. A missing response or body
 * shows "数据异常", and a transport error shows "网络异常".
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.AddressDetailBean;
import com.elvetra.julong.bean.CreditGoodsDetailsBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

public class JiFengPresenter {

    /**
     * Receives every successful result. It is set only in the constructor and read inside the
     * callbacks, so it must not be null by the time a response arrives.
     */
    JiFengView jiFengView;

    /**
     * Shared by all three requests: it is passed to each JsonCallBack and to NetUtils.fail.
     */
    Context context;

    public JiFengPresenter(JiFengView jiFengView, Context context) {
        this.jiFengView = jiFengView;
        this.context = context;
    }

    /**
     * 积分商品详情
     * @param giId
     */
    public void getCreditGoodsDetails(String giId){
        // gi_id is sent as a form parameter. The tag string labels the request in OkGo, so it can
        // be cancelled by that tag.
        OkGo.<CreditGoodsDetailsBean>post(RequestAddress.URL_CREDITS_GOODS_DETAIL)
                .params("gi_id",giId)
                .tag("积分商品详情")
                .execute(new JsonCallBack<CreditGoodsDetailsBean>(CreditGoodsDetailsBean.class,context) {
                    @Override
                    public void onSuccess(Response<CreditGoodsDetailsBean> response) {
                        if (response!=null&&response.body()!=null){
                            // Success needs both the success code and non-null data. A success
                            // code with null data is therefore routed to NetUtils.fail like an
                            // error code.
                            if (response.body().getCode()==Constants.RESULT_SUCCESS&&response.body().getData()!=null){
                                jiFengView.getCreditGoodsDetailsSuccess(response.body());
                            }else {
                                NetUtils.fail(context,response.body().getCode(),response.body().getMsg());
                            }
                        }else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<CreditGoodsDetailsBean> response) {
                        // The parent's error handling runs first, then the toast.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /**
     * 积分商品兑换
     * @param gipId
     * @param uaId
     * @param num
     */
    public void exchangeGoods(String gipId,String uaId,String num){
        // gipId, uaId and num all go out as strings, unchanged. The presenter does no range or
        // format check on num.
        OkGo.<ResultBean>post(RequestAddress.URL_CREDITS_GOODS_EXCHANGE)
                .params("gip_id",gipId)
                .params("ua_id",uaId)
                .params("num",num)
                .tag("积分商品兑换")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class,context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response!=null&&response.body()!=null){
                            // Only the code is tested here, unlike the detail and address
                            // requests. A success body with no data still reaches
                            // exchangeGoodsSuccess.
                            if (response.body().getCode()==Constants.RESULT_SUCCESS){
                                jiFengView.exchangeGoodsSuccess(response.body());
                            }else {
                                NetUtils.fail(context,response.body().getCode(),response.body().getMsg());
                            }
                        }else {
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


    /**
     * 获取默认地址
     */
    public void getDefauultAddress(){
        // Takes no parameters; the address to return is left to the server.
        OkGo.<AddressDetailBean>post(RequestAddress.URL_ADDRESS_DEFAULT)
                .tag("获取默认地址")
                .execute(new JsonCallBack<AddressDetailBean>(AddressDetailBean.class,context) {
                    @Override
                    public void onSuccess(Response<AddressDetailBean> response) {
                        if (response!=null&&response.body()!=null){
                            // Same rule as the detail request: success code plus non-null data,
                            // otherwise NetUtils.fail.
                            if (response.body().getCode()==Constants.RESULT_SUCCESS&&response.body().getData()!=null){
                                jiFengView.defauultAddressSuccess(response.body());
                            }else {
                                NetUtils.fail(context,response.body().getCode(),response.body().getMsg());
                            }
                        }else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<AddressDetailBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /**
     * Each method is called only on its request's success path, never on a failed code, empty body
     * or network error. Those cases end in NetUtils.fail or a toast, so the view gets no callback
     * for them.
     */
    public interface JiFengView extends BaseView {
        void getCreditGoodsDetailsSuccess(CreditGoodsDetailsBean creditGoodsDetailsBean);
        void exchangeGoodsSuccess(ResultBean resultBean);
        void defauultAddressSuccess(AddressDetailBean addressDetailBean);
    }
}
