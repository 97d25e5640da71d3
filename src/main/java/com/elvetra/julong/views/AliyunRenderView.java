/*
 * Wraps one AliPlayer in a FrameLayout. The constructor creates the player from the application
 * context and installs a full-size SurfaceView child. That view's holder callbacks attach the
 * player's display once the surface exists and detach it when the surface goes away. The other
 * public methods hand listeners, the source, and prepare, stop and release calls straight to the
 * player, so a caller sets listeners and a source, prepares, and releases at the end.
 */
package com.elvetra.julong.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

/** A FrameLayout holding an AliPlayer and the view it renders into. */
public class AliyunRenderView extends FrameLayout {

    public enum SurfaceType { SURFACE_VIEW }

    private final AliPlayer player;
    private SurfaceType surfaceType;

    public AliyunRenderView(Context context) {
        this(context, null);
    }

    public AliyunRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
        // surfaceType starts out null, so this first call always passes the equality check and
        // builds the SurfaceView.
        setSurfaceType(SurfaceType.SURFACE_VIEW);
    }

    /** Replaces the render view with a SurfaceView whose holder the player draws into. */
    public void setSurfaceType(SurfaceType type) {
        // Asking again for the current type keeps the existing surface and the player's display as
        // they are.
        if (type == surfaceType) {
            return;
        }
        surfaceType = type;
        removeAllViews();
        // The player is detached from the old holder before that view is removed; it is attached
        // to the new holder only in surfaceCreated.
        player.setDisplay(null);
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // A size or format change keeps the same holder, so the player is only asked to
                // draw its current frame again.
                player.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    public void setDataSource(UrlSource source) {
        player.setDataSource(source);
    }

    public void prepare() {
        player.prepare();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }
}
