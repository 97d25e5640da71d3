/*
 * Holds spec groups parsed by Gson. Each group has a gpt_id, a name and its items, and each item
 * has a gpn_id and a name.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Spec groups and their items. */
public class GoodsParamBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String gpt_id;
        String name;
        /**
         * Items of this group; null when the JSON has no items key.
         */
        List<DataBean1> items;
        public String getGpt_id() { return gpt_id; }
        public String getName() { return name; }
        public List<DataBean1> getItems() { return items; }
    }

    public static class DataBean1 {
        String gpn_id;
        String name;
        public String getGpn_id() { return gpn_id; }
        public String getName() { return name; }
    }
}
