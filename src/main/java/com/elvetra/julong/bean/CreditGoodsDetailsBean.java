/*
 * Holds one credit-goods detail parsed by Gson: two ids, name, picture, credit cost and content.
 * Credits is kept as a string, so any comparison or sum with it needs parsing first.
 */
package com.elvetra.julong.bean;

/** Credit goods details. */
public class CreditGoodsDetailsBean {
    int code;
    String msg;
    DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        String gi_id;
        String gip_id;
        String goods_name;
        String pic;
        String credits;
        String content;
        public String getGi_id() { return gi_id; }
        public String getGip_id() { return gip_id; }
        public String getGoods_name() { return goods_name; }
        public String getPic() { return pic; }
        public String getCredits() { return credits; }
        public String getContent() { return content; }
    }
}
