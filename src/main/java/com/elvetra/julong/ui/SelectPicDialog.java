/*
 * Dialog that offers camera capture, gallery pick or cancel on behalf of a caller-supplied
 * activity. The camera path sends an image-capture intent that writes into outputImage and reports
 * to activity with request code 10001. The gallery path opens Matisse for up to num images with
 * request code 10101. Each choice dismisses the dialog after starting its intent, so results
 * arrive in the activity's onActivityResult and not here.
 */
package com.elvetra.julong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.elvetra.julong.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.util.List;

public class SelectPicDialog extends Dialog {

    TextView btn_take_photo;
    TextView btn_pick_photo;
    TextView cancel;
    Context mContext;
    Activity activity;
    File outputImage;
    int num;

    /**
     * The content view is set before the init methods run so that initView can find the buttons.
     * outputImage and num are stored for the two pick paths.
     */
    public SelectPicDialog(Context context,Activity activity,File outputImage,int num) {
        super(context, R.style.promptDialog);
        setContentView(R.layout.get_pic_layout);
        mContext=context;
        this.activity = activity;
        this.outputImage = outputImage;
        this.num = num;
        initVar();
        initView();
        initAttr();
        initAction();
    }

     
    public void initVar() {

    }

     
    public void initView() {
        btn_take_photo = findViewById(R.id.btn_take_photo);
        btn_pick_photo = findViewById(R.id.btn_pick_photo);
        cancel = findViewById(R.id.cancel);

    }

     
    public void initAttr() {

    }

     
    public void initAction() {
        btn_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
                dismiss();
            }
        });
        btn_pick_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // num caps the gallery selection; a value below 1 makes selectPic do nothing.
                selectPic(num);
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void selectPic(int count){
        // A count of zero or less opens nothing; for example, with num 0 the button only dismisses
        // the dialog.
        if (count < 1) {
            return;
        }
        // Picks images only, with numbered selections up to count and preview off. The chosen Uris
        // come back to activity under request code 10101, and the selection listener does nothing.
        Matisse.from(activity)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(count)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .showPreview(false)
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                    }
                })
                .forResult(10101);
    }

    public void takePhoto(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //将照相机的图片存放到SD卡
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {   //如果SDK版本小于24
            Uri imageUri = Uri.fromFile(outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }else {    //如果SDK版本大于等于24，则将该文件转换成内容URI
            // The FileProvider's content Uri points at outputImage, so the camera writes to that file.
            Uri uri = FileProvider.getUriForFile(activity, "com.elvetra.julong.fileprovider", outputImage);
            // The write grant lets the camera app store the image at the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        }
        // Started from activity, so 10001 reaches that activity's onActivityResult, and the
        // captured image is then in outputImage.
        activity.startActivityForResult(intent, 10001);
    }

}
