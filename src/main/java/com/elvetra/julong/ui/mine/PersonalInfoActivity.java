/*
 * Edits the signed-in user's avatar, nickname, sex and birthday. initVar creates the presenter and
 * reads the cached UserInfoBean from UserManager, and initAction fills the form from that cache.
 * For a new avatar, the camera and storage permissions are checked first on Android 6.0 and later.
 * A SelectPicDialog then gets the image, onActivityResult uploads the file through the presenter,
 * and setFileSuccess keeps the returned save_name. The save button validates the form and calls
 * editUserInfo. On success the user info is fetched again, and userInfoSuccess re-caches it and
 * refills the form.
 */
package com.elvetra.julong.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.TimePickerView;
import com.elvetra.julong.R;
import com.elvetra.julong.bean.PicBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.bean.UserInfoBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.presenter.PersonalInfoPresenter;
import com.elvetra.julong.ui.SelectPicDialog;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.MyTimePicker1;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.ToastUtil;
import com.elvetra.julong.utils.UserManager;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * @describe：个人信息
 */
public class PersonalInfoActivity extends ToolsActivity implements View.OnClickListener, PersonalInfoPresenter.PersonalInfoView {

    private ImageView img;//头像
    private TextView id;
    private TextView nickname;
    private LinearLayout nan;
    private ImageView nan_select;
    private LinearLayout nv;
    private ImageView nv_select;
    private TextView birthday;
    private TextView button;
    /**
     * Birthday in seconds, not milliseconds. It stays 0 until one is loaded or picked, and 0
     * blocks saving.
     */
    private long birthdayDate;
    private TextView title;
    /**
     * Camera target file, created anew on each avatar tap. It is passed to SelectPicDialog and
     * read back in onActivityResult.
     */
    private File outputImage;
    private UserInfoBean userInfoBean;

    private PersonalInfoPresenter personalInfoPresenter;
    /**
     * Server-relative avatar name, not a full URL. It starts as the cached avatar and is replaced
     * by an upload's save_name.
     */
    private String picString;
    /**
     * "1" or "2", kept as a string because it is sent as one to editUserInfo.
     */
    private String sexSelect="1";

    @Override
    public void initVar() {
        personalInfoPresenter=new PersonalInfoPresenter(this,this);
        userInfoBean = UserManager.getInstance().getUserInfo();
    }

    @Override
    public void initView() {
        img = findViewById(R.id.img);
        id = findViewById(R.id.id);
        nickname = findViewById(R.id.nickname);
        nan = findViewById(R.id.nan);
        nan_select = findViewById(R.id.nan_select);
        nv = findViewById(R.id.nv);
        nv_select = findViewById(R.id.nv_select);
        birthday = findViewById(R.id.birthday);
        button = findViewById(R.id.button);
        title = findViewById(R.id.title);
        title.setText("个人信息");
    }

    @Override
    public void initAttr() {
        img.setOnClickListener(this);
        nan.setOnClickListener(this);
        nv.setOnClickListener(this);
        birthday.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void initAction() {
        // Needs UserManager to already hold user info, which the userInfoSuccess methods in both
        // files store.
        UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + userInfoBean.getData().getAvatar(), img, 3);
        id.setText(userInfoBean.getData().getUser_id());
        nickname.setText(userInfoBean.getData().getNickname());
        picString=userInfoBean.getData().getAvatar();
        // Any sex value other than 1 is shown and submitted as "2".
        if (userInfoBean.getData().getSex() == 1) {
            sexSelect = "1";
            nan_select.setImageResource(R.mipmap.icon_info_select_t);
            nv_select.setImageResource(R.mipmap.icon_info_select_f);
        } else {
            sexSelect = "2";//女
            nan_select.setImageResource(R.mipmap.icon_info_select_f);
            nv_select.setImageResource(R.mipmap.icon_info_select_t);
        }
        // With no birthday on record, the picker stays enabled. Once a birthday exists, the field
        // is disabled so it cannot be changed here.
        if (userInfoBean.getData().getHas_birthday() == 0) {
            birthday.setText("选择出生日期");
            birthday.setEnabled(true);
        } else {
            // The stored birthday is in seconds, and appending "000" converts it to milliseconds
            // for stampToDate. For example, 946684800 becomes 946684800000. birthdayDate keeps the
            // seconds value.
            birthday.setText(MyUtils.stampToDate(userInfoBean.getData().getBirthday()+"000", "yyyy-MM-dd"));
            birthdayDate=Long.valueOf(userInfoBean.getData().getBirthday());
            birthday.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img:
                // The photo file is named after the current time in milliseconds and placed in the
                // external storage root.
                outputImage = new File(Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + ".jpg");
                // Runtime permissions exist only from API 23. Below that, the dialog opens
                // directly. Otherwise it opens here only if both permissions are already granted,
                // and after a request it opens from onRequestPermissionsResult.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (!checkPermission()){
                        requestPermissions();
                    }else {
                        new SelectPicDialog(this,this,outputImage,1).show();
                    }
                }else {
                    new SelectPicDialog(this,this,outputImage,1).show();
                }
                break;
            case R.id.nan:
                sexSelect = "1";
                nan_select.setImageResource(R.mipmap.icon_info_select_t);
                nv_select.setImageResource(R.mipmap.icon_info_select_f);
                break;
            case R.id.nv:
                sexSelect = "2";
                nan_select.setImageResource(R.mipmap.icon_info_select_f);
                nv_select.setImageResource(R.mipmap.icon_info_select_t);
                break;
            case R.id.birthday:
                MyTimePicker1 myTimePicker = new MyTimePicker1();
                // The selectable range runs from 1900-1-1 to the calendar returned by
                // MyUtils.dateToCalendar().
                TimePickerView time = myTimePicker.selectTime(PersonalInfoActivity.this, MyUtils.StringTocalendar("1900-1-1"), MyUtils.dateToCalendar());
                myTimePicker.setOnSelectListener(new MyTimePicker1.OnSelectListener() {
                    @Override
                    public void onSelect(Date date, View v) {
                        // Stored as seconds (milliseconds / 1000) for submission, while the label
                        // is formatted from the milliseconds directly.
                        birthdayDate=date.getTime() / 1000;
                        birthday.setText(MyUtils.stampToDate(date.getTime() + "", "yyyy-MM-dd"));
                    }
                });
                time.show();
                break;
            case R.id.button:
                // Checks run in this order, and the first failure shows its toast and stops the
                // save. The nickname is trimmed both when checked and when sent.
                if (TextUtils.isEmpty(picString)){
                    ToastUtil.showMessage("头像不能为空");
                    return;
                }
                if (TextUtils.isEmpty(nickname.getText().toString().trim())){
                    ToastUtil.showMessage("昵称不能为空");
                    return;
                }
                if (birthdayDate==0){
                    ToastUtil.showMessage("生日不能为空");
                    return;
                }
                // The birthday is sent as a decimal string of seconds.
                personalInfoPresenter.editUserInfo(picString, nickname.getText().toString().trim(), sexSelect, birthdayDate+"");
                break;
        }
    }

    @Override
    public void editUserInfoSuccess(ResultBean data) {
        ToastUtil.showMessage("保存成功");
        // Fetching the user info again makes both the cache and the form reflect what the server
        // stored.
        personalInfoPresenter.getUsetInfo();
    }

    @Override
    public void userInfoSuccess(UserInfoBean data) {
        UserManager.getInstance().saveUserInfo(data);
        id.setText(data.getData().getUser_id());
        nickname.setText(data.getData().getNickname());
        picString=data.getData().getAvatar();
        if (data.getData().getSex() == 1) {
            sexSelect = "1";
            nan_select.setImageResource(R.mipmap.icon_info_select_t);
            nv_select.setImageResource(R.mipmap.icon_info_select_f);
        } else {
            sexSelect = "2";//女
            nan_select.setImageResource(R.mipmap.icon_info_select_f);
            nv_select.setImageResource(R.mipmap.icon_info_select_t);
        }
        if (data.getData().getHas_birthday() == 0) {
            birthday.setText("选择出生日期");
            birthday.setEnabled(true);
        } else {
            birthday.setText(MyUtils.stampToDate(data.getData().getBirthday()+"000", "yyyy-MM-dd"));
            birthdayDate=Long.valueOf(data.getData().getBirthday());
            birthday.setEnabled(false);
        }
    }

    @Override
    public void setFileSuccess(PicBean data) {
        // The uploaded image shows at once. Only save_name is kept, and the profile changes only
        // when the save button sends it.
        UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + data.getData().getSave_name(), img, 3);
        picString=data.getData().getSave_name();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 10101 result is read through Matisse and only the first path is uploaded. A null
        // intent, as on cancel, stops here. The 10001 branch needs RESULT_OK and uploads
        // outputImage.
        if (requestCode == 10101) {
            if (data == null) {
                return;
            }
            List<String> mPaths = Matisse.obtainPathResult(data);
            personalInfoPresenter.setFile(new File(mPaths.get(0)));
        } else if (resultCode == RESULT_OK && requestCode == 10001) {
            if (outputImage == null) {
                return;
            }
            personalInfoPresenter.setFile(new File(outputImage.getAbsolutePath()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 matches the code used by requestPermissions below. Access counts as granted only
        // when at least one result arrived and every result is PERMISSION_GRANTED, so an empty
        // array counts as denied.
        if (requestCode==101){
            boolean isSuccess = grantResults.length > 0;
            for (int i :grantResults){
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isSuccess = false;
                }
            }
            if (isSuccess){
                new SelectPicDialog(this,this,outputImage,1).show();
            }else {
                ToastUtil.showMessage("该功能需要授权方可使用");
            }
        }
    }

    /**
     * Returns true only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted.
     */
    private boolean checkPermission() {
        boolean isCamera = false;
        boolean isWriteExternal = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            isCamera = true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            isWriteExternal = true;
        }
        if (isCamera && isWriteExternal) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Asks for both permissions in one request with code 101. The answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestPermissions() {
        this.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }
}
