/*
 * Holds price-range labels parsed by Gson. Each entry carries only a name string, and the range
 * inside it is left unparsed.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Price ranges ("min-max" yuan). */
public class GoodsPriceLabelBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String name;
        public String getName() { return name; }
    }
}
