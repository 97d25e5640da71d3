/*
 * Holds goods reviews parsed by Gson, each entry with the reviewer's avatar and nickname, a star
 * rating, a time and the text.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Goods reviews. */
public class EvaluateListBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String avatar;
        String nickname;
        /**
         * Parsed as an int, so a missing star key leaves 0, and a non-integer value makes Gson
         * throw during conversion.
         */
        int star;
        String create_at;
        String content;
        public String getAvatar() { return avatar; }
        public String getNickname() { return nickname; }
        public int getStar() { return star; }
        public String getCreate_at() { return create_at; }
        public String getContent() { return content; }
    }
}
