/*
 * Holds one configuration entry parsed by Gson as a key and a value string, wrapped in the usual
 * code and message.
 */
package com.elvetra.julong.bean;

/** Configuration value. */
public class ConfBean {
    int code;
    String msg;
    DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        String key;
        String value;
        public String getKey() { return key; }
        public String getValue() { return value; }
    }
}
