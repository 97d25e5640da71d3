/*
 * Lists the user's orders and runs the order actions: cancel, delete, confirm receipt and remind
 * to ship. Each method posts once through OkGo and returns at once, and its result arrives later
 * in a JsonCallBack. A success body is passed to a MyOrderView method specific to that request.
 * Any other code goes to NetUtils.fail, a null response or body shows "数据异常", and a transport
 * error shows "网络异常". The presenter holds no order state, so the view decides what to reload after
 * an action.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.OrderListBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

public class MyOrderPresenter {

    /**
     * Receives all five kinds of success, set only in the constructor.
     */
    MyOrderView myOrderView;

    /**
     * Passed to each JsonCallBack and to NetUtils.fail.
     */
    Context context;

    public MyOrderPresenter(MyOrderView myOrderView, Context context) {
        this.myOrderView = myOrderView;
        this.context = context;
    }

    /**
     * 获取订单列表
     * @param status 订单状态
     * @param page
     */
    public void getOrderList(int status,int page){
        // status and page are sent as the caller gives them, with a fixed limit of "10". For
        // example, status=1, page=2 goes out as status=1, page=2, limit=10.
        OkGo.<OrderListBean>post(RequestAddress.URL_ORDER_LIST)
                .params("status",status)
                .params("page",page)
                .params("limit","10")
                .tag("获取订单列表")
                .execute(new JsonCallBack<OrderListBean>(OrderListBean.class,context) {
                    @Override
                    public void onSuccess(Response<OrderListBean> response) {
                        if (response!=null&&response.body()!=null){
                            // The list needs both the success code and non-null data. A success
                            // with null data is routed to NetUtils.fail.
                            if (response.body().getCode()==Constants.RESULT_SUCCESS&&response.body().getData()!=null){
                                myOrderView.orderListSuccess(response.body());
                            }else {
                                NetUtils.fail(context,response.body().getCode(),response.body().getMsg());
                            }
                        }else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<OrderListBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /**
     * 取消订单
     * @param orderId
     */
    public void cancelOrder(String orderId){
        // The four order actions share one shape: o_id as the only parameter, a ResultBean reply,
        // and a success test on the code alone.
        OkGo.<ResultBean>post(RequestAddress.URL_ORDER_CANCEL)
                .params("o_id",orderId)
                .tag("取消订单")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class,context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response!=null&&response.body()!=null){
                            // No data check for actions: a success code is enough to call
                            // cancelOrderSuccess.
                            if (response.body().getCode()==Constants.RESULT_SUCCESS){
                                myOrderView.cancelOrderSuccess(response.body());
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
     * 删除订单
     * @param orderId
     */
    public void deleteOrder(String orderId){
        // Each action has its own tag string, so one pending action can be cancelled by tag
        // without touching the others.
        OkGo.<ResultBean>post(RequestAddress.URL_ORDER_DEL)
                .params("o_id",orderId)
                .tag("删除订单")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class,context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response!=null&&response.body()!=null){
                            // A success code alone triggers deleteOrderSuccess. The view must drop
                            // or reload the order, since the presenter keeps no list.
                            if (response.body().getCode()==Constants.RESULT_SUCCESS){
                                myOrderView.deleteOrderSuccess(response.body());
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
     * 确认收货
     * @param orderId
     */
    public void confirmOrder(String orderId){
        // Same flow as cancel, against the confirm URL.
        OkGo.<ResultBean>post(RequestAddress.URL_ORDER_CONFIRM)
                .params("o_id",orderId)
                .tag("确认收货")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class,context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response!=null&&response.body()!=null){
                            if (response.body().getCode()==Constants.RESULT_SUCCESS){
                                myOrderView.confirmOrderSuccess(response.body());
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
     * 提醒发货
     * @param orderId
     */
    public void remindOrder(String orderId){
        // Same flow as cancel, against the remind URL.
        OkGo.<ResultBean>post(RequestAddress.URL_ORDER_REMIND)
                .params("o_id",orderId)
                .tag("提醒发货")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class,context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response!=null&&response.body()!=null){
                            if (response.body().getCode()==Constants.RESULT_SUCCESS){
                                myOrderView.remindOrderSuccess(response.body());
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
     * Each action has its own callback, so the view can tell which one succeeded, though all of
     * them receive the same ResultBean type. Failed actions produce no callback here.
     */
    public interface MyOrderView extends BaseView {
        void orderListSuccess(OrderListBean orderListBean);
        void cancelOrderSuccess(ResultBean resultBean);
        void deleteOrderSuccess(ResultBean resultBean);
        void confirmOrderSuccess(ResultBean resultBean);
        void remindOrderSuccess(ResultBean resultBean);
    }
}
