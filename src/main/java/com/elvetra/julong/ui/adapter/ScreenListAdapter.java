/*
 * Feeds each row's LabelsView from the matching list element and passes label taps to the listener
 * given through setOnItemClickListener.
 */
package com.elvetra.julong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.elvetra.julong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row is made per element of list, and each row shows that element's labels (a List of String).
 */
public class ScreenListAdapter extends RecyclerView.Adapter<ScreenListAdapter.MyHolder> {
    private Context mContext;
    /**
     * Every element must be a List, because each bind casts it to List<String> before handing it
     * to LabelsView.
     */
    public List list = new ArrayList<>();


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(TextView textView, Object data, int position);
    }

    private boolean isSelect;

    public ScreenListAdapter(Context context, List list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_screen_list,
                viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        // Labels are reset from the row's own list element on every bind.
        holder.labels.setLabels((List<String>) list.get(i));

        // The click listener is replaced on every bind. It forwards only the label, data and
        // position that LabelsView reports, not the row index i. mOnItemClickListener must be set
        // before any label is tapped.
        holder.labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                mOnItemClickListener.onItemClick(label, data, position);
            }
        });
        holder.labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {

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
            // name is looked up here, but onBindViewHolder never writes to it.
            name=view.findViewById(R.id.name);
            labels=view.findViewById(R.id.labels);
        }

        TextView name;
        LabelsView labels;
    }

}
