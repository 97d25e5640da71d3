/*
 * Main tab screen in which a RadioGroup of four buttons switches fragments in the frame container.
 * Each fragment is created on its first selection and is later hidden or shown instead of
 * replaced. On every resume the screen asks MainPresenter for user info; on success it stores the
 * info and adds common headers from ProjectRequest to OkGo. It shows AgreementDialog until the
 * "Agreement" preference holds a value other than "0", and it exits on a second back press within
 * two seconds.
 */
package com.elvetra.julong.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.lzy.okgo.OkGo;
import com.elvetra.julong.R;
import com.elvetra.julong.bean.UserInfoBean;
import com.elvetra.julong.net.ProjectRequest;
import com.elvetra.julong.presenter.MainPresenter;
import com.elvetra.julong.ui.cart.CartFragment;
import com.elvetra.julong.ui.home.HomeFragment;
import com.elvetra.julong.ui.mine.MineFragment;
import com.elvetra.julong.ui.sort.SortFragment;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.SpUtils;
import com.elvetra.julong.utils.ToastUtil;
import com.elvetra.julong.utils.UserManager;

public class MainActivity extends ToolsActivity implements MainPresenter.MainView {


    public RadioButton rb_home;
    public RadioButton rb_sort;
    public RadioButton rb_cart;
    public RadioButton rb_my;
    private FrameLayout fl;
    public RadioGroup rg;
    /**
     * Each fragment stays null until its tab is first checked and is then kept, so its state
     * survives switching tabs.
     */
    private Fragment HomeFm=null,SortFm=null,CartFm=null,MineFm=null;
    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long firstTime = 0;

    /**
     * Static and shared across instances: 1 while the home tab is selected and 2 for any other
     * tab.
     */
    public static int page = 1;

    private MainPresenter mainPresenter;

    @Override
    public void initVar() {
        mainPresenter = new MainPresenter(this,this);

    }

    @Override
    public void initView() {

        rb_home = findViewById(R.id.rb_home);
        rb_sort = findViewById(R.id.rb_sort);
        rb_cart = findViewById(R.id.rb_cart);
        rb_my = findViewById(R.id.rb_my);

        fl = findViewById(R.id.frame);
        rg = findViewById(R.id.rg);
    }

    @Override
    public void initAttr() {
        rg.setOnCheckedChangeListener(new RadioGroupOnCheckedChangeListener());
        // Checking home after the listener is attached fires onCheckedChanged, which adds
        // HomeFragment as the first visible tab.
        rb_home.setChecked(true);
    }

    @Override
    public void initAction() {
        String isFirst = SpUtils.getString(this,"Agreement");
        // An empty value or "0" means not yet agreed, so the dialog appears each time initAction
        // runs until the value changes.
        if (TextUtils.isEmpty(isFirst)||isFirst.equals("0")){
            AgreementDialog dialog = new AgreementDialog(this);
            dialog.show();
        }
    }

    @Override
    public void userInfoSuccess(UserInfoBean bean) {
        UserManager.getInstance().saveUserInfo(bean);
        // Runs after every successful fetch, which happens on each resume, and registers the
        // headers for later OkGo requests.
        OkGo.getInstance().addCommonHeaders(new ProjectRequest().getHttpHeader());
    }

    private final class RadioGroupOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Every fragment created so far is hidden first, so only the one shown below stays
            // visible.
            if (HomeFm != null) {
                getSupportFragmentManager().beginTransaction().hide(HomeFm).commit();
            }
            if (SortFm != null) {
                getSupportFragmentManager().beginTransaction().hide(SortFm).commit();
            }
            if (CartFm != null) {
                getSupportFragmentManager().beginTransaction().hide(CartFm).commit();
            }
            if (MineFm != null) {
                getSupportFragmentManager().beginTransaction().hide(MineFm).commit();
            }
            switch (checkedId) {
                case R.id.rb_home:
                    page = 1;
                    // The first selection adds the fragment to R.id.frame. Later selections only
                    // show it, which keeps the same instance and its views.
                    if (HomeFm == null) {
                        HomeFm = new HomeFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.frame, HomeFm).commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().show(HomeFm).commit();
                    }
                    break;
                case R.id.rb_sort:
                    page = 2;
                    if (SortFm == null) {
                        SortFm = new SortFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.frame, SortFm).commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().show(SortFm).commit();
                    }
                    break;
                case R.id.rb_cart:
                    page = 2;
                    if (CartFm == null) {
                        CartFm = new CartFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.frame, CartFm).commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().show(CartFm).commit();
                    }
                    break;
                case R.id.rb_my:
                    page = 2;
                    if (MineFm == null) {
                        MineFm = new MineFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.frame, MineFm).commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().show(MineFm).commit();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Example: with firstTime at 0, a press at 10000 ms gives 10000 > 2000, so the toast
            // shows and firstTime becomes 10000. A press at 11500 ms then gives 1500 and ends the
            // process.
            if (secondTime - firstTime > 2000) {
                ToastUtil.showMessage("再按一次退出程序");
                firstTime = secondTime;
                // Returning true consumes the key, so super.onKeyUp is not reached for the first
                // press.
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is fetched again on every resume, not only when the screen is created.
        mainPresenter.getUsetInfo();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }
}
