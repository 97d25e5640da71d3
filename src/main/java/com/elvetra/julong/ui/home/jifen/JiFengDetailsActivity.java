/*
 * Shows one credit-goods item, loads the user's default shipping address and lets a logged-in user
 * exchange a chosen quantity of it. The details request goes out once from initAction and fills
 * dataBean. The address request goes out on every onResume while logged in and fills uaId, so
 * coming back from the login screen or elsewhere refreshes it. The exchange button needs a login,
 * the loaded details and an address id, checked in that order. It then calls exchangeGoods with
 * the detail's gip_id, the address id and the count.
 */
package com.elvetra.julong.ui.home.jifen;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.AddressDetailBean;
import com.elvetra.julong.bean.CreditGoodsDetailsBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.presenter.JiFengPresenter;
import com.elvetra.julong.ui.mine.login.LoginActivity;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.ToastUtil;
import com.elvetra.julong.utils.UserManager;

/**
 * @describe：积分商品详情 (extra `id` = gi_id): details, default address, quantity and exchange.
 */
public class JiFengDetailsActivity extends ToolsActivity implements View.OnClickListener, JiFengPresenter.JiFengView {

    private TextView title;
    private ImageView img;
    private TextView name, credits, content;
    private TextView address_name, address_phone, address;
    private TextView jian, num, jia;
    private TextView button;
    private JiFengPresenter jiFengPresenter;
    /**
     * The goods id from the intent extra "id", sent only with the details request.
     */
    private String id;
    /**
     * Null until getCreditGoodsDetailsSuccess runs; the exchange button does nothing while it is
     * null.
     */
    private CreditGoodsDetailsBean.DataBean dataBean;
    /**
     * Null until a default address arrives. Until then the exchange button shows a toast asking
     * for an address instead of sending.
     */
    private String uaId;
    /**
     * The quantity to exchange, starting at 1. The jian button never takes it below 1.
     */
    private int count = 1;

    @Override
    public int setLayout() {
        return R.layout.activity_jifeng_details;
    }

    @Override
    public void initVar() {
        jiFengPresenter = new JiFengPresenter(this, this);
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        credits = findViewById(R.id.credits);
        content = findViewById(R.id.content);
        address_name = findViewById(R.id.address_name);
        address_phone = findViewById(R.id.address_phone);
        address = findViewById(R.id.address);
        jian = findViewById(R.id.jian);
        num = findViewById(R.id.num);
        jia = findViewById(R.id.jia);
        button = findViewById(R.id.button);
        title.setText("商品详情");
    }

    @Override
    public void initAttr() {
        jian.setOnClickListener(this);
        jia.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void initAction() {
        jiFengPresenter.getCreditGoodsDetails(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The address needs a login; asking while logged out would jump to the login screen.
        if (UserManager.getInstance().isLogin()) {
            jiFengPresenter.getDefauultAddress();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jian:
                // A tap at count 1 is ignored, so the quantity stays at least 1.
                if (count > 1) {
                    count--;
                    num.setText(String.valueOf(count));
                }
                break;
            case R.id.jia:
                count++;
                num.setText(String.valueOf(count));
                break;
            case R.id.button:
                if (!UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Ignores taps made before the details response, since the exchange needs the
                // detail's gip_id.
                if (dataBean == null) {
                    return;
                }
                if (uaId == null) {
                    ToastUtil.showMessage("请先设置收货地址");
                    return;
                }
                jiFengPresenter.exchangeGoods(dataBean.getGip_id(), uaId, String.valueOf(count));
                break;
        }
    }

    @Override
    public void getCreditGoodsDetailsSuccess(CreditGoodsDetailsBean bean) {
        dataBean = bean.getData();
        UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + dataBean.getPic(), img, 0);
        name.setText(dataBean.getGoods_name());
        credits.setText(dataBean.getCredits() + "积分");
        // Html.fromHtml is given only non-null content; missing content shows an empty text.
        content.setText(dataBean.getContent() == null ? "" : Html.fromHtml(dataBean.getContent()));
    }

    @Override
    public void exchangeGoodsSuccess(ResultBean resultBean) {
        // The count and the address are kept, so the same quantity can be exchanged again.
        ToastUtil.showMessage("兑换成功");
    }

    @Override
    public void defauultAddressSuccess(AddressDetailBean bean) {
        AddressDetailBean.DataBean data = bean.getData();
        uaId = data.getUa_id();
        address_name.setText(data.getName());
        address_phone.setText(data.getPhone());
        address.setText(data.getAddress());
    }
}
