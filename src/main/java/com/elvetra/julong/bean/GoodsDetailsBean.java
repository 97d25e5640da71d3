/*
 * Holds one goods detail parsed by Gson: ids, name, price, a collect flag, a credits figure and
 * two picture lists.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Goods details; DataBean1 banner pictures, DataBean2 detail pictures. */
public class GoodsDetailsBean {
    int code;
    String msg;
    DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        String g_id;
        String goods_name;
        String price;
        /**
         * An int flag read straight from the JSON; a missing key leaves 0.
         */
        int has_collect;
        String goods_no;
        /**
         * Kept as a string, so turning it into a number needs parsing first.
         */
        String money_to_credits;
        /**
         * Banner pictures, each with a name and a path, while the detail pictures below carry only
         * a path. Either list is null when its key is missing.
         */
        List<DataBean1> pic_banner;
        List<DataBean2> pic_detail;
        public String getG_id() { return g_id; }
        public String getGoods_name() { return goods_name; }
        public String getPrice() { return price; }
        public int getHas_collect() { return has_collect; }
        public String getGoods_no() { return goods_no; }
        public String getMoney_to_credits() { return money_to_credits; }
        public List<DataBean1> getPic_banner() { return pic_banner; }
        public List<DataBean2> getPic_detail() { return pic_detail; }
    }

    public static class DataBean1 {
        String pic_name;
        String pic;
        public String getPic_name() { return pic_name; }
        public String getPic() { return pic; }
    }

    public static class DataBean2 {
        String pic;
        public String getPic() { return pic; }
    }
}
