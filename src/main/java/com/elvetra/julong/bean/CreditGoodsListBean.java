/*
 * Holds the credit-goods list parsed by Gson. Each entry's gi_id is the same key that
 * CreditGoodsDetailsBean carries, and its credits are kept as a string. An absent data array
 * leaves getData() null.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Credit goods list. */
public class CreditGoodsListBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String gi_id;
        String goods_name;
        String pic;
        String credits;
        public String getGi_id() { return gi_id; }
        public String getGoods_name() { return goods_name; }
        public String getPic() { return pic; }
        public String getCredits() { return credits; }
    }
}
