/*
 * Shows the top-level category menu, one row per GoodsCatBean.DataBean, and highlights the
 * selected row. A tap moves the highlight and gives that entry's second-level list to the
 * listener.
 */
package com.elvetra.julong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.GoodsCatBean;

import java.util.ArrayList;
import java.util.List;

public class SortMenuAdapter extends RecyclerView.Adapter<SortMenuAdapter.MyHolder> {
    private Context mContext;
    public List list = new ArrayList<>();


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemMenuClick(View view, List<GoodsCatBean.DataBean1> seconds, int i);
    }

    /**
     * Holds the index of the highlighted row. It starts at 0, so the first row is highlighted
     * before any tap.
     */
    private int isSelect;

    public SortMenuAdapter(Context context, List list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sort_menu,
                viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        GoodsCatBean.DataBean dataBean= (GoodsCatBean.DataBean) list.get(i);
        holder.fenlei.setText(dataBean.getName());
        // The selected row uses text_ff4 and shows ladel. Other rows use text_33 and set ladel to
        // INVISIBLE, which keeps its space so the text stays aligned.
        if (i==isSelect){
            holder.fenlei.setTextColor(mContext.getResources().getColor(R.color.text_ff4));
            holder.ladel.setVisibility(View.VISIBLE);
        }else {
            holder.fenlei.setTextColor(mContext.getResources().getColor(R.color.text_33));
            holder.ladel.setVisibility(View.INVISIBLE);
        }


        // Without a listener at bind time no click handler is attached, so taps then neither move
        // the highlight nor report anything.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every row, so the previously highlighted row
                    // returns to text_33 and hides its ladel.
                    isSelect=holder.getLayoutPosition();
                    notifyDataSetChanged();
                    // The entry is looked up by the bind-time index i, and i is also what gets
                    // reported, while the highlight uses the layout position read above.
                    GoodsCatBean.DataBean dataBean= (GoodsCatBean.DataBean) list.get(i);
                    mOnItemClickListener.onItemMenuClick(v, dataBean.getSeconds(), i);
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
            ladel=view.findViewById(R.id.ladel);
            fenlei=view.findViewById(R.id.fenlei);
        }

        TextView fenlei;
        TextView ladel;
    }

}
