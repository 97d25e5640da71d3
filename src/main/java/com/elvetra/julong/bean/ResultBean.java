package com.elvetra.julong.bean;

/** Generic answer; data carries the new cart id when there is one. */
public class ResultBean {
    int code;
    String msg;
    DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        String c_id;
        public String getC_id() { return c_id; }
    }
}
