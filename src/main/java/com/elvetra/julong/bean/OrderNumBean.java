/*
 * Holds the order_pay, order_send, order_confirm and order_evaluate counts, all parsed by Gson as
 * ints.
 */
package com.elvetra.julong.bean;

/** Order counts per status. */
public class OrderNumBean {
    int code;
    String msg;
    DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Each count falls back to 0 when its key is missing from the JSON.
         */
        int order_pay;
        int order_send;
        int order_confirm;
        int order_evaluate;
        public int getOrder_pay() { return order_pay; }
        public int getOrder_send() { return order_send; }
        public int getOrder_confirm() { return order_confirm; }
        public int getOrder_evaluate() { return order_evaluate; }
    }
}
