/*
 * Holds the brand list parsed by Gson, each brand a gb_id and a name, under the shared code and
 * message fields.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Goods brands. */
public class GoodsBrandBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String gb_id;
        String name;
        public String getGb_id() { return gb_id; }
        public String getName() { return name; }
    }
}
