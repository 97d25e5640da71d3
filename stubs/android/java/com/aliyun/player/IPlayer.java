/*
 * Stand-in for the Aliyun player SDK: the player's listener types and states.
 * States reported through OnStateChangedListener: 0 idle, 1 initialized (source set), 2 prepared,
 * 3 started, 5 stopped, 7 error.
 */
package com.aliyun.player;

import android.graphics.Bitmap;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.TrackInfo;

/**
 * Keeps only listener types and six state codes; the SDK's IPlayer also declares the player's
 * methods such as start and pause.
 */
public interface IPlayer {
    int idle = 0, initalized = 1, prepared = 2, started = 3, stopped = 5, error = 7;

    interface OnCompletionListener { void onCompletion(); }

    interface OnErrorListener { void onError(ErrorInfo errorInfo); }

    interface OnPreparedListener { void onPrepared(); }

    interface OnVideoSizeChangedListener { void onVideoSizeChanged(int width, int height); }

    interface OnRenderingStartListener { void onRenderingStart(); }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float netSpeed);

        void onLoadingEnd();
    }

    interface OnSeekCompleteListener { void onSeekComplete(); }

    interface OnTrackChangedListener {
        void onChangedSuccess(TrackInfo trackInfo);

        void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo);
    }

    interface OnStateChangedListener { void onStateChanged(int newState); }

    interface OnSnapShotListener { void onSnapShot(Bitmap bitmap, int width, int height); }
}
