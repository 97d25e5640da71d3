/*
 * Collects an after-sale request for one ordered goods item: a written reason and up to three
 * pictures. Tapping a picture slot records the slot and prepares a camera output file. It then
 * opens the picture chooser, asking for camera permission first where the platform needs it. The
 * gallery or camera result is handed to the presenter with the slot index, and setFileSuccess
 * stores the returned save name and shows the preview. Submit gathers the filled slots into a JSON
 * body and sends it, and the screen closes once the presenter reports success.
 */
package com.elvetra.julong.ui.mine.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.PicBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.presenter.RefundPresenter;
import com.elvetra.julong.ui.SelectPicDialog;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.ToastUtil;
import com.elvetra.julong.utils.UserManager;
import com.zhihu.matisse.Matisse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @describe：申请售后 for one goods of an order (extras `o_id`, `og_id`): reason and up to 3 uploaded pictures.
 */
public class RefundActivity extends ToolsActivity implements View.OnClickListener, RefundPresenter.RefundView {

    private TextView title;
    private EditText reason;
    private ImageView[] pics;
    private TextView button;
    private RefundPresenter refundPresenter;
    private String oId, ogId;
    /** Uploaded save_name per slot; null while a slot is empty. */
    private String[] saveNames = new String[3];
    /**
     * Index 0 to 2 of the last tapped picture slot; it is read when the picture result returns, to
     * tell the presenter which slot to fill.
     */
    private int slot;
    /**
     * New camera target file, made on each slot tap; its length is checked when the camera
     * returns.
     */
    private File outputImage;

    @Override
    public int setLayout() {
        return R.layout.activity_refund;
    }

    @Override
    public void initVar() {
        refundPresenter = new RefundPresenter(this, this);
        oId = getIntent().getStringExtra("o_id");
        ogId = getIntent().getStringExtra("og_id");
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        reason = findViewById(R.id.reason);
        pics = new ImageView[]{findViewById(R.id.pic1), findViewById(R.id.pic2), findViewById(R.id.pic3)};
        button = findViewById(R.id.button);
        title.setText("申请售后");
    }

    @Override
    public void initAttr() {
        for (ImageView pic : pics) {
            pic.setOnClickListener(this);
        }
        button.setOnClickListener(this);
    }

    @Override
    public void initAction() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button) {
            submit();
            return;
        }
        // Matches the tapped view by identity against the three slots; only these views and the
        // button have this listener.
        for (int i = 0; i < pics.length; i++) {
            if (pics[i] == view) {
                slot = i;
            }
        }
        // The camera writes into the app's own folder, which needs no storage permission.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        outputImage = new File(dir, System.currentTimeMillis() + ".jpg");
        // Below Android 6 the permission is granted at install time, so only newer versions ask at
        // run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 101 is matched in onRequestPermissionsResult, which opens the same
            // dialog once the permission is granted.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
        } else {
            new SelectPicDialog(this, this, outputImage, 1).show();
        }
    }

    private void submit() {
        String text = reason.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showMessage("请填写申请原因");
            return;
        }
        try {
            JSONArray array = new JSONArray();
            // Empty slots are skipped, so filling only slots 0 and 2 sends a two-item pics array
            // in slot order.
            for (String name : saveNames) {
                if (name != null) {
                    array.put(name);
                }
            }
            JSONObject json = new JSONObject();
            json.put("o_id", oId);
            json.put("og_id", ogId);
            json.put("reason", text);
            json.put("pics", array);
            // The body is JSON text such as {"o_id":…,"og_id":…,"reason":…,"pics":[…]}; the reply
            // comes back through orderAfterSuccess.
            refundPresenter.orderAfter(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10101 carries a Matisse gallery pick; a null intent is ignored and only the
        // first chosen path is uploaded.
        if (requestCode == 10101) {
            if (data == null) {
                return;
            }
            List<String> mPaths = Matisse.obtainPathResult(data);
            if (mPaths != null && !mPaths.isEmpty()) {
                refundPresenter.setFile(new File(mPaths.get(0)), slot);
            }
        } else if (resultCode == RESULT_OK && requestCode == 10001 && outputImage != null) {
            // A missing or empty file has length 0, so a toast is shown instead of an upload.
            if (outputImage.length() > 0) {
                refundPresenter.setFile(outputImage, slot);
            } else {
                ToastUtil.showMessage("图片获取失败");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new SelectPicDialog(this, this, outputImage, 1).show();
            } else {
                ToastUtil.showMessage("该功能需要授权方可使用");
            }
        }
    }

    @Override
    public void setFileSuccess(PicBean bean, int position) {
        // A new picture in the same slot overwrites its save name, so at most three names are ever
        // sent.
        saveNames[position] = bean.getData().getSave_name();
        // The preview is loaded from the image base address plus the save name; type 0 means no
        // shape transform.
        UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + saveNames[position], pics[position], 0);
    }

    @Override
    public void orderAfterSuccess(ResultBean resultBean) {
        ToastUtil.showMessage("提交成功");
        finish();
    }
}
