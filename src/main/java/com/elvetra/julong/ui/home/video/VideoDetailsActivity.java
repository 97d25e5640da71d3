/*
 * Shows one video article. The "id" extra from the Intent is passed to ArticleDetailPresenter, and
 * articleDetailSuccess fills the title, publish date and HTML body and sets up a NiceVideoPlayer
 * whose URL is the image base address plus the article's file path. The shared player manager
 * releases the player when the activity stops and gets the first chance to handle a back press.
 */
package com.elvetra.julong.ui.home.video;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.ArticleDetailBean;
import com.elvetra.julong.bean.CommentBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.presenter.ArticleDetailPresenter;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.MyUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class VideoDetailsActivity extends ToolsActivity implements View.OnClickListener, ArticleDetailPresenter.ArticleDetailView {

    private WebView webView;
    private TextView title,name,time;
    private ArticleDetailPresenter articleDetailPresenter;
    private String id;
    private NiceVideoPlayer videoPlayer;

    @Override
    public int setLayout() {
        return R.layout.activity_video_details;
    }

    @Override
    public void initVar() {
        articleDetailPresenter = new ArticleDetailPresenter(this,this);
        // The id is passed to getArticleDetail in initAttr exactly as read, and is null if the
        // extra is absent.
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.webView);
        title = findViewById(R.id.title);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        title.setText("视频详情");
        videoPlayer = findViewById(R.id.videoPlayer);
    }

    @Override
    public void initAttr() {
        articleDetailPresenter.getArticleDetail(id);
    }

    @Override
    public void initAction() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void addEvaluateSuccess(ResultBean resultBean) {

    }

    @Override
    public void articleDetailSuccess(ArticleDetailBean articleDetailBean) {
        name.setText(articleDetailBean.getData().getTitle());
        // Appending "000" multiplies the stamp by 1000 in string form, turning a seconds count
        // into milliseconds (12 becomes "12000") before it is formatted as yyyy-MM-dd.
        time.setText("发布于："+MyUtils.stampToDate(articleDetailBean.getData().getCreate_at()+"000","yyyy-MM-dd"));
        // The body is wrapped by getHtmlData and loaded with a null base URL.
        webView.loadDataWithBaseURL(null, MyUtils.getHtmlData(articleDetailBean.getData().getContent()), "text/html", "UTF-8", null);

        // file_path is joined directly after URL_BASE_IMG with no separator added, so any slash
        // between them has to come from one of the two values.
        String videoUrl = RequestAddress.URL_BASE_IMG+articleDetailBean.getData().getFile_path();
        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        videoPlayer.setUp(videoUrl,null);
        // The controller is given the article title and a black placeholder image before it is
        // attached to the player.
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(articleDetailBean.getData().getTitle());//控制器的标题
        controller.setImage(R.color.black);
        videoPlayer.setController(controller);
    }

    @Override
    public void getEvaluateListSuccess(CommentBean commentBean) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing in onStop means the video does not keep playing once the activity is hidden.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();//释放播放器
    }

    @Override
    public void onBackPressed() {
        // If the player manager handles the back press it returns true, and the activity stays
        // open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
