/*
 * Lists ArticleListBean.DataBean entries as rows and adds one footer row after them, which
 * getItemViewType picks out as the position equal to the list size. The footer text is driven by
 * footStatus: setFootView stores it and writes it to the bound footer TextView if there is one,
 * and binding a footer captures that TextView and replays the stored status. Row taps report the
 * position and the article's a_id.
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
import com.elvetra.julong.bean.ArticleListBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Video rows (picture, title, date), followed by one footer row when the list is not empty.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyHolder> {
    private Context mContext;
    public List list = new ArrayList<>();


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        /** id: the article's a_id. */
        void onItemClick(View view, int positon, String id);
    }

    public VideoListAdapter(Context context, List<ArticleListBean.DataBean> list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Footer and article rows use different layouts, and the type is passed on so MyHolder
        // looks up only the views its layout has.
        int layout = type == FOOT_VIEW ? R.layout.view_footview : R.layout.item_video_list;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        return new MyHolder(view, type);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        if (getItemViewType(i) == FOOT_VIEW) {
            // The footer's TextView is remembered so later setFootView calls update it directly,
            // without a rebind.
            foot_text = holder.foot_text;
            setFootView(footStatus);
            return;
        }
        ArticleListBean.DataBean dataBean = (ArticleListBean.DataBean) list.get(i);
        UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + dataBean.getPic(), holder.img, 3);
        holder.title.setText(dataBean.getTitle());
        // create_at is joined as text with three zeros, scaling it by 1000 (1234 becomes 1234000),
        // before MyUtils.stampToDate formats it as yyyy-MM-dd.
        holder.time.setText(MyUtils.stampToDate(dataBean.getCreate_at() + "000", "yyyy-MM-dd"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    // The footer row gets no click handler, since its bind returns early, and
                    // article positions equal list indexes because the footer comes last.
                    ArticleListBean.DataBean bean = (ArticleListBean.DataBean) list.get(position);
                    mOnItemClickListener.onItemClick(v, position, bean.getA_id());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The footer is counted only when there are items, so an empty list shows the empty view.
        return list.size() > 0 ? list.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 articles getItemCount is 4, and position 3 equals list.size(), so it is
        // the footer; positions 0 to 2 are type 0.
        return position == list.size() ? FOOT_VIEW : 0;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View view, int type) {
            super(view);
            if (type != FOOT_VIEW) {
                img = view.findViewById(R.id.img);
                title = view.findViewById(R.id.title);
                time = view.findViewById(R.id.time);
            } else {
                foot_text = view.findViewById(R.id.foot_text);
            }
        }

        ImageView img;
        TextView title, time, foot_text;
    }

    private static final int FOOT_VIEW = 1;
    private TextView foot_text;
    /**
     * Last status passed to setFootView, 0 until set, so a footer bound before any call shows
     * 加载更多....
     */
    private int footStatus;

    /**
     * 0 shows "加载更多...", any other value "到底了"; kept for a footer bound later.
     */
    public void setFootView(int status) {
        footStatus = status;
        if (foot_text == null) {
            return;
        }
        if (status == 0) {
            foot_text.setText("加载更多...");
        } else {
            foot_text.setText("到底了");
        }
    }

}
