/*
 * Shows category groups, each as a title above a nested four-column grid of its third-level
 * entries run by SortAdapter. A tap in any grid becomes a callback carrying the tapped entry's
 * gc_id. The list holds GoodsCatBean.DataBean1 items, and their getThirds result supplies both the
 * nested adapter's data and the lookup when an entry is tapped.
 */
package com.elvetra.julong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.GoodsCatBean;
import com.elvetra.julong.views.MDGridRvDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class SortListAdapter extends RecyclerView.Adapter<SortListAdapter.MyHolder> {
    private Context mContext;
    public List list = new ArrayList<>();


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int i,String gc_id);
    }

    private boolean isSelect;
    public SortListAdapter(Context context, List list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sort_list,
                viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        GoodsCatBean.DataBean1 dataBean1= (GoodsCatBean.DataBean1) list.get(position);
        holder.name.setText(dataBean1.getName());
        // A new SortAdapter and GridLayoutManager are made on every bind, so a reused holder's
        // grid shows only the new row's thirds.
        holder.sortAdapter = new SortAdapter(mContext,dataBean1.getThirds());
        holder.gridLayoutManager=new GridLayoutManager(mContext,4,RecyclerView.VERTICAL,false);
        holder.sortList.setLayoutManager(holder.gridLayoutManager);
        holder.sortList.setAdapter(holder.sortAdapter);
        // The nested listener is attached only if the outer listener was already set when this row
        // bound. Setting it later does not reach rows that are already bound until they bind
        // again.
        if (mOnItemClickListener != null) {
            holder.sortAdapter.setOnItemClickListener(new SortAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // position is the outer row's bind-time index, and i is the index within that
                    // row's thirds. The callback passes i, the grid index, not the outer row
                    // index.
                    GoodsCatBean.DataBean2 dataBean2= (GoodsCatBean.DataBean2) ((GoodsCatBean.DataBean1)(list.get(position))).getThirds().get(i);
                    mOnItemClickListener.onItemClick(view, i,dataBean2.getGc_id());
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View view) {
            super(view);
            sortList=view.findViewById(R.id.sortList);
            name=view.findViewById(R.id.name);
            // The divider decoration is added once, when the holder is created. Adding it on every
            // bind would stack one more decoration each time the holder is reused.
            sortList.addItemDecoration(new MDGridRvDividerDecoration(mContext));
        }

        RecyclerView sortList;
        TextView name;
        SortAdapter sortAdapter;
        GridLayoutManager gridLayoutManager;
    }

}
