/*
 * Lists time-limited sale goods, each with a live countdown. When the list has items, one extra
 * footer row follows them, and its text shows loading state. Each bind compares the item's start
 * and end times with the clock, chooses a label and a remaining time, and starts a fresh
 * CountDownTimer kept on the holder, cancelling any earlier one; onViewRecycled stops it. A row
 * tap reports the goods id, the start and end seconds, and whether the end has passed. setFootView
 * and the footer bind share the foot_text and footStatus fields.
 */
package com.elvetra.julong.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.R;
import com.elvetra.julong.bean.SnapUpBean;
import com.elvetra.julong.contants.RequestAddress;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class SnapUpAdapter extends RecyclerView.Adapter<SnapUpAdapter.MyHolder> {
    private Context mContext;
    public List list = new ArrayList<>();


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view, int i,String g_id,long starttime,long endtime,boolean timeover);
    }

    private boolean isSelect;

    public SnapUpAdapter(Context context, List list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // getItemViewType returns FOOT_VIEW only for the slot after the last item, and that slot
        // gets the footer layout; every other position uses item_snap_up.
        if (type==FOOT_VIEW){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_footview,
                    viewGroup, false);
            return new MyHolder(view,type);
        }else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_snap_up,
                    viewGroup, false);
            return new MyHolder(view,type);
        }

    }


    @Override
    public void onBindViewHolder(MyHolder holder, int i) {
        // The footer slot has no list element, so list.get runs only for real rows.
        if (getItemViewType(i)!=FOOT_VIEW){
            SnapUpBean.DataBean dataBean= (SnapUpBean.DataBean) list.get(i);
            UserManager.getInstance().setImage(RequestAddress.URL_BASE_IMG+dataBean.getPic(), holder.img, 3);
            holder.title.setText(dataBean.getGoods_name());
            // For items that have ended, remaining keeps this 1000 ms default, so a one-second
            // timer still starts while time_tv is hidden.
            long remaining = 1000;
            // start_at and end_at are counts of seconds. Appending "000" and parsing gives
            // milliseconds, so "5" becomes 5000. Each test reads the clock again. If the start
            // equals the current millisecond exactly, neither of the first two tests holds, and
            // the ended branch runs.
            if (Long.valueOf(dataBean.getStart_at()+"000")>System.currentTimeMillis()){
                //未开始
                holder.time_type.setText("距离开始：");
                holder.time_tv.setVisibility(View.VISIBLE);
                remaining=Long.valueOf(dataBean.getStart_at()+"000")-System.currentTimeMillis();
            }else if (Long.valueOf(dataBean.getStart_at()+"000")<System.currentTimeMillis()&& Long.valueOf(dataBean.getEnd_at()+"000")>System.currentTimeMillis()){
                //开始了
                holder.time_type.setText("距离结束：");
                holder.time_tv.setVisibility(View.VISIBLE);
                remaining=Long.valueOf(dataBean.getEnd_at()+"000")-System.currentTimeMillis();
            }else {
                //已结束
                holder.time_type.setText("已结束");
                holder.time_tv.setVisibility(View.GONE);
            }
            // 复用的 holder 上的旧倒计时需先取消
            if (holder.timer != null) {
                holder.timer.cancel();
            }
            // The timer ticks every 1000 ms, and each tick writes the time left, formatted by
            // MyUtils.getGapTime, into this holder's time_tv.
            holder.timer = new CountDownTimer(remaining,1000) {
                //millisInFuture:倒计时总时长
                //countDownInterval:时间间隔
                @Override
                public void onTick(long millisUntilFinished) {
                    //(long millisUntilFinished)--间隔时间内的毫秒值
                    holder.time_tv.setText(MyUtils.getGapTime(millisUntilFinished));

                }

                @Override
                public void onFinish() {
                }
            };
            System.out.println(remaining);
            holder.timer.start();
            // This fills time_tv right away, so it holds a value before the timer's first tick
            // arrives.
            holder.time_tv.setText(MyUtils.getGapTime(remaining));

            holder.price.setText("￥"+MyUtils.getPrice(dataBean.getPrice()));


            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        SnapUpBean.DataBean dataBean= (SnapUpBean.DataBean) list.get(position);
                        boolean timeover=true;
                        // timeover is false while the end time has not yet passed, and true once
                        // it has.
                        if ((Long.valueOf(dataBean.getEnd_at()+"000"))>=System.currentTimeMillis()){
                            timeover=false;
                        }else {
                            timeover=true;
                        }
                        // This passes the bind-time index i, not position. Start and end are
                        // passed as seconds, without the "000".
                        mOnItemClickListener.onItemClick(v, i,dataBean.getG_id(),Long.valueOf(dataBean.getStart_at()),Long.valueOf(dataBean.getEnd_at()),timeover);
                    }
                });

            }


        }else {

            // foot_text belongs to the adapter and stays null until a footer holder has been
            // created.
            if (foot_text!=null){
                if (footStatus==0){
                    foot_text.setText("加载更多...");
                }else {
                    foot_text.setText("到底了");
                }
            }
        }

    }

    @Override
    public void onViewRecycled(MyHolder holder) {
        // A row that leaves the screen, or the list at teardown, stops its countdown.
        if (holder.timer != null) {
            holder.timer.cancel();
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer only when there are items. With 3 items the count
        // is 4, and the footer sits at position 3. An empty list gives 0, so no footer shows.
        if (list.size()>0){
            return list.size()+1;
        }else {
            return list.size();

        }
    }

    /**
     * The test below reduces to position == list.size(), so only the slot after the last item is
     * the footer.
     */
    @Override
    public int getItemViewType(int position) {

        // 最后一个item设置为FootView
        if ((position + 1) == list.size()+1) {
            return FOOT_VIEW;
        }
        return super.getItemViewType(position);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View view,int type) {
            super(view);
            if (type!=FOOT_VIEW){
                img=view.findViewById(R.id.img);
                title=view.findViewById(R.id.title);
                price=view.findViewById(R.id.price);
                time_type=view.findViewById(R.id.time_type);
                time_tv=view.findViewById(R.id.time_tv);
                money=view.findViewById(R.id.money);
                num=view.findViewById(R.id.num);
                button=view.findViewById(R.id.button);
                seekBar=view.findViewById(R.id.seekBar);
            }else {
                // MyHolder is an inner class, so this sets the adapter's foot_text to the footer
                // view created most recently. In footer holders, the item fields stay null.
                foot_text=view.findViewById(R.id.foot_text);

            }
        }
        ImageView img;
        TextView title,price,time_type,time_tv,money,num;
        ProgressBar seekBar;
        TextView button;
        /**
         * The timer is held per holder so a reused holder can cancel the countdown from its
         * previous bind.
         */
        CountDownTimer timer;
    }
    private static final int FOOT_VIEW = 1;
    private TextView foot_text;
    /**
     * 0, the default, shows "加载更多..."; any other value shows "到底了".
     */
    private int footStatus;
    /**
     * The status is stored so a later footer bind uses it, and the current footer text is updated
     * at once if a footer view already exists.
     */
    public void setFootView(int status){
        footStatus=status;
        if (foot_text==null){
            return;
        }
        if (status==0){
            foot_text.setText("加载更多...");
        }else{
            foot_text.setText("到底了");
        }

    }

}
