/*
 * Holds flash-sale entries parsed by Gson: ga_id, goods id, name, picture, price, and start and
 * end times.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Flash sales; start_at/end_at in seconds. */
public class SnapUpBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String ga_id;
        String g_id;
        String goods_name;
        String pic;
        String price;
        /**
         * Seconds kept as strings, so a countdown needs Long.parseLong and a factor of 1000 to get
         * milliseconds; for example, "90" becomes 90000.
         */
        String start_at;
        String end_at;
        public String getGa_id() { return ga_id; }
        public String getG_id() { return g_id; }
        public String getGoods_name() { return goods_name; }
        public String getPic() { return pic; }
        public String getPrice() { return price; }
        public String getStart_at() { return start_at; }
        public String getEnd_at() { return end_at; }
    }
}
