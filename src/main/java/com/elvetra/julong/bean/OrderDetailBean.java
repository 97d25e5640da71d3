/*
 * Holds one order-goods record parsed by Gson. Its Order type is also reused by OrderListBean for
 * the goods of each order.
 */
package com.elvetra.julong.bean;

/** Goods of an order. */
public class OrderDetailBean {
    int code;
    String msg;
    Order data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Order getData() { return data; }

    public static class Order {
        String og_id;
        String pic;
        String price;
        String goods_name;
        /**
         * Quantity is an int, but price and credits stay strings, so a line total needs parsing:
         * price "12.50" and num 2 give 25.00.
         */
        int num;
        String sku_name;
        String credits;
        public String getOg_id() { return og_id; }
        public String getPic() { return pic; }
        public String getPrice() { return price; }
        public String getGoods_name() { return goods_name; }
        public int getNum() { return num; }
        public String getSku_name() { return sku_name; }
        public String getCredits() { return credits; }
    }
}
