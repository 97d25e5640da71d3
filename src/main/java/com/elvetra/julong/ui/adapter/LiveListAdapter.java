/*
 * Displays each LiveListBean.DataBean as a cell with its title and a picture loaded through
 * UserManager from RequestAddress.URL_BASE_IMG plus the bean's pic. Unlike the position-based
 * adapters, a tap looks up the bean again and reports its l_id, so the caller does not need its
 * own copy of the list.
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
import com.elvetra.julong.bean.LiveListBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Live grid cells: picture and title.
 */
public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.MyHolder> {
    private Context mContext;
    /**
     * Raw-typed and set to the caller's list in the constructor; entries are cast to
     * LiveListBean.DataBean both at bind time and at tap time.
     */
    public List list = new ArrayList<>();


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        /** id: the live's l_id. */
        void onItemClick(View view, String id);
    }

    public LiveListAdapter(Context context, List<LiveListBean.DataBean> list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_live_list,
                viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        LiveListBean.DataBean dataBean = (LiveListBean.DataBean) list.get(i);
        UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + dataBean.getPic(), holder.img, 3);
        holder.title.setText(dataBean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The bean is fetched by layout position when tapped, not captured at bind, so
                    // the id belongs to whatever now sits in that row; the lookup is skipped when
                    // no listener is set.
                    LiveListBean.DataBean bean = (LiveListBean.DataBean) list.get(holder.getLayoutPosition());
                    mOnItemClickListener.onItemClick(v, bean.getL_id());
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
            title = view.findViewById(R.id.title);
        }

        ImageView img;
        TextView title;
    }

}
