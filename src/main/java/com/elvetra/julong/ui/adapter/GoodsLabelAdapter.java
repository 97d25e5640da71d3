/*
 * Renders each spec group as a row with its name and a LinearLayout of label TextViews built in
 * code, one per item. The selected map remembers, per row position, which label was tapped, so a
 * recycled row is recoloured correctly on its next bind. A tap updates that map, recolours the
 * row's labels in place through setColors, and reports the group's gpt_id with the tapped item's
 * gpn_id to the listener.
 */
package com.elvetra.julong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.GoodsParamBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One row per spec group: its name and its items; one item per group is selected (the first by default).
 */
public class GoodsLabelAdapter extends RecyclerView.Adapter<GoodsLabelAdapter.MyHolder> {
    private Context mContext;
    public List list = new ArrayList<>();
    /** Row position -> index of the selected item in that group. */
    private Map<Integer, Integer> selected = new HashMap<>();


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, String gpt_id, String gpn_id);
    }

    public GoodsLabelAdapter(Context context, List<GoodsParamBean.DataBean> list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_label,
                viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        GoodsParamBean.DataBean dataBean = (GoodsParamBean.DataBean) list.get(i);
        holder.name.setText(dataBean.getName());
        // A recycled holder still holds the previous group's labels, so they are cleared before
        // new ones are added; without this, labels would pile up across binds.
        holder.labels.removeAllViews();
        // Eight density-independent pixels as raw pixels: at density 2.0 pad is 16, giving 32px
        // side padding, 16px top and bottom padding, and a 16px gap after each label.
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        for (int j = 0; j < dataBean.getItems().size(); j++) {
            TextView label = new TextView(mContext);
            label.setText(dataBean.getItems().get(j).getName());
            label.setPadding(2 * pad, pad, 2 * pad, pad);
            label.setBackgroundColor(0xFFF5F5F5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = pad;
            holder.labels.addView(label, params);
            // Copied into a final local so each click handler keeps its own item index rather than
            // the loop counter.
            final int index = j;
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time so the map key and the bean lookup follow the row's current
                    // position.
                    int position = holder.getLayoutPosition();
                    selected.put(position, index);
                    setColors(holder.labels, index);
                    GoodsParamBean.DataBean bean = (GoodsParamBean.DataBean) list.get(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, bean.getGpt_id(), bean.getItems().get(index).getGpn_id());
                    }
                }
            });
        }
        Integer select = selected.get(i);
        // With no stored choice the first label is highlighted; a group with no items has no
        // children, so nothing is coloured.
        setColors(holder.labels, select == null ? 0 : select);
    }

    /** The selected item in text_ff4, the others in text_33. */
    private void setColors(LinearLayout labels, int select) {
        // Child j is item j because onBindViewHolder adds the labels in item order after clearing;
        // a select past the last child leaves every label in text_33.
        for (int j = 0; j < labels.getChildCount(); j++) {
            ((TextView) labels.getChildAt(j)).setTextColor(mContext.getResources().getColor(
                    j == select ? R.color.text_ff4 : R.color.text_33));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            labels = view.findViewById(R.id.labels);
        }

        TextView name;
        LinearLayout labels;
    }

}
