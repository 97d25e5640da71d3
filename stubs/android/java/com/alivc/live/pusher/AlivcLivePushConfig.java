/* Stand-in for the Aliyun live push SDK: push settings, kept as given. */
package com.alivc.live.pusher;

public class AlivcLivePushConfig {
    private AlivcResolutionEnum resolution = AlivcResolutionEnum.RESOLUTION_540P;
    private AlivcFpsEnum fps = AlivcFpsEnum.FPS_20;
    private AlivcPreviewOrientationEnum previewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    private AlivcAudioAACProfileEnum audioProfile = AlivcAudioAACProfileEnum.AAC_LC;
    private AlivcQualityModeEnum qualityMode = AlivcQualityModeEnum.QM_RESOLUTION_FIRST;
    private boolean enableBitrateControl, enableAutoResolution;
    private int targetVideoBitrate, minVideoBitrate, initialVideoBitrate;
    private String pausePushImage, networkPoorPushImage;

    public void setResolution(AlivcResolutionEnum resolution) { this.resolution = resolution; }

    public void setFps(AlivcFpsEnum fps) { this.fps = fps; }

    public void setEnableBitrateControl(boolean enable) { this.enableBitrateControl = enable; }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) { this.previewOrientation = orientation; }

    public void setAudioProfile(AlivcAudioAACProfileEnum profile) { this.audioProfile = profile; }

    public void setQualityMode(AlivcQualityModeEnum mode) { this.qualityMode = mode; }

    public void setTargetVideoBitrate(int kbps) { this.targetVideoBitrate = kbps; }

    public void setMinVideoBitrate(int kbps) { this.minVideoBitrate = kbps; }

    public void setInitialVideoBitrate(int kbps) { this.initialVideoBitrate = kbps; }

    public void setEnableAutoResolution(boolean enable) { this.enableAutoResolution = enable; }

    public void setPausePushImage(String path) { this.pausePushImage = path; }

    public void setNetworkPoorPushImage(String path) { this.networkPoorPushImage = path; }
}
