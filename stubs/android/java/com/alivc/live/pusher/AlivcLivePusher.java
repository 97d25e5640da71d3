/* Stand-in for the Aliyun live push SDK: a pusher that keeps its context and config (no camera, no network). */
package com.alivc.live.pusher;

import android.content.Context;

public class AlivcLivePusher {
    private Context context;
    private AlivcLivePushConfig config;

    public void init(Context context, AlivcLivePushConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }
}
