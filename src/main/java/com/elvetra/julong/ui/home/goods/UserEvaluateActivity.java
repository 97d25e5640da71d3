/*
 * Lists every review of one goods, whose id arrives as the intent extra "id", fetching them page
 * by page through UserEvaluatePresenter into a vertical list. load, the scroll listener and
 * evaluateListSuccess share page, isLoading and isPull. A request records its page and marks
 * itself in flight; the response then appends or replaces rows and ends paging when a page comes
 * back short. Pull-to-refresh starts again from page 1. The nested EvaluateAdapter binds each
 * review's avatar, name, stars, date and text from the list the activity fills.
 */
package com.elvetra.julong.ui.home.goods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.EvaluateListBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.presenter.UserEvaluatePresenter;
import com.elvetra.julong.ui.tools.ToolsActivity;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import per.wsj.library.AndRatingBar;

/**
 * @describe：全部评价 of one goods (extra `id`), paged.
 */
public class UserEvaluateActivity extends ToolsActivity implements UserEvaluatePresenter.UserEvaluateView {

    private TextView title;
    private SwipeRefreshLayout srlayout;
    private RecyclerView recyclerView;
    private EvaluateAdapter evaluateAdapter;
    private UserEvaluatePresenter userEvaluatePresenter;
    private List<EvaluateListBean.DataBean> list = new ArrayList<>();
    /**
     * Read once in initVar and sent with every page request; nothing here changes it afterwards.
     */
    private String id;
    private int page = 1;
    /**
     * isPull means more pages may exist. isLoading stops the scroll listener from firing a
     * duplicate request while one is pending.
     */
    private boolean isLoading, isPull = true;

    @Override
    public int setLayout() {
        return R.layout.activity_list;
    }

    @Override
    public void initVar() {
        userEvaluatePresenter = new UserEvaluatePresenter(this, this);
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {
        title = findViewById(R.id.title);
        srlayout = findViewById(R.id.srlayout);
        recyclerView = findViewById(R.id.recyclerView);
        title.setText("用户评价");
    }

    @Override
    public void initAttr() {
        evaluateAdapter = new EvaluateAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(evaluateAdapter);
        recyclerView.addOnScrollListener(loadingMoreListener);
        // load needs the presenter from initVar and the adapter attached just above, so it comes
        // last.
        load(1);
    }

    @Override
    public void initAction() {
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }
        });
    }

    private void load(int p) {
        page = p;
        if (p == 1) {
            // A page-1 load re-enables paging that an earlier short page turned off.
            isPull = true;
        }
        isLoading = true;
        userEvaluatePresenter.getEvaluateList(id, page);
    }

    RecyclerView.OnScrollListener loadingMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Asks for the next page only when scrolling has stopped with the last row visible, no
            // request is pending, and the end has not been reached.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                    && !isLoading && isPull) {
                load(page + 1);
            }
        }
    };

    @Override
    public void evaluateListSuccess(EvaluateListBean bean) {
        isLoading = false;
        srlayout.setRefreshing(false);
        // A page is taken as 10 reviews, so 0 to 9 rows means this was the last page. For example,
        // 4 rows on page 2 end paging.
        if (bean.getData().size() < 10) {
            isPull = false;
        }
        // page still holds the number sent in load, so a page-1 response drops the old rows before
        // adding the new ones.
        if (page == 1) {
            list.clear();
        }
        list.addAll(bean.getData());
        evaluateAdapter.notifyDataSetChanged();
    }

    /** Review rows: avatar, nickname, stars, date, text. */
    static class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.MyHolder> {
        /**
         * This is the activity's own list object. The adapter reads it directly, so rows change
         * only when the activity edits it and notifies.
         */
        private List<EvaluateListBean.DataBean> list;

        EvaluateAdapter(List<EvaluateListBean.DataBean> list) {
            this.list = list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_evaluate, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int i) {
            EvaluateListBean.DataBean dataBean = list.get(i);
            UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + dataBean.getAvatar(), holder.img, 0);
            holder.name.setText(dataBean.getNickname());
            // The bar is an indicator filled to its rating, so the star count is the score.
            holder.andRatingBar.setNumStars(dataBean.getStar());
            // create_at is in seconds. Appending "000" scales it by 1000 as text before it is
            // formatted as year-month-day; for example, 1700 becomes "1700000".
            holder.time.setText(MyUtils.stampToDate(dataBean.getCreate_at() + "000", "yyyy-MM-dd"));
            holder.content.setText(dataBean.getContent());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name, time, content;
            AndRatingBar andRatingBar;

            MyHolder(View view) {
                super(view);
                img = view.findViewById(R.id.img);
                name = view.findViewById(R.id.name);
                andRatingBar = view.findViewById(R.id.andRatingBar);
                time = view.findViewById(R.id.time);
                content = view.findViewById(R.id.content);
            }
        }
    }
}
