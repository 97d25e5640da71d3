/* Stand-in for the Aliyun live push SDK: push resolutions. */
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_540P, RESOLUTION_720P
}
