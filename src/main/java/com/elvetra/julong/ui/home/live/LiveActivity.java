/*
 * Plays one live stream in two players at once, a render view from the layout and an AliPlayer
 * drawn onto a separate SurfaceView. initView creates and configures the AliPlayer and ties it to
 * the SurfaceView's surface life cycle. initAttr then needs the fields set in initView: it gives
 * both players the same UrlSource, prepares them, and registers listeners, most of which are
 * empty. onDestroy stops and releases both players.
 */
package com.elvetra.julong.ui.home.live;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.elvetra.julong.R;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.views.AliyunRenderView;

public class LiveActivity extends ToolsActivity {

    /**
     * Second player surface, taken from the layout; it gets its own source, prepare call and error
     * handling in initAttr.
     */
    private AliyunRenderView aliyunRenderView;

    private SurfaceView surfaceView;

    /**
     * Created in initView, used by the surface callbacks and initAttr, and released and set to
     * null in onDestroy.
     */
    private AliPlayer aliyunVodPlayer;

    @Override
    public int setLayout() {
        return R.layout.activity_live;
    }

    @Override
    public void initVar() {

    }

    @Override
    public void initView() {
        aliyunRenderView = findViewById(R.id.aliyunRenderView);
        //创建播放器
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        // With auto-play on, the prepare call in initAttr starts playback once the source is
        // ready, so no explicit start call is made.
        aliyunVodPlayer.setAutoPlay(true);
        //获取配置类
        PlayerConfig config = aliyunVodPlayer.getConfig();
        //最大延时 1000ms
        config.mMaxDelayTime = 1000;
        // The config is read, changed and written back; the 1000 ms delay limit has effect only
        // after this setConfig call.
        aliyunVodPlayer.setConfig(config);
        //关联SurfaceView
        surfaceView = findViewById(R.id.playview);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player can draw only once the surface exists, so the holder is handed over
                // here and not when the view is found.
                aliyunVodPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //如果SurfaceView尺寸变化（横竖屏切换） 通知播放器重新绘制该帧 避免黑边或者拉伸
                aliyunVodPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaches the player from the surface as it goes away, so frames are not drawn
                // into a destroyed surface.
                aliyunVodPlayer.setDisplay(null);
            }
        });
    }

    @Override
    public void initAttr() {
        // The surface type is set before the data source and prepare calls below.
        aliyunRenderView.setSurfaceType(AliyunRenderView.SurfaceType.SURFACE_VIEW);
        aliyunRenderView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {

            }
        });
        aliyunRenderView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // On any playback error this player is stopped, and nothing here retries or shows
                // a message.
                aliyunRenderView.stop();
            }
        });
        aliyunRenderView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {

            }
        });
        //使用UrlSource传入播放源
        UrlSource urlSource = new UrlSource();
        urlSource.setUri("http://pull.live.example/stream/1627031262.m3u8?auth_key=YOUR_AUTH_KEY");
        // The same UrlSource object is also passed to aliyunVodPlayer below, so both players open
        // one stream.
        aliyunRenderView.setDataSource(urlSource);
        aliyunRenderView.prepare();

        aliyunVodPlayer.setDataSource(urlSource);
        // prepare must follow setDataSource; because auto-play is on, playback begins as soon as
        // preparation ends.
        aliyunVodPlayer.prepare();
        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
            }
        });

        aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                //错误处理
                aliyunVodPlayer.stop();
            }
        });

        aliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
            }
        });

        //视频分辨率变化回调
        aliyunVodPlayer.setOnVideoSizeChangedListener(new IPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });

        //首帧显示回调
        aliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {

            @Override
            public void onRenderingStart() {
            }
        });

        // 缓冲相关回调
        aliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {

            @Override
            public void onLoadingBegin() {

            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
            }

            @Override
            public void onLoadingEnd() {

            }
        });

        //Seek完成回调
        aliyunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete() {
            }
        });

        //切换清晰度回调
        aliyunVodPlayer.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {

            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {

            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {

            }
        });

        //播放器状态改变回调
        aliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {

            }
        });

        //截图完成回调
        aliyunVodPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int width, int height) {
            }
        });
    }

    @Override
    public void initAction() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each player is stopped before it is released, and the fields are then cleared so they
        // keep no reference to the released players.
        aliyunRenderView.stop();
        aliyunRenderView.release();
        aliyunRenderView=null;
        //需要在activity/fragment销毁时stop并release
        aliyunVodPlayer.stop();
        //销毁player
        aliyunVodPlayer.release();
        aliyunVodPlayer=null;
    }
}
