/*
 * Holds the account answer that JsonCallBack fills through Gson: a code and message, plus credits,
 * card balance and balance, each kept as a string.
 */
package com.elvetra.julong.bean;

/** Account figures. */
public class AccountBean {
    int code;
    String msg;
    DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        String credits;
        String card_balance;
        String balance;
        public String getCredits() { return credits; }
        public String getCard_balance() { return card_balance; }
        public String getBalance() { return balance; }
    }
}
