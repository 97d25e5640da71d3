/*
 * Holds only a code and a message, parsed by Gson, with no data.
 */
package com.elvetra.julong.bean;

/** Comment answer. */
public class CommentBean {
    int code;
    String msg;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
