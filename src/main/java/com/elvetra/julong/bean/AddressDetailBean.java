/*
 * Holds the default-address answer parsed by Gson: a code, a message and one address record. Gson
 * matches the snake_case field names to JSON keys, so renaming a field stops it from being filled.
 */
package com.elvetra.julong.bean;

/** Default delivery address. */
public class AddressDetailBean {
    int code;
    String msg;
    DataBean data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        String ua_id;
        String name;
        String phone;
        String address;
        public String getUa_id() { return ua_id; }
        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getAddress() { return address; }
    }
}
