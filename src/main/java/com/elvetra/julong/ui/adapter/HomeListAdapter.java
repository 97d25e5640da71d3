/*
 * Builds a two-level list: each outer row shows a GoodsIndexBean.DataBean section and owns a
 * nested RecyclerView with its own GoodsAdapter, created once per holder and refilled with that
 * section's goods on every bind. GoodsAdapter is an inner class, so its item taps reach the outer
 * mOnItemClickListener directly, and it keeps the owning MyHolder so it can report which section
 * row was tapped. Taps on the 更多 view report the section's id instead.
 */
package com.elvetra.julong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.GoodsIndexBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home goods sections: each row has the section name, a "更多" link and a 2-column grid of its goods.
 */
public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.MyHolder> {
    private Context mContext;
    public List list = new ArrayList<>();


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        /** position: goods index in the section; parentPosition: section row; id: the goods g_id. */
        void onItemClick(View view, int position, int parentPosition, String id);

        /** A section picture tap; the rows here carry no section picture, so it is not raised. */
        void onImgClick(View view, int position);

        /** id: the section id. */
        void onMoreClick(View view, int position, String id);
    }

    public HomeListAdapter(Context context, List<GoodsIndexBean.DataBean> list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_list,
                viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        GoodsIndexBean.DataBean dataBean = (GoodsIndexBean.DataBean) list.get(i);
        holder.name.setText(dataBean.getName());
        // A null goods list becomes an empty one so the inner getItemCount can call size; the
        // inner list is replaced, not merged.
        holder.goodsAdapter.list = dataBean.getGoods() == null ? new ArrayList<>() : dataBean.getGoods();
        // Needed because the holder, and with it this adapter, is reused for other sections;
        // without it the grid would keep showing the previous section's goods.
        holder.goodsAdapter.notifyDataSetChanged();
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The section is looked up by the row's position at tap time; with no listener
                // set, the bean is not fetched.
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null) {
                    GoodsIndexBean.DataBean bean = (GoodsIndexBean.DataBean) list.get(position);
                    mOnItemClickListener.onMoreClick(v, position, bean.getId());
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
            more = view.findViewById(R.id.more);
            goodsList = view.findViewById(R.id.goodsList);
            // One inner adapter per holder: it lives as long as the holder and receives new data
            // in each outer bind.
            goodsAdapter = new GoodsAdapter(this);
            goodsList.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
            // Nested scrolling is off so the grid, laid out inside the outer row, leaves scrolling
            // to the outer list.
            goodsList.setNestedScrollingEnabled(false);
            goodsList.setAdapter(goodsAdapter);
        }

        TextView name, more;
        RecyclerView goodsList;
        GoodsAdapter goodsAdapter;
    }

    /** The goods grid of one section row. */
    class GoodsAdapter extends RecyclerView.Adapter<GoodsHolder> {
        List<GoodsIndexBean.Goods> list = new ArrayList<>();
        /**
         * The outer row holding this grid, queried at tap time for the section position.
         */
        private MyHolder parent;

        GoodsAdapter(MyHolder parent) {
            this.parent = parent;
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_goods,
                    viewGroup, false);
            return new GoodsHolder(view);
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, int i) {
            GoodsIndexBean.Goods goods = list.get(i);
            UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG + goods.getPic(), holder.img, 3);
            holder.title.setText(goods.getGoods_name());
            holder.price.setText("￥" + MyUtils.getPrice(goods.getPrice()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    if (mOnItemClickListener != null) {
                        // Here list is GoodsAdapter's own goods list, which shadows the outer
                        // field, so the id is the tapped goods' g_id; position is its index within
                        // the section, and parent.getLayoutPosition gives the section row.
                        mOnItemClickListener.onItemClick(v, position, parent.getLayoutPosition(), list.get(position).getG_id());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    class GoodsHolder extends RecyclerView.ViewHolder {
        public GoodsHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            title = view.findViewById(R.id.title);
            price = view.findViewById(R.id.price);
        }

        ImageView img;
        TextView title, price;
    }

}
