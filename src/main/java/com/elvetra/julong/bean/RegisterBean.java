/*
 * Holds the register answer parsed by Gson. On success, data carries a token, shaped exactly like
 * LoginBean.
 */
package com.elvetra.julong.bean;

/** Register answer. */
public class RegisterBean {
    int code;
    String msg;
    DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        String token;
        public String getToken() { return token; }
    }
}
