/*
 * Shows each GoodsCatBean.DataBean2 as a cell with its name and a picture loaded through
 * UserManager from RequestAddress.URL_BASE_IMG plus the bean's pic. A tap reports only the cell's
 * layout position, leaving the caller to look the category up in its own list.
 */
package com.elvetra.julong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.GoodsCatBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of third-level categories (GoodsCatBean.DataBean2): picture and name.
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.MyHolder> {
    private Context mContext;
    /**
     * Raw-typed; entries are cast to GoodsCatBean.DataBean2 at bind time, so a list of another
     * type compiles but fails when a row is bound.
     */
    public List list = new ArrayList<>();


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public SortAdapter(Context context, List list) {
        mContext = context;
        // A null argument becomes an empty list, so getItemCount returns 0 instead of throwing; a
        // non-null list is kept by reference.
        this.list = list == null ? new ArrayList<>() : list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sort,
                viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        GoodsCatBean.DataBean2 dataBean2 = (GoodsCatBean.DataBean2) list.get(i);
        UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + dataBean2.getPic(), holder.img, 0);
        holder.name.setText(dataBean2.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Position is read at tap time so it matches the cell after shifts without
                    // rebinding; with no listener the tap does nothing.
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            name = view.findViewById(R.id.name);
        }

        ImageView img;
        TextView name;
    }

}
