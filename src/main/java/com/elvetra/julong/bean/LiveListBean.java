/*
 * Holds the live list parsed by Gson, each entry with an l_id, a title and a picture, under the
 * shared code and message fields.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Live list. */
public class LiveListBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String l_id;
        String title;
        String pic;
        public String getL_id() { return l_id; }
        public String getTitle() { return title; }
        public String getPic() { return pic; }
    }
}
