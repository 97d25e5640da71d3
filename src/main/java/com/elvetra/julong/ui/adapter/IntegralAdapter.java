/*
 * Inflates one item_integral row for each element of the list and reads nothing from the elements
 * themselves, so only the list's size matters. Each bind attaches a click handler that reports the
 * row's layout position to the listener, if one is set.
 */
package com.elvetra.julong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分 record rows; the items carry no data yet, so each row shows its fixed labels.
 */
public class IntegralAdapter extends RecyclerView.Adapter<IntegralAdapter.MyHolder> {
    private Context mContext;
    /**
     * Only size is read, so any element type, null entries included, yields a row; a null list
     * itself fails in getItemCount.
     */
    public List list = new ArrayList<>();


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public IntegralAdapter(Context context, List<Object> list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_integral,
                viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        // The handler is replaced on each bind and looks up the position only when tapped, so a
        // recycled row reports its current place.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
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
        }
    }

}
