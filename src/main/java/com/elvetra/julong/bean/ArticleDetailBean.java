/*
 * Holds one article detail parsed by Gson from the article-detail endpoint: title, creation time,
 * body content and a file path, all as strings. ArticleDetailPresenter forwards it only when data
 * is non-null.
 */
package com.elvetra.julong.bean;

/** Article details. */
public class ArticleDetailBean {
    int code;
    String msg;
    DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        String title;
        String create_at;
        String content;
        String file_path;
        public String getTitle() { return title; }
        public String getCreate_at() { return create_at; }
        public String getContent() { return content; }
        public String getFile_path() { return file_path; }
    }
}
