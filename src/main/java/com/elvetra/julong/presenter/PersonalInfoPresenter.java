/*
 * Edits, reloads and uploads the user's profile data over OkGo POST requests and sends each parsed
 * result to the PersonalInfoView given at construction. setFile returns a PicBean through
 * setFileSuccess, and editUserInfo takes an avatar string. The presenter does not chain the two
 * calls, so any order between them is up to the caller. Non-success codes go to NetUtils.fail,
 * null replies or bodies to the 数据异常 toast, and transport errors to the 网络异常 toast.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.PicBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.bean.UserInfoBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

import java.io.File;

/**
 * Presenter for the personal info: edit, reload and avatar upload.
 */
public class PersonalInfoPresenter {
    /**
     * Receives the three success callbacks; it is set only in the constructor.
     */
    PersonalInfoView personalInfoView;
    Context context;

    public PersonalInfoPresenter(PersonalInfoView personalInfoView, Context context) {
        this.personalInfoView = personalInfoView;
        this.context = context;
    }

    public interface PersonalInfoView extends BaseView {
        void editUserInfoSuccess(ResultBean bean);
        void userInfoSuccess(UserInfoBean bean);
        void setFileSuccess(PicBean bean);
    }

    /*修改个人信息*/
    public void editUserInfo(String avatar, String nickname, String sex, String birthday) {
        // All four fields are sent exactly as passed; this method does no checks on them.
        OkGo.<ResultBean>post(RequestAddress.URL_USER_EDIT)
                .params("avatar", avatar)
                .params("nickname", nickname)
                .params("sex", sex)
                .params("birthday", birthday)
                .tag("修改个人信息")
                .execute(new JsonCallBack<ResultBean>(ResultBean.class, context) {
                    @Override
                    public void onSuccess(Response<ResultBean> response) {
                        if (response != null && response.body() != null) {
                            // Only the code is checked, so a success reply with a null data part
                            // still reaches editUserInfoSuccess.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS) {
                                personalInfoView.editUserInfoSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<ResultBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /*获取个人信息*/
    public void getUsetInfo() {
        // Sends no form fields, only the tagged POST.
        OkGo.<UserInfoBean>post(RequestAddress.URL_USER_INFO)
                .tag("获取个人信息")
                .execute(new JsonCallBack<UserInfoBean>(UserInfoBean.class, context) {
                    @Override
                    public void onSuccess(Response<UserInfoBean> response) {
                        if (response != null && response.body() != null) {
                            // Here a success code also needs non-null data, so a reply without a
                            // data part is routed to NetUtils.fail.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                personalInfoView.userInfoSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<UserInfoBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }

    /*文件上传*/
    public void setFile(File file) {
        // A File value under the key file makes OkGo send this request as a multipart upload.
        OkGo.<PicBean>post(RequestAddress.URL_BASE_FILE)
                .params("file", file)
                .tag("文件上传")
                .execute(new JsonCallBack<PicBean>(PicBean.class, context) {
                    @Override
                    public void onSuccess(Response<PicBean> response) {
                        if (response != null && response.body() != null) {
                            // setFileSuccess is called only when the reply has both the success
                            // code and a non-null data part.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                personalInfoView.setFileSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<PicBean> response) {
                        // JsonCallBack's own error handling runs before the toast.
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
