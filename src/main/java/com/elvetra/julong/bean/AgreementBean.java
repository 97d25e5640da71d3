/*
 * Holds an agreement answer parsed by Gson. AgreementPresenter passes it on only when code is 200
 * and data is present with a title and content.
 */
package com.elvetra.julong.bean;

/** Agreement text (html). */
public class AgreementBean {
    int code;
    String msg;
    DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        String title;
        String content;
        public String getTitle() { return title; }
        public String getContent() { return content; }
    }
}
