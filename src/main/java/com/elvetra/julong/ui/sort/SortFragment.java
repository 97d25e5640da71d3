/*
 * Shows the category tab, with top-level categories in a left menu and the chosen entry's second
 * levels on the right. The category tree is fetched once when the view is set up. When it arrives,
 * the menu is refilled and the right side shows the first entry's seconds. A menu tap swaps the
 * right list to that entry's seconds and scrolls to the top. Tapping a right-side item opens the
 * goods list filtered by its gc_id. Both adapters hold this fragment's own lists, which are
 * refilled in place and then notified.
 */
package com.elvetra.julong.ui.sort;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.GoodsCatBean;
import com.elvetra.julong.presenter.SortPresenter;
import com.elvetra.julong.ui.adapter.SortListAdapter;
import com.elvetra.julong.ui.adapter.SortMenuAdapter;
import com.elvetra.julong.ui.tools.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：分类 tab; top levels on the left, the chosen top level's seconds (with their thirds) on the right.
 */
public class SortFragment extends BaseFragment implements SortPresenter.SortView,
        SortMenuAdapter.OnItemClickListener, SortListAdapter.OnItemClickListener {

    private TextView title;
    private RecyclerView menu;
    private RecyclerView recyclerView;
    private SortMenuAdapter sortMenuAdapter;
    private SortListAdapter sortListAdapter;
    private List<GoodsCatBean.DataBean> menuList = new ArrayList<>();
    private List<GoodsCatBean.DataBean1> secondList = new ArrayList<>();
    private SortPresenter sortPresenter;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sort, container, false);
    }

    @Override
    public void initView(View view) {
        // Created in initView, which BaseFragment calls before initListener, so the fetch there
        // finds the presenter ready.
        sortPresenter = new SortPresenter(this, getActivity());
        title = view.findViewById(R.id.title);
        menu = view.findViewById(R.id.menu);
        recyclerView = view.findViewById(R.id.recyclerView);
        title.setText("分类");
        sortMenuAdapter = new SortMenuAdapter(getActivity(), menuList);
        // Listeners go on before the first bind: both adapters wire clicks only while binding.
        sortMenuAdapter.setOnItemClickListener(this);
        menu.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        menu.setAdapter(sortMenuAdapter);
        sortListAdapter = new SortListAdapter(getActivity(), secondList);
        sortListAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(sortListAdapter);
    }

    @Override
    public void initListener() {
        // The only fetch; the result arrives in goodsCatSuccess, which fills both sides.
        sortPresenter.getGoodsCat();
    }

    @Override
    public void goodsCatSuccess(GoodsCatBean bean) {
        menuList.clear();
        menuList.addAll(bean.getData());
        sortMenuAdapter.notifyDataSetChanged();
        // The menu highlights row 0 first, so the right side starts with its seconds.
        showSeconds(menuList.isEmpty() ? null : menuList.get(0).getSeconds());
    }

    @Override
    public void onItemMenuClick(View view, List<GoodsCatBean.DataBean1> seconds, int i) {
        showSeconds(seconds);
    }

    @Override
    public void onItemClick(View view, int i, String gc_id) {
        // Only gc_id is passed, so ClassificationActivity starts with empty label and search.
        startActivity(new Intent(getActivity(), ClassificationActivity.class).putExtra("gc_id", gc_id));
    }

    private void showSeconds(List<GoodsCatBean.DataBean1> seconds) {
        // Refills the list object the adapter holds instead of replacing it; a null seconds list
        // leaves the right side empty.
        secondList.clear();
        if (seconds != null) {
            secondList.addAll(seconds);
        }
        sortListAdapter.notifyDataSetChanged();
        // Returns to the top so newly chosen seconds do not open at the previous scroll offset.
        recyclerView.scrollToPosition(0);
    }
}
