/*
 * Binds OrderDetailBean.Order rows into item_order_details views, showing picture, unit price,
 * goods name, quantity, sku, credits and a line total, and reports two taps to one
 * OnItemClickListener. The caller must call setStatus with a non-null value before rows bind,
 * because onBindViewHolder reads status to show or hide the quxiao view and passes it on with
 * refund taps. setOnItemClickListener must also be called before the invoice or quxiao views can
 * be tapped, since both handlers call the listener directly.
 */
package com.elvetra.julong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.OrderDetailBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.MyHolder> {
    private Context mContext;
    /**
     * Every element must be an OrderDetailBean.Order, since each bind casts it. The constructor
     * replaces this empty list with the caller's list reference, so the adapter reads the caller's
     * list itself.
     */
    public List list = new ArrayList<>();

    /**
     * onBindViewHolder and the quxiao handler read this value; "1" and "6" hide quxiao, and any
     * other value shows it.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    private String status;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int i);

        /**
         * Receives the tapped row's order and the adapter's status as it is at tap time.
         */
        void onRefundClick(View view, int i, OrderDetailBean.Order order, String status);
    }

    private boolean isSelect;

    public OrderDetailsAdapter(Context context, List list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_details,
                viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        OrderDetailBean.Order order= (OrderDetailBean.Order) list.get(i);
        // The image URL is RequestAddress.URL_BASE_IMG followed by the order's pic path, and 0 is
        // passed as setImage's last argument.
        UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG+order.getPic(), holder.img, 0);
        holder.price.setText("￥"+ MyUtils.getPrice(order.getPrice()));
        holder.title.setText(order.getGoods_name());
        holder.num.setText("x"+order.getNum());
        holder.daxiao.setText(order.getSku_name());
        // Credits are shown with the 积分 suffix appended.
        holder.credits.setText(order.getCredits()+"积分");
        holder.xinghao.setVisibility(View.GONE);
        // The price string is parsed as an int and multiplied by num, then turned back into a
        // string for MyUtils.getPrice; for example, price "250" and num 3 give "750". A price that
        // is not a whole number throws NumberFormatException here.
        String total= Integer.valueOf(order.getPrice())*order.getNum()+"";
        holder.total_money.setText("￥"+MyUtils.getPrice(total));
        // The comparison calls equals on status, so a null status throws here.
        if (status.equals("1")||status.equals("6")){
            holder.quxiao.setVisibility(View.GONE);
        }else {
            holder.quxiao.setVisibility(View.VISIBLE);
        }
        holder.invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not taken from the bind-time i, so it
                // matches the row's current place.
                int position = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(v, position);
            }
        });
        holder.quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                // The order is fetched again at tap time using that position and handed to
                // onRefundClick together with status.
                OrderDetailBean.Order clickedOrder=(OrderDetailBean.Order)list.get(position);
                mOnItemClickListener.onRefundClick(v, position,clickedOrder,status);

            }
        });

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View view) {
            super(view);
            img=view.findViewById(R.id.img);
            price = view.findViewById(R.id.price);
            title=view.findViewById(R.id.title);
            num=view.findViewById(R.id.num);
            daxiao=view.findViewById(R.id.daxiao);
            xinghao=view.findViewById(R.id.xinghao);
            quxiao=view.findViewById(R.id.quxiao);
            invoice=view.findViewById(R.id.invoice);
            freight = view.findViewById(R.id.freight);
            integral = view.findViewById(R.id.integral);
            total_money=view.findViewById(R.id.total_money);
            credits=view.findViewById(R.id.credits);

        }

        ImageView img;
        TextView price,title,num,daxiao,xinghao,total_money,credits;
        TextView quxiao;
        LinearLayout invoice,freight,integral;
    }

}
