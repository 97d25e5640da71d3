/* Stand-in for the Aliyun live push SDK: push audio profiles. */
package com.alivc.live.pusher;

public enum AlivcAudioAACProfileEnum {
    AAC_LC, HE_AAC
}
