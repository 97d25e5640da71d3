/*
 * Loads one article by id for the detail view. getArticleDetail posts the id as a_id, JsonCallBack
 * turns the body into ArticleDetailBean, and onSuccess forwards it to articleDetailSuccess only
 * when code is 200 and data is present. Failure codes go through NetUtils.fail, which opens login
 * on 888, and network errors show a toast.
 */
package com.elvetra.julong.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.elvetra.julong.bean.ArticleDetailBean;
import com.elvetra.julong.bean.CommentBean;
import com.elvetra.julong.bean.ResultBean;
import com.elvetra.julong.contants.Constants;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.net.JsonCallBack;
import com.elvetra.julong.net.NetUtils;
import com.elvetra.julong.utils.ToastUtil;

/**
 * Presenter for an article (video) detail.
 */
public class ArticleDetailPresenter {
    ArticleDetailView articleDetailView;
    Context context;

    /**
     * View and context are both held for the presenter's lifetime, and the context is passed to
     * each callback and to NetUtils.fail.
     */
    public ArticleDetailPresenter(ArticleDetailView articleDetailView, Context context) {
        this.articleDetailView = articleDetailView;
        this.context = context;
    }

    public interface ArticleDetailView extends BaseView {
        void addEvaluateSuccess(ResultBean bean);
        void articleDetailSuccess(ArticleDetailBean bean);
        void getEvaluateListSuccess(CommentBean bean);
    }

    /*文章详情*/
    public void getArticleDetail(String id) {
        OkGo.<ArticleDetailBean>post(RequestAddress.URL_ARTICLE_DETAIL)
                .params("a_id", id)
                .tag("文章详情")
                .execute(new JsonCallBack<ArticleDetailBean>(ArticleDetailBean.class, context) {
                    @Override
                    public void onSuccess(Response<ArticleDetailBean> response) {
                        if (response != null && response.body() != null) {
                            // Requiring data keeps the view from receiving a bean whose getData()
                            // is null. A 200 with no data only toasts the server msg.
                            if (response.body().getCode() == Constants.RESULT_SUCCESS && response.body().getData() != null) {
                                articleDetailView.articleDetailSuccess(response.body());
                            } else {
                                NetUtils.fail(context, response.body().getCode(), response.body().getMsg());
                            }
                        } else {
                            ToastUtil.showMessage("数据异常");
                        }
                    }

                    @Override
                    public void onError(Response<ArticleDetailBean> response) {
                        super.onError(response);
                        ToastUtil.showMessage("网络异常");
                    }
                });
    }
}
