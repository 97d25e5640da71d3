/*
 * Stand-in for the Aliyun player SDK: a player that decodes nothing. It keeps its source, config and
 * surface and reports its state (see IPlayer) through the listeners, on the main looper.
 */
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private PlayerConfig config = new PlayerConfig();
    private SurfaceHolder display;
    private UrlSource source;
    private boolean autoPlay, released;
    private int state = idle;
    private int preparing; // bumped by stop() so a pending prepare is dropped
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnPreparedListener onPrepared;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnRenderingStartListener onRenderingStart;
    private OnLoadingStatusListener onLoadingStatus;
    private OnSeekCompleteListener onSeekComplete;
    private OnTrackChangedListener onTrackChanged;
    private OnStateChangedListener onStateChanged;
    private OnSnapShotListener onSnapShot;

    AliPlayer(Context context) {
        this.context = context;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        if (config != null) this.config = config;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    /** Nothing has been decoded, so there is no frame to draw again. */
    public void redraw() {
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
        setState(initalized);
    }

    /**
     * No stream is opened: on the next main-looper turn it reports prepared, or an error only when
     * the source or its URI is null, and the completion, size, loading, seek, track and snapshot
     * listeners are only stored, never called, unlike the Aliyun player, which loads the media
     * before reporting prepared.
     */
    public void prepare() {
        int ticket = ++preparing;
        handler.post(() -> {
            if (released || ticket != preparing) return;
            if (source == null || source.getUri() == null) {
                setState(error);
                if (onError != null) onError.onError(new ErrorInfo("no data source"));
                return;
            }
            if (onPrepared != null) onPrepared.onPrepared();
            setState(prepared);
            if (autoPlay) start();
        });
    }

    public void start() {
        if (released || state != prepared) return;
        if (onRenderingStart != null) onRenderingStart.onRenderingStart();
        setState(started);
    }

    public void stop() {
        preparing++;
        if (state != idle && state != stopped && state != error) setState(stopped);
    }

    /** Drops source, surface and listeners; the player does nothing afterwards. */
    public void release() {
        released = true;
        source = null;
        display = null;
        onCompletion = null;
        onError = null;
        onPrepared = null;
        onVideoSizeChanged = null;
        onRenderingStart = null;
        onLoadingStatus = null;
        onSeekComplete = null;
        onTrackChanged = null;
        onStateChanged = null;
        onSnapShot = null;
    }

    private void setState(int newState) {
        state = newState;
        if (onStateChanged != null) onStateChanged.onStateChanged(newState);
    }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSizeChanged = l; }

    public void setOnRenderingStartListener(OnRenderingStartListener l) { onRenderingStart = l; }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) { onLoadingStatus = l; }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }

    public void setOnTrackChangedListener(OnTrackChangedListener l) { onTrackChanged = l; }

    public void setOnStateChangedListener(OnStateChangedListener l) { onStateChanged = l; }

    public void setOnSnapShotListener(OnSnapShotListener l) { onSnapShot = l; }
}
