/*
 * Holds one price per spec combination, parsed by Gson. Each entry has a gp_id, a hash key, an SKU
 * name and an integer price.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Price of each spec combination. */
public class GoodsPriceBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String gp_id;
        String hash_key;
        /**
         * Unlike the string prices in the other goods beans, this price is an int, so a fractional
         * JSON value makes Gson fail.
         */
        int price;
        String sku_name;
        public String getGp_id() { return gp_id; }
        public String getHash_key() { return hash_key; }
        public int getPrice() { return price; }
        public String getSku_name() { return sku_name; }
    }
}
