/*
 * Renders each GoodsDetailsBean.DataBean2 as an item_goods_pic row whose image is loaded through
 * UserManager from RequestAddress.URL_BASE_IMG joined with the bean's pic path. A tap goes to the
 * listener installed with setOnItemClickListener, carrying the row's current layout position so
 * the caller can index its own copy of the list.
 */
package com.elvetra.julong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.GoodsDetailsBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods detail pictures, one full-width picture per row.
 */
public class GoodsDetailsPicAdapter extends RecyclerView.Adapter<GoodsDetailsPicAdapter.MyHolder> {
    private Context mContext;
    /**
     * Raw-typed and replaced by the constructor's argument; onBindViewHolder casts every entry to
     * DataBean2, so an element of another type fails with ClassCastException when its row is
     * bound.
     */
    public List list = new ArrayList<>();


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GoodsDetailsPicAdapter(Context context, List<GoodsDetailsBean.DataBean2> list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_goods_pic,
                viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        GoodsDetailsBean.DataBean2 dataBean2 = (GoodsDetailsBean.DataBean2) list.get(i);
        UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + dataBean2.getPic(), holder.img, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time instead of capturing i, so it matches the
                    // row even after items shift without a rebind; with no listener set the tap
                    // does nothing.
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
        }

        ImageView img;
    }

}
