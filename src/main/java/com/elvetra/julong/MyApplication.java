package com.elvetra.julong;

import android.app.Application;

import com.elvetra.julong.net.ProjectRequest;
import com.elvetra.julong.utils.ToastUtil;
import com.elvetra.julong.utils.UserManager;
import com.lzy.okgo.OkGo;

/** Sets up the static helpers and OkGo with the common headers. */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.init(this);
        UserManager.init(this);
        OkGo.getInstance().init(this).addCommonHeaders(new ProjectRequest().getHttpHeader());
    }
}
