/*
 * Runs the "mine" profile page: the avatar and name header, badges counting orders in each status,
 * account balances, and a switch between the personal ("c") and merchant ("b") role. initView
 * binds the views and creates a MinePresenter with this fragment as its MineView. initListener
 * then wires the clicks and sends the first requests for user info, order counts and account data.
 * The presenter answers through userInfoSuccess, orderNumSuccess, accountSuccess, fail or
 * loginFail, which fill or reset the views. Pull-to-refresh, onResume and becoming visible again
 * re-request only user info and order counts.
 */
package com.elvetra.julong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lzy.okgo.OkGo;
import com.elvetra.julong.R;
import com.elvetra.julong.bean.AccountBean;
import com.elvetra.julong.bean.OrderNumBean;
import com.elvetra.julong.bean.UserInfoBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.ProjectRequest;
import com.elvetra.julong.presenter.MinePresenter;
import com.elvetra.julong.ui.mine.login.LoginActivity;
import com.elvetra.julong.ui.mine.commission.CommissionActivity;
import com.elvetra.julong.ui.mine.coupon.CouponActivity;
import com.elvetra.julong.ui.mine.integral.MyIntegralActivity;
import com.elvetra.julong.ui.mine.order.MyOrderActivity;
import com.elvetra.julong.ui.mine.want.FabuWantToBuyActivity;
import com.elvetra.julong.ui.mine.want.MyWantToBuyActivity;
import com.elvetra.julong.ui.tools.BaseFragment;
import com.elvetra.julong.utils.ToastUtil;
import com.elvetra.julong.utils.UserManager;
import com.youth.banner.Banner;

/**
 * @describe：我的界面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, MinePresenter.MineView {

    private Banner banner;
    private TextView name;
    private TextView id;
    private LinearLayout set;//设置
    private LinearLayout collect;//收藏
    private LinearLayout coupon;//优惠券
    private LinearLayout commission;//佣金
    private LinearLayout friend;//好友
    private LinearLayout user_c;//个人
    private LinearLayout user_b;//商家
    private LinearLayout integral;//荣誉积分
    private TextView integral_num;//荣誉积分
    private TextView collect_num;//收藏
    private TextView coupon_num;//优惠券
    private TextView commission_num;//佣金
    private TextView friend_num;//好友
    private RelativeLayout dfk;//待付款
    private RelativeLayout dfh;//待发货
    private RelativeLayout dsh;//待收货
    private RelativeLayout dpj;//待评价
    private TextView dfk_num;//待付款
    private TextView dfh_num;//待发货
    private TextView dsh_num;//待收货
    private TextView dpj_num;//待评价
    private LinearLayout business;
    private RelativeLayout foot;
    private LinearLayout invitationFriend;
    private TextView more;//更多订单

    /**
     * Created in initView and used by initListener, the refresh listener, onHiddenChanged and
     * onResume, so initView has to run before any of them.
     */
    private MinePresenter minePresenter;
    private ImageView mine_head_img;
    private SwipeRefreshLayout srlayout;
    private LinearLayout shop_status_ll;
    /**
     * Role indicators: c_select marks personal and b_select marks merchant. Each code path sets
     * one to icon_info_select_t and the other to icon_info_select_f.
     */
    private ImageView c_select,b_select;
    private RelativeLayout fabu;//发布
    private RelativeLayout mWant;
    private NestedScrollView nestedScroll;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void initView(View view) {
        // Passing this as the MineView routes every presenter result to the callback methods
        // below, and getActivity() supplies the context.
        minePresenter = new MinePresenter(this, getActivity());
        set = view.findViewById(R.id.set);
        mine_head_img = view.findViewById(R.id.mine_head_img);
        name = view.findViewById(R.id.name);
        id = view.findViewById(R.id.id);
        dfk_num = view.findViewById(R.id.dfk_num);
        dfh_num = view.findViewById(R.id.dfh_num);
        dsh_num = view.findViewById(R.id.dsh_num);
        dpj_num = view.findViewById(R.id.dpj_num);
        invitationFriend=view.findViewById(R.id.invitationFriend);
        fabu = view.findViewById(R.id.fabu);
        mWant = view.findViewById(R.id.mWant);
        business = view.findViewById(R.id.business);
        foot = view.findViewById(R.id.foot);
        integral = view.findViewById(R.id.integral);
        collect = view.findViewById(R.id.collect);
        coupon = view.findViewById(R.id.coupon);
        commission = view.findViewById(R.id.commission);
        friend = view.findViewById(R.id.friend);
        integral_num = view.findViewById(R.id.integral_num);
        collect_num = view.findViewById(R.id.collect_num);
        coupon_num = view.findViewById(R.id.coupon_num);
        commission_num = view.findViewById(R.id.commission_num);
        friend_num = view.findViewById(R.id.friend_num);
        dfk = view.findViewById(R.id.dfk);
        dfh = view.findViewById(R.id.dfh);
        dsh = view.findViewById(R.id.dsh);
        dpj = view.findViewById(R.id.dpj);
        more = view.findViewById(R.id.more);
        user_c = view.findViewById(R.id.user_c);
        user_b = view.findViewById(R.id.user_b);
        c_select = view.findViewById(R.id.c_select);
        b_select = view.findViewById(R.id.b_select);
        srlayout = view.findViewById(R.id.srlayout);
        shop_status_ll = view.findViewById(R.id.shop_status_ll);
        nestedScroll = view.findViewById(R.id.nestedScroll);
    }

    @Override
    public void initListener() {
        set.setOnClickListener(this);
        mine_head_img.setOnClickListener(this);
        user_c.setOnClickListener(this);
        user_b.setOnClickListener(this);
        fabu.setOnClickListener(this);
        mWant.setOnClickListener(this);
        business.setOnClickListener(this);
        foot.setOnClickListener(this);
        integral.setOnClickListener(this);
        collect.setOnClickListener(this);
        coupon.setOnClickListener(this);
        commission.setOnClickListener(this);
        friend.setOnClickListener(this);
        dfk.setOnClickListener(this);
        invitationFriend.setOnClickListener(this);
        dfh.setOnClickListener(this);
        dsh.setOnClickListener(this);
        dpj.setOnClickListener(this);
        more.setOnClickListener(this);
        // The first load also fetches account data. The refresh listener and the lifecycle reloads
        // below do not.
        minePresenter.getUsetInfo();
        minePresenter.getOrderNum();
        minePresenter.getAccount();
        // A pull re-requests user info and order counts. The spinner is stopped by
        // userInfoSuccess, fail or loginFail, so orderNumSuccess never clears it.
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                minePresenter.getUsetInfo();
                minePresenter.getOrderNum();
            }
        });
        // Swipe-to-refresh is enabled only while the content is scrolled to the very top (scrollY
        // == 0). A downward drag anywhere else scrolls the content instead of starting a refresh.
        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY==0){
                    srlayout.setEnabled(true);
                }else {
                    srlayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Most entries start their activity only when UserManager reports a login, and otherwise
        // return and start nothing. Settings and the two role rows skip that check.
        switch (v.getId()) {
            case R.id.fabu://发布
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                startActivity(new Intent(mContext, FabuWantToBuyActivity.class));
                break;
            case R.id.mWant://我的买手约
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                startActivity(new Intent(mContext, MyWantToBuyActivity.class));
                break;
            case R.id.business://商家入驻
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                startActivity(new Intent(mContext, BusinessSettlementActivity.class));
                break;
            case R.id.foot://足迹
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                startActivity(new Intent(mContext, FootActivity.class));
                break;
            case R.id.set://设置
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.collect://商品收藏
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                startActivity(new Intent(mContext, CollectActivity.class));
                break;
            case R.id.integral://荣誉积分
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                startActivity(new Intent(mContext, MyIntegralActivity.class));
                break;
            case R.id.coupon://优惠券
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                startActivity(new Intent(mContext, CouponActivity.class));
                break;
            case R.id.commission://佣金
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                startActivity(new Intent(mContext, CommissionActivity.class));
                break;
            case R.id.dfk://待付款
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                // Each order-status tile opens MyOrderActivity with an int "page" extra: 1 for
                // dfk, 2 for dfh, 3 for dsh and 4 for dpj. "more" opens it without the extra.
                startActivity(new Intent(mContext, MyOrderActivity.class).putExtra("page", 1));
                break;
            case R.id.dfh://待发货
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                startActivity(new Intent(mContext, MyOrderActivity.class).putExtra("page", 2));
                break;
            case R.id.dsh://待收货
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                startActivity(new Intent(mContext, MyOrderActivity.class).putExtra("page", 3));
                break;
            case R.id.dpj://待评价
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                startActivity(new Intent(mContext, MyOrderActivity.class).putExtra("page", 4));
                break;
            case R.id.more://更多订单
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                startActivity(new Intent(mContext, MyOrderActivity.class));
                break;
            // The avatar acts only when logged out, opening LoginActivity. When logged in, a tap
            // does nothing.
            case R.id.mine_head_img://头像
                if (!UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                break;
            case R.id.user_c://个人选择
                // The role is saved before ProjectRequest builds the header map. That map is then
                // registered with OkGo as common headers, so requests sent after the switch carry
                // headers built after the save.
                UserManager.getInstance().saveBusiness("c");
                b_select.setImageResource(R.mipmap.icon_info_select_f);
                c_select.setImageResource(R.mipmap.icon_info_select_t);
                OkGo.getInstance().addCommonHeaders(new ProjectRequest().getHttpHeader());
                break;
            case R.id.user_b://商家选择
                UserManager.getInstance().saveBusiness("b");
                b_select.setImageResource(R.mipmap.icon_info_select_t);
                c_select.setImageResource(R.mipmap.icon_info_select_f);
                OkGo.getInstance().addCommonHeaders(new ProjectRequest().getHttpHeader());
                break;
        }
    }

    @Override
    public void userInfoSuccess(UserInfoBean data) {
        // Caches the profile in UserManager. PersonalInfoActivity reads this cache when it starts.
        UserManager.getInstance().saveUserInfo(data);
        // The image URL is the base image address followed by the relative avatar path from the
        // response.
        UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + data.getData().getAvatar(), mine_head_img, 5);
        name.setText(data.getData().getNickname());
        id.setText("用户ID：" + data.getData().getUser_id());
        //是否是商家
        if (data.getData().getType() == 3) {
            shop_status_ll.setVisibility(View.VISIBLE);
            //判断当前角色是什么
            if (UserManager.getInstance().getBusiness().equals("b")) {
                b_select.setImageResource(R.mipmap.icon_info_select_t);
                c_select.setImageResource(R.mipmap.icon_info_select_f);
            }else {
                b_select.setImageResource(R.mipmap.icon_info_select_f);
                c_select.setImageResource(R.mipmap.icon_info_select_t);
            }
        }else {
            shop_status_ll.setVisibility(View.GONE);
        }
        srlayout.setRefreshing(false);
    }

    @Override
    public void orderNumSuccess(OrderNumBean data) {
        OrderNumBean.DataBean counts = data.getData();
        // A count of 0 hides its badge. A nonzero count shows it again, as text made by
        // concatenating it with "".
        if (counts.getOrder_pay() == 0) {
            dfk_num.setVisibility(View.GONE);
        } else {
            dfk_num.setVisibility(View.VISIBLE);
            // Concatenating with "" turns the count into text, for example 3 becomes "3". An int
            // passed straight to setText would be treated as a string resource id.
            dfk_num.setText("" + counts.getOrder_pay());
        }
        if (counts.getOrder_send() == 0) {
            dfh_num.setVisibility(View.GONE);
        } else {
            dfh_num.setVisibility(View.VISIBLE);
            dfh_num.setText("" + counts.getOrder_send());
        }
        if (counts.getOrder_confirm() == 0) {
            dsh_num.setVisibility(View.GONE);
        } else {
            dsh_num.setVisibility(View.VISIBLE);
            dsh_num.setText("" + counts.getOrder_confirm());
        }
        if (counts.getOrder_evaluate() == 0) {
            dpj_num.setVisibility(View.GONE);
        } else {
            dpj_num.setVisibility(View.VISIBLE);
            dpj_num.setText("" + counts.getOrder_evaluate());
        }
    }

    @Override
    public void accountSuccess(AccountBean data) {
        // Credits, card balance and balance come from the response. Collect and friend counts are
        // always set to the fixed "0".
        integral_num.setText(data.getData().getCredits());
        collect_num.setText("0");
        coupon_num.setText(data.getData().getCard_balance());
        commission_num.setText(data.getData().getBalance());
        friend_num.setText("0");
    }

    @Override
    public void fail(String msg) {
        // Shows the presenter's message and stops a running pull-to-refresh spinner.
        ToastUtil.showMessage(msg);
        srlayout.setRefreshing(false);
    }

    @Override
    public void loginFail() {
        // Resets the header to a logged-out state and hides all four order badges. The account
        // numbers and the role switch keep their previous contents.
        srlayout.setRefreshing(false);
        mine_head_img.setImageResource(R.mipmap.want_head);
        name.setText("未登录");
        id.setText("用户ID：");
        dfk_num.setVisibility(View.GONE);
        dfh_num.setVisibility(View.GONE);
        dsh_num.setVisibility(View.GONE);
        dpj_num.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when the fragment is shown or hidden through a fragment transaction. Data is
        // reloaded only when it becomes visible.
        if (!hidden) {
            minePresenter.getUsetInfo();
            minePresenter.getOrderNum();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, for example after returning from an activity
        // started in onClick.
        minePresenter.getUsetInfo();
        minePresenter.getOrderNum();
    }
}
