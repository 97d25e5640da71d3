/*
 * Holds a list of article summaries parsed by Gson, each entry with an a_id, title, picture and
 * creation time. Keys missing from the JSON leave their fields null, and a missing array leaves
 * data null.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Articles. */
public class ArticleListBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String a_id;
        String title;
        String pic;
        String create_at;
        public String getA_id() { return a_id; }
        public String getTitle() { return title; }
        public String getPic() { return pic; }
        public String getCreate_at() { return create_at; }
    }
}
