/*
 * Shows either the user agreement or the privacy agreement, chosen by the "type" extra, and
 * renders the fetched content as HTML in a WebView.
 */
package com.elvetra.julong.ui;

import android.webkit.WebView;
import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.AgreementBean;
import com.elvetra.julong.presenter.AgreementPresenter;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.MyUtils;

public class UserAgreementActivity extends ToolsActivity implements AgreementPresenter.AgreementView {

    private AgreementPresenter agreementPresenter;
    private WebView webView;
    private TextView title;
    private int type;

    @Override
    public void initVar() {
        agreementPresenter = new AgreementPresenter(this,this);
        // A missing extra defaults to 0, which selects the user agreement.
        type = getIntent().getIntExtra("type",0);
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.webView);
        title = findViewById(R.id.title);
    }

    @Override
    public void initAttr() {
        if (type==0){
            title.setText("用户协议");
            // Type 0 requests agreement "2", and any other value requests "3"; for example, type 1
            // shows the privacy title and fetches id "3".
            agreementPresenter.getAgreement("2");
        }else {
            title.setText("隐私协议");
            agreementPresenter.getAgreement("3");
        }
    }

    @Override
    public void initAction() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public void getAgreementSuccess(AgreementBean bean) {
        // The content is wrapped by MyUtils.getHtmlData and loaded as UTF-8 HTML with a null base
        // URL.
        webView.loadDataWithBaseURL(null, MyUtils.getHtmlData(bean.getData().getContent()), "text/html", "UTF-8", null);
    }
}
