/*
 * Holds a page of goods parsed by Gson: a code, a message and a list of entries, each with goods
 * id, name, price, picture and sales count.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Goods list. */
public class ClassificationListBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String g_id;
        String goods_name;
        /**
         * Price and sales arrive as strings, so any arithmetic on them needs parsing first.
         */
        String price;
        String pic;
        String sales;
        public String getG_id() { return g_id; }
        public String getGoods_name() { return goods_name; }
        public String getPrice() { return price; }
        public String getPic() { return pic; }
        public String getSales() { return sales; }
    }
}
