/*
 * Bottom dialog for picking a product's specification and quantity, then adding it to the cart or
 * buying it at once. Loading is chained: initAttr requests prices, goodsPriceSuccess stores them
 * and only then requests the parameter groups, and goodsParamSuccess selects the first option of
 * each group. Every selection is turned into a key string of group-option pairs, hashed with MD5
 * and matched against each price entry's hash_key to find the price, SKU name and gp_id. The
 * context must be a GoodsDetailsActivity, whose isCollect flag and presenter are read and used
 * directly.
 */
package com.elvetra.julong.ui.home.goods;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.GoodsParamBean;
import com.elvetra.julong.bean.GoodsPriceBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.presenter.GoodsDialogPresenter;
import com.elvetra.julong.ui.adapter.GoodsLabelAdapter;
import com.elvetra.julong.ui.mine.order.OrderActivity;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailsDialog extends Dialog implements View.OnClickListener, GoodsLabelAdapter.OnItemClickListener, GoodsDialogPresenter.GoodsDialogView {
    private Context mContext;
    private ImageView cancel, collect_img;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private GoodsLabelAdapter goodsLabelAdapter;
    private List<GoodsParamBean.DataBean> list = new ArrayList<>();
    private TextView price, guige, jian, num, jia;
    private TextView add, buy;
    private LinearLayout collect;
    private GoodsDialogPresenter goodsDialogPresenter;
    private String id;//商品id
    /**
     * Stays empty until a price entry matches the current selection; Add and Buy refuse to act
     * while it is empty.
     */
    private String gp_id;//规格id
    /**
     * Maps each parameter group id to the option id chosen in it.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Group ids in the order the server sent them. The key string is built in this order because
     * HashMap iteration order is unspecified.
     */
    private List<String> listKey = new ArrayList<>();
    /**
     * Must be set before goodsParamSuccess or onItemClick run, as both read it; the request chain
     * in goodsPriceSuccess ensures this.
     */
    private GoodsPriceBean goodsPriceBean;


    public GoodsDetailsDialog(Context context, String id) {
        super(context, R.style.promptDialog);
        setContentView(R.layout.dialog_goods_details);
        mContext = context;
        this.id = id;

        // initVar must run first, because initAttr calls the presenter it creates.
        initVar();
        initView();
        initAttr();
        initAction();
    }

    public void initVar() {
        goodsDialogPresenter = new GoodsDialogPresenter(this, mContext);
    }

    public void initView() {
        cancel = findViewById(R.id.cancel);
        recyclerView = findViewById(R.id.recyclerView);
        collect = findViewById(R.id.collect);
        collect_img = findViewById(R.id.collect_img);
        price = findViewById(R.id.price);
        guige = findViewById(R.id.guige);
        jian = findViewById(R.id.jian);
        num = findViewById(R.id.num);
        jia = findViewById(R.id.jia);
        add = findViewById(R.id.add);
        buy = findViewById(R.id.buy);
    }

    public void initAttr() {
        goodsLabelAdapter = new GoodsLabelAdapter(mContext, list);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent_30_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(goodsLabelAdapter);
        goodsLabelAdapter.setOnItemClickListener(this);

        cancel.setOnClickListener(this);
        jian.setOnClickListener(this);
        jia.setOnClickListener(this);
        collect.setOnClickListener(this);
        add.setOnClickListener(this);
        buy.setOnClickListener(this);

        // Only prices are requested here; the parameter request follows in goodsPriceSuccess.
        goodsDialogPresenter.getGoodsPrice(id);
    }

    public void initAction() {
        // The cast throws if the dialog was built with any other context. The icon mirrors the
        // activity's flag at the moment the dialog opens.
        if (((GoodsDetailsActivity) mContext).isCollect == 0) {
            collect_img.setImageResource(R.mipmap.ic_collect);
        } else {
            collect_img.setImageResource(R.mipmap.ic_collect_t);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // Without a matched SKU there is nothing to send, so a toast is shown and the
                // click ends.
                if (TextUtils.isEmpty(gp_id)) {
                    ToastUtil.showMessage("未知错误");
                    return;
                }
                // The third argument "0" means add to cart and "1" means buy now; addCartSuccess
                // receives it back as type.
                goodsDialogPresenter.addCart(gp_id, num.getText().toString().trim(), "0");
                break;
            case R.id.buy:
                if (TextUtils.isEmpty(gp_id)) {
                    ToastUtil.showMessage("未知错误");
                    return;
                }
                goodsDialogPresenter.addCart(gp_id, num.getText().toString().trim(), "1");
                break;
            case R.id.cancel:
                this.dismiss();
                break;
            case R.id.collect:
                // The activity's flag changes only after its details reload completes, so two taps
                // in quick succession can both take the same branch.
                if (((GoodsDetailsActivity) mContext).isCollect == 0) {
                    goodsDialogPresenter.addCollect(id);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray array = new JSONArray();
                        array.put(id);
                        jsonObject.put("g_ids", array);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));
                        goodsDialogPresenter.cancelCollect(requestBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.jia:
                // The quantity text is parsed, incremented and written back; no upper limit is
                // applied here.
                int a = Integer.valueOf(num.getText().toString().trim()) + 1;
                num.setText(a + "");
                break;
            case R.id.jian:
                int b = Integer.valueOf(num.getText().toString().trim());
                // The quantity never goes below 1; a tap at 1 does nothing.
                if (b > 1) {
                    b = b - 1;
                    num.setText(b + "");
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, String gpt_id, String gpn_id) {
        System.out.println(gpt_id + "---" + gpn_id);
        // A new choice in a group replaces the earlier option for that group.
        map.put(gpt_id, gpn_id);
        String keys = "";
        // Example: groups "3" and "7" with options "11" and "20" give the key "3-11_7-20".
        for (int i = 0; i < map.size(); i++) {
            if (TextUtils.isEmpty(keys)) {
                keys = listKey.get(i) + "-" + map.get(listKey.get(i));
            } else {
                keys = keys + "_" + listKey.get(i) + "-" + map.get(listKey.get(i));
            }
        }
        String keyHash = MyUtils.md5(keys);


        // The first price entry whose hash matches wins. With no match, the price, SKU name and
        // gp_id keep their previous values.
        for (int i = 0; i < goodsPriceBean.getData().size(); i++) {
            if (keyHash.equals(goodsPriceBean.getData().get(i).getHash_key())) {
                price.setText("价 格：￥" + MyUtils.getPrice(goodsPriceBean.getData().get(i).getPrice() + ""));
                guige.setText(goodsPriceBean.getData().get(i).getSku_name());
                gp_id = goodsPriceBean.getData().get(i).getGp_id();
                return;
            }
        }
        System.out.println(keyHash);
    }

    @Override
    public void goodsParamSuccess(GoodsParamBean bean) {
        list.addAll(bean.getData());
        goodsLabelAdapter.notifyDataSetChanged();
        listKey.clear();
        map.clear();
        for (int i = 0; i < bean.getData().size(); i++) {
            // The first option of each group is the default choice, so each group must have at
            // least one item.
            map.put(bean.getData().get(i).getGpt_id(), bean.getData().get(i).getItems().get(0).getGpn_id());
            listKey.add(bean.getData().get(i).getGpt_id());
            System.out.println(bean.getData().get(i).getGpt_id() + "--------" + bean.getData().get(i).getItems().get(0).getGpn_id());
        }
        String keys = "";
        for (int i = 0; i < bean.getData().size(); i++) {
            if (TextUtils.isEmpty(keys)) {
                keys = listKey.get(i) + "-" + map.get(listKey.get(i));
            } else {
                keys = keys + "_" + listKey.get(i) + "-" + map.get(listKey.get(i));
            }
        }
        System.out.println(keys);
        String keyHash = MyUtils.md5(keys);
        System.out.println(keyHash);

        // The matching is the same as in onItemClick, applied here to the default selection so
        // that a price and gp_id exist before any tap.
        for (int i = 0; i < goodsPriceBean.getData().size(); i++) {
            if (keyHash.equals(goodsPriceBean.getData().get(i).getHash_key())) {
                price.setText("价 格：￥" + MyUtils.getPrice(goodsPriceBean.getData().get(i).getPrice() + ""));
                guige.setText(goodsPriceBean.getData().get(i).getSku_name());
                gp_id = goodsPriceBean.getData().get(i).getGp_id();
                return;
            }
        }
    }

    @Override
    public void goodsPriceSuccess(GoodsPriceBean goodsPriceBean) {
        this.goodsPriceBean = goodsPriceBean;
        // Requesting parameters only after prices arrive ensures goodsPriceBean is set before
        // goodsParamSuccess reads it.
        goodsDialogPresenter.getGoodsParam(id);
    }

    @Override
    public void addCollectSuccess(ResultBean bean) {
        ToastUtil.showMessage("添加收藏成功");
        // The dialog icon changes at once, while the activity reloads details to update its own
        // icon and isCollect.
        collect_img.setImageResource(R.mipmap.ic_collect_t);
        ((GoodsDetailsActivity) mContext).goodsDetailsPresenter.getGoodsDetails(id);
    }

    @Override
    public void cancelCollectSuccess(ResultBean bean) {
        ToastUtil.showMessage("取消收藏成功");
        // The icon reverts at once, and the activity reload keeps its isCollect, which the next
        // tap reads, in step.
        collect_img.setImageResource(R.mipmap.ic_collect);
        ((GoodsDetailsActivity) mContext).goodsDetailsPresenter.getGoodsDetails(id);
    }

    @Override
    public void addCartSuccess(ResultBean bean, String type) {
        // type is the flag sent in onClick: "0" for the cart, anything else for buy now.
        if (type.equals("0")) {
            ToastUtil.showMessage("已加入购物车");
            // After adding to the cart, both the dialog and the detail page close.
            dismiss();
            ((GoodsDetailsActivity) mContext).finish();
        } else {
            // The order screen receives a one-element list holding the new cart id under the key
            // "list".
            ArrayList<String> list = new ArrayList<>();
            list.add(bean.getData().getC_id());
            Intent intent = new Intent(mContext, OrderActivity.class);
            intent.putStringArrayListExtra("list", list);
            mContext.startActivity(intent);
        }
    }
}
