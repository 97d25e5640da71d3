/*
 * Holds the upload answer parsed by Gson. Its data carries the save_name string the server gives
 * the stored file.
 */
package com.elvetra.julong.bean;

/** Uploaded file name. */
public class PicBean {
    int code;
    String msg;
    DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        String save_name;
        public String getSave_name() { return save_name; }
    }
}
