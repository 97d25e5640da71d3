/*
 * Splash screen that shows a logo and asks LaunchPresenter for banners; if any arrive, the first
 * banner's image replaces the logo. Three seconds after initAction, a message on handler opens
 * GuideActivity for a first run or MainActivity otherwise, then finishes the splash. The choice
 * reads the "Launch" preference, which GuideFragment sets to "1".
 */
package com.elvetra.julong.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.BannerBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.presenter.LaunchPresenter;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.SpUtils;
import com.elvetra.julong.utils.UserManager;

public class LaunchActivity extends ToolsActivity implements LaunchPresenter.LaunchView {

    private LaunchPresenter launchPresenter;
    private ImageView img;
    private LinearLayout logo_ll;

    /**
     * Message 1 opens MainActivity and message 2 opens GuideActivity; any other value of what is
     * ignored. Both branches finish the splash so that back does not return to it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                Intent intent = new Intent(LaunchActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }else if (msg.what==2){
                Intent intent = new Intent(LaunchActivity.this,GuideActivity.class);
                startActivity(intent);
                finish();
            }

        }
    };

    @Override
    public void initVar() {
        launchPresenter = new LaunchPresenter(this,this);
    }

    @Override
    public void initView() {
        img = findViewById(R.id.img);
        logo_ll = findViewById(R.id.logo_ll);
    }

    @Override
    public void initAttr() {
        // The logo stays until a banner arrives. launchPresenter must already exist from initVar.
        logo_ll.setVisibility(View.VISIBLE);
        img.setVisibility(View.GONE);
        launchPresenter.getBanner();
    }

    @Override
    public void initAction() {
        String isFirst = SpUtils.getString(this,"Launch");
        // An empty value or "0" counts as a first run. For example, a fresh install has no value,
        // so message 2 fires after 3000 ms and the guide opens.
        if (TextUtils.isEmpty(isFirst)||isFirst.equals("0")){
            handler.sendEmptyMessageDelayed(2,3000);
        }else {
            handler.sendEmptyMessageDelayed(1,3000);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_launch;
    }

    @Override
    public void bannerSuccess(BannerBean bean) {
        // An empty banner list leaves the logo in place.
        if (bean.getData().size()>0){
            logo_ll.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG+
                    bean.getData().get(0).getPic(),img,0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages keeps a destroyed splash from starting another screen when the
        // delay ends.
        handler.removeMessages(1);
        handler.removeMessages(2);
    }
}
