/*
 * Shows each list entry as text via String.valueOf, so any object type works, and colours the
 * entry at isSelect with text_ff4 and the rest with text_33. A tap moves isSelect to the tapped
 * position, rebinds every row so both the old and the new highlight are repainted, then reports
 * the position.
 */
package com.elvetra.julong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal menu of labels in which the entry at index isSelect is highlighted.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyHolder> {
    private Context mContext;
    public List list = new ArrayList<>();
    /** Index of the highlighted entry; the owner sets it when its page changes. */
    public int isSelect;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public MenuAdapter(Context context, List<Object> list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_menu,
                viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        // String.valueOf turns a null entry into the text null rather than failing.
        holder.name.setText(String.valueOf(list.get(i)));
        holder.name.setTextColor(mContext.getResources().getColor(i == isSelect ? R.color.text_ff4 : R.color.text_33));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with isSelect 0, tapping the third entry sets isSelect to 2; the full
                // refresh returns entry 0 to text_33 and paints entry 2 in text_ff4.
                isSelect = holder.getLayoutPosition();
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    // The listener runs after the highlight has moved, so isSelect already equals
                    // the position it receives.
                    mOnItemClickListener.onItemClick(v, isSelect);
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
            name = view.findViewById(R.id.name);
        }

        TextView name;
    }

}
