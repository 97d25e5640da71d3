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
 * One row is made per element of list, but each row shows the holder's own fixed labels. The list
 * elements are only counted here.
 */
public class ScreenListAdapter extends RecyclerView.Adapter<ScreenListAdapter.MyHolder> {
    private Context mContext;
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
        // Labels are reset from the holder's list on every bind, so a reused holder shows the same
        // labels again.
        holder.labels.setLabels(holder.list);

        holder.labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                int position1 = holder.getLayoutPosition();
                // This passes the label's index inside LabelsView, not the row position. A
                // listener must be set before any label is clicked.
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
        /**
         * Each holder builds its own ten fixed entries in its constructor. Repeated names stay as
         * separate labels.
         */
        List<String> list=new ArrayList<>();
        public MyHolder(View view) {
            super(view);
            name=view.findViewById(R.id.name);
            labels=view.findViewById(R.id.labels);
            list.add("LOUIS VUITTON /路易威登");
            list.add("LOUIS VUITTON /路易威登");
            list.add("CHANEL/香奈儿");
            list.add("CHANEL/香奈儿");
            list.add("CHANEL/香奈儿");
            list.add("CHANEL/香奈儿");
            list.add("LOUIS VUITTON /路易威登");
            list.add("CHANEL/香奈儿");
            list.add("CHANEL/香奈儿");
            list.add("CHANEL/香奈儿");


        }

        TextView name;
        LabelsView labels;
    }

}
