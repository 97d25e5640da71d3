/*
 * Holds a three-level category tree parsed by Gson. Top-level DataBean entries hold seconds, each
 * DataBean1 holds thirds, and only the DataBean2 leaves carry a picture.
 */
package com.elvetra.julong.bean;

import java.util.List;

/** Three levels of goods categories. */
public class GoodsCatBean {
    int code;
    String msg;
    List<DataBean> data;
    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        String gc_id;
        String name;
        /**
         * Filled from the JSON key seconds. Any level may be null when its key is absent, so
         * walking the tree needs a null check at each step.
         */
        List<DataBean1> seconds;
        public String getGc_id() { return gc_id; }
        public String getName() { return name; }
        public List<DataBean1> getSeconds() { return seconds; }
    }

    public static class DataBean1 {
        String gc_id;
        String name;
        List<DataBean2> thirds;
        public String getGc_id() { return gc_id; }
        public String getName() { return name; }
        public List<DataBean2> getThirds() { return thirds; }
    }

    /**
     * Leaves of the tree, which Gson fills from each DataBean1's thirds key.
     */
    public static class DataBean2 {
        String gc_id;
        String name;
        String pic;
        public String getGc_id() { return gc_id; }
        public String getName() { return name; }
        public String getPic() { return pic; }
    }
}
