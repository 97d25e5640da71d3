/*
 * Holds a list of orders parsed by Gson. Each order has an o_id, an order number, an integer
 * status and its goods as OrderDetailBean.Order entries.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Orders with their goods. */
public class OrderListBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String o_id;
        String order_no;
        /**
         * Integer status; a missing key leaves 0.
         */
        int status;
        List<OrderDetailBean.Order> goods;
        public String getO_id() { return o_id; }
        public String getOrder_no() { return order_no; }
        public int getStatus() { return status; }
        public List<OrderDetailBean.Order> getGoods() { return goods; }
    }
}
