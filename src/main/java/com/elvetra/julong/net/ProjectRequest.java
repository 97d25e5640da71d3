package com.elvetra.julong.net;

import com.elvetra.julong.utils.UserManager;
import com.lzy.okgo.model.HttpHeaders;

/** Common request headers: the saved token and the role (b business, c user). */
public class ProjectRequest {

    public HttpHeaders getHttpHeader() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("token", UserManager.getInstance().getToken());
        headers.put("business", UserManager.getInstance().getBusiness());
        return headers;
    }
}
