/*
 * Shows one item_home_menu cell per HomeMenu, with its icon set as a drawable resource and its
 * title as text. A tap hands the cell's layout position to onItemMenuClick; the adapter itself
 * ties no action to any position.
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
import com.elvetra.julong.entity.HomeMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Home menu grid: an icon and a title per entry.
 */
public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.MyHolder> {
    private Context mContext;
    /**
     * Raw-typed; the constructor stores the caller's list itself, and each entry is cast to
     * HomeMenu at bind time.
     */
    public List list = new ArrayList<>();


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemMenuClick(View view, int position);
    }

    public HomeMenuAdapter(Context context, List<HomeMenu> list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_menu,
                viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        HomeMenu homeMenu = (HomeMenu) list.get(i);
        // icon is read as a resource id and loaded locally, unlike the network pictures the other
        // adapters load through UserManager.
        holder.img.setImageResource(homeMenu.icon);
        holder.title.setText(homeMenu.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Position is taken at tap time so it stays correct if cells shift without
                    // rebinding; nothing happens when no listener is set.
                    mOnItemClickListener.onItemMenuClick(v, holder.getLayoutPosition());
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
