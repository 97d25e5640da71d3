/* Stand-in for the Aliyun player SDK: player settings. */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    /** Longest live delay in ms. */
    public int mMaxDelayTime = 5000;
}
