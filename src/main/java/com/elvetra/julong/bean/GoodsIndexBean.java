/*
 * Holds the home goods sections parsed by Gson. Each section has an id, a name and its own goods
 * list, and each goods entry has an id, name, price and picture.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Home goods sections. */
public class GoodsIndexBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String id;
        String name;
        /**
         * Per-section list. A section without a goods key leaves this null rather than empty.
         */
        List<Goods> goods;
        public String getId() { return id; }
        public String getName() { return name; }
        public List<Goods> getGoods() { return goods; }
    }

    public static class Goods {
        String g_id;
        String goods_name;
        String price;
        String pic;
        public String getG_id() { return g_id; }
        public String getGoods_name() { return goods_name; }
        public String getPrice() { return price; }
        public String getPic() { return pic; }
    }
}
