/*
 * Holds the user profile parsed by Gson: id, nickname, avatar, an integer type and sex, a birthday
 * flag and the birthday itself.
 */
package com.elvetra.julong.bean;

/** User info; birthday in seconds. */
public class UserInfoBean {
    int code;
    String msg;
    DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        String user_id;
        String nickname;
        String avatar;
        int type;
        int sex;
        /**
         * Int flag beside the birthday string. Both keep Gson's defaults, 0 and null, when their
         * keys are missing.
         */
        int has_birthday;
        String birthday;
        public String getUser_id() { return user_id; }
        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
        public int getType() { return type; }
        public int getSex() { return sex; }
        public int getHas_birthday() { return has_birthday; }
        public String getBirthday() { return birthday; }
    }
}
