/*
 * Shows a timeline of location records. Each row has the time as HH:mm, the address, the distance
 * to the next record, and a status line coloured by the record type. setItems replaces the list
 * and, when it is non-empty, passes the first record's mac, its yyyy-MM-dd date and "L" to
 * getProbleEvents. Type 2 gets the red marker and the lost text. Types 0, 1 and 3 get the blue
 * marker with online, offline or empty text.
 */
package com.telrivia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.APP.MyApplication;
import com.telrivia.R;
import com.telrivia.bean.probleNormalDataBean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.wedgit.TimeLineMarker;
import com.tool.utils;

import java.util.ArrayList;

public class locationAdapter extends RecyclerView.Adapter<locationAdapter.ItemViewHolder>{

    /**
     * Instance used for formatDate calls. Distances use the static getDistance.
     */
    private utils timeUtils = new utils();
    private ArrayList<probleNormalDataBean> items = new ArrayList<>();
    private DataDao dataRequester = new DbModelImpl();
    /**
     * The fields are package-private so the generated locationAdapter$ItemViewHolder_ViewBinding
     * can assign them.
     */
    static public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView (R.id.time) TextView time;
        @BindView (R.id.addr) TextView addr;
        @BindView (R.id.distant) TextView distant;
        @BindView(R.id.lostMessage) TextView lostMessage;
        @BindView (R.id.item_time_line_mark) TimeLineMarker  itemTimeLineMark;

        ItemViewHolder(View view) {
            super(view);
            // ButterKnife looks up the generated binding class for this holder, which fills the
            // annotated fields.
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Field initializers run in declaration order, so appContext is set before the two drawables
     * below read resources through it.
     */
    private Context appContext = MyApplication.getInstance().getApplicationContext();
    private Drawable blueCircle = appContext.getResources().getDrawable(R.drawable.location_history_circle_blue);
    private Drawable redCircle = appContext.getResources().getDrawable(R.drawable.location_history_circle_red);
    private String lastDistanceText = "";

    /**
     * The list is used as given, not copied. The date lookup uses only the first record.
     */
    public void setItems(ArrayList<probleNormalDataBean> items) {
        this.items = items;
        if(items.size()>0){
            String strDate = timeUtils.formatDate(items.get(0).getTime(), "yyyy-MM-dd");
            Log.d("addrAdapter", "setProbleNormalDataBeanList: date:" + strDate);
            dataRequester.getProbleEvents(items.get(0).getMac(), strDate, "L");
        }

        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.proble_location_recycle_layout,parent,false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        int type = items.get(position).getType();
        holder.distant.setTag(position);
        holder.lostMessage.setTag(position);
        holder.time.setText(new utils().formatDate(items.get(position).getTime(),"HH:mm"));
        holder.addr.setText(items.get(position).getAddress());
        // Every row except the last shows the distance to the next record. getDistance's result is
        // scaled by 1000, and one decimal is kept by truncating. For example, 0.12345 becomes
        // 1234.5, truncates to 1234, and divides to 123.4, shown as "123.4M" after the distant
        // label.
        if(position<items.size()-1){
            // 与下一个位置的距离，单位米，保留一位小数
            lastDistanceText = appContext.getString(R.string.distant) + (int)((utils.getDistance(items.get(position).getLatitude(),
                    items.get(position).getLontitude(),items.get(position+1).getLatitude(),items.get(position+1).getLontitude()))*1000*10)/10f + "M";
            holder.distant.setText(lastDistanceText);
            if((int)holder.distant.getTag()==position){
                holder.distant.setVisibility(View.VISIBLE);
            }
        }else {
            // The last row has no following record, so its distance is hidden.
            if((int)holder.distant.getTag()==position){
                holder.distant.setVisibility(View.GONE);
            }
        }

        // Type 2 colours the distance, address and status red and shows the lost reminder.
        if (type == 2){
            holder.itemTimeLineMark.setMarkerDrawable(redCircle);
            holder.distant.setTextColor(appContext.getResources().getColor(R.color.color_ff0000));
            holder.addr.setTextColor(appContext.getResources().getColor(R.color.color_ff0000));
            holder.lostMessage.setTextColor(appContext.getResources().getColor(R.color.color_ff0000));
            holder.lostMessage.setText(R.string.lostRemind);
            if((int)holder.lostMessage.getTag()==position){
                holder.lostMessage.setVisibility(View.VISIBLE);
            }
        } else if (type == 0) {
            holder.itemTimeLineMark.setMarkerDrawable(blueCircle);
            holder.lostMessage.setText(R.string.deviceOnline);
            holder.lostMessage.setTextColor(appContext.getResources().getColor(R.color.color_52cbff));
            holder.distant.setTextColor(appContext.getResources().getColor(R.color.color_52cbff));
            holder.addr.setTextColor(appContext.getResources().getColor(R.color.color_52cbff));
        } else if (type == 1) {
            holder.itemTimeLineMark.setMarkerDrawable(blueCircle);
            holder.lostMessage.setText(R.string.deviceOffline);
            holder.lostMessage.setTextColor(appContext.getResources().getColor(R.color.gray));
            holder.distant.setTextColor(appContext.getResources().getColor(R.color.color_4b4c4d));
            holder.addr.setTextColor(appContext.getResources().getColor(R.color.color_4b4c4d));
        } else if (type == 3) {
            holder.itemTimeLineMark.setMarkerDrawable(blueCircle);
            holder.lostMessage.setText("");
            holder.lostMessage.setTextColor(appContext.getResources().getColor(R.color.gray));
            holder.distant.setTextColor(appContext.getResources().getColor(R.color.color_4b4c4d));
            holder.addr.setTextColor(appContext.getResources().getColor(R.color.color_4b4c4d));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
