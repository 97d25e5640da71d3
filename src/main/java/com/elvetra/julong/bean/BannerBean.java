/*
 * Holds the banner list parsed by Gson, each entry a picture and a title. A missing data array
 * makes getData() return null, not an empty list.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Banner pictures. */
public class BannerBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String pic;
        String title;
        public String getPic() { return pic; }
        public String getTitle() { return title; }
    }
}
