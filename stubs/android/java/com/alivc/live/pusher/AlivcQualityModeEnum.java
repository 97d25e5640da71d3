/* Stand-in for the Aliyun live push SDK: push quality modes. */
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum {
    QM_RESOLUTION_FIRST, QM_FLUENCY_FIRST
}
