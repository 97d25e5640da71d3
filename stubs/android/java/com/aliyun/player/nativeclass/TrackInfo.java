/* Stand-in for the Aliyun player SDK: a stream track (the stand-in has none to describe). */
package com.aliyun.player.nativeclass;

public class TrackInfo {
}
