/*
 * Renders each device entry as a card with nickname, usage, temperature and humidity, battery
 * level, data source icon and latest event text. Three pieces of state set by the caller are
 * merged per row in onBindViewHolder: the device list, a map of live info keyed by device name,
 * and a map of latest events keyed by the same name. setDevices always redraws; setBleInfoMap
 * redraws only while no card is pressed, because each card's touch listener clears the shared
 * refreshEnabled flag on press and sets it again on release or cancel. setEventMap and setUnit do
 * not redraw. Taps and long taps go to DeviceActionListener with the entry and its type.
 */
package com.telrivia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.bean.AllDevicesBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.ProbleBleInforBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.wedgit.titleView3Progress;
import com.tool.TimeFormatter;
import com.tool.utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class deviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to each row's progress view on bind; setUnit does not redraw, so it shows on the next
     * bind.
     */
    private String unit = "";  //判断目前的单位
    private ArrayList<AllDevicesBean> devices;
    private Map<String, ProbleBleInforBean> bleInfoMap;
    private Map<String, IProbleEventBean> eventMap;
    private Context context;
    //按住卡片时暂停刷新
    private boolean refreshEnabled = true;

    public ArrayList<AllDevicesBean> getDevices() {
        return devices;
    }

    /**
     * These message templates are loaded from resources in onCreateViewHolder, which always runs
     * before the first bind that uses them.
     */
    private String peeMessage;
    private String changeMessage;
    private String needChangeMessage;
    private String lostMessage;
    private String stoolMessage;//大小便换尿布
    private String odorMessage;

    public void setEventMap(Map<String, IProbleEventBean> eventMap) {
        this.eventMap = eventMap;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setDevices(ArrayList<AllDevicesBean> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        peeMessage = context.getString(R.string.peeNewMessage);
        changeMessage = context.getString(R.string.changeNewMessage);
        needChangeMessage = context.getString(R.string.needchangeNewMessage);
        lostMessage = context.getString(R.string.lostNewMessage);
        stoolMessage = context.getString(R.string.stool_message);//大小便换尿布
        odorMessage = context.getString(R.string.odorMessage);
        // getItemViewType is not overridden, so every row arrives here as type 0 and gets the
        // device card layout.
        switch (viewType) {
            case 0:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_list_layout, parent, false);
                return new ViewHolderForProble(view1);
            default:
                return null;
        }
    }

    public void setBleInfoMap(Map<String, ProbleBleInforBean> bleInfoMap) {
        // While a card is pressed the new map is kept but not drawn; it appears on the next
        // refresh from any cause.
        this.bleInfoMap = bleInfoMap;
        if (refreshEnabled)
            notifyDataSetChanged();
    }

    public void setUnit(String str) {
        unit = str;
    }

    /**
     * Reserved percent values pick the mode: -1 means disconnected, -2 means level unknown;
     * anything else is clamped to 1..100 and shown as text and bars.
     */
    private void updateBattery(ViewHolderForProble vh, int percent, String status) {
        // Disconnected: all bars shown in the disconnect color with no text; the charging icon is
        // left as it was, so callers hide it themselves.
        if (percent == -1) {
            setBatteryColors(vh, R.color.disconnect_battery, R.color.disconnect_battery);
            vh.batteryText.setText("");
            for (int i = 0; i < vh.batteryBars.length; i++) {
                vh.batteryBars[i].setVisibility(View.VISIBLE);
            }
            return;
        }

        // Unknown level: all bars shown in normal colors with no text and no charging icon.
        if (percent == -2) {
            vh.thunder.setVisibility(View.GONE);
            setBatteryColors(vh, R.color.normal_battery_bar, R.color.normal_battery_text);
            vh.batteryText.setText("");
            for (int i = 0; i < vh.batteryBars.length; i++) {
                vh.batteryBars[i].setVisibility(View.VISIBLE);
            }
            return;
        }

        // Clamping keeps count within 0..9, the valid bar indexes, and the text within 1%..100%.
        if (percent < 1)
            percent = 1;
        else if (percent > 100)
            percent = 100;

        // The text shows the clamped value, so a reported 150 reads 100%.
        vh.batteryText.setText(String.valueOf(percent) + "%");

        //每１０为一个计量
        int count = (percent - 1) / 10;

        //设置充电状态的颜色
        if (status.equals("CHARGING") || status.equals("FULL")) {
            vh.thunder.setVisibility(View.VISIBLE);
            setBatteryColors(vh, R.color.charge_battery_bar, R.color.normal_battery_text);
        } else {
            vh.thunder.setVisibility(View.GONE);

            //设置电池电量的颜色，不大于２０显示低电量颜色
            if (percent <= 20)
                setBatteryColors(vh, R.color.low_battery, R.color.low_battery);
            else
                setBatteryColors(vh, R.color.normal_battery_bar, R.color.normal_battery_text);
        }

        //设置电池显示哪些条
        for (int i = 0; i < vh.batteryBars.length; i++) {
            // count is the index of the highest bar to show: 1..10% gives count 0 (one bar), 35%
            // gives 3 (bars 0 to 3, four bars), 100% gives 9 (all ten).
            if (i <= count)
                vh.batteryBars[i].setVisibility(View.VISIBLE);
            else
                vh.batteryBars[i].setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("deviceListAdapter", "onBindViewHolder: 绑定数据");
        if (holder instanceof ViewHolderForProble) {
            // Each entry's bean must implement IPhoneAndDeviceBean or the cast throws.
            IPhoneAndDeviceBean bean = (IPhoneAndDeviceBean) devices.get(position).getBean();
            ViewHolderForProble h = ((ViewHolderForProble) holder);
            h.hspFavoriteDisplayname.setText(bean.getNickName());
            h.progressView.setUnitProgress1(unit);

            String name = bean.getName();
            // No map or no entry for this name sends the row down the disconnected branch.
            ProbleBleInforBean info = (bleInfoMap == null ? null : bleInfoMap.get(name));
            int isStool = bean.getIsStool();

            if (info != null) {
                if (isStool >= 1) {
                    info.getStool();
                }

                //添加电量和蓝牙连接状态
                String batteryState = info.getBatteryState();

                h.devicedefaultimage.setImageDrawable(context.getResources().getDrawable(R.drawable.home_icon_diaperbuckle_sel));

                h.progressView.setParms(info.getNowUsage(), info.getTemp(), info.getHum());

               // Power is truncated to int; a FULL state shows 100 whatever the power says, and
               // any negative power becomes -2, so a device with live info never takes the -1
               // disconnected path. Example: power -5 while not FULL gives -2, all bars in normal
               // color with no text.
               int percent = (int) info.getPower();
                if (batteryState.equals("FULL")) {
                    percent = 100;
                }  else if (percent < 0) {
                    //电量小于０时按未知电量显示
                    percent = -2;
                }
                updateBattery(h, percent, batteryState);

                // The live source is stored on the bean so the row can still show its last
                // connection icon once the live info is gone; 0, 1 and 2 each pick an icon and
                // other values leave the background unchanged.
                int dataFrom = info.getDataFrom();
                bean.setLastConnType(dataFrom);
                switch (dataFrom) {
                    case 0:
                        h.dataFrom.setBackgroundResource(R.drawable.home_icon_bluetooth_act);
                        break;
                    case 1:
                        h.dataFrom.setBackgroundResource(R.drawable.home_icon_cloud_act);
                        break;
                    case 2:
                        h.dataFrom.setBackgroundResource(R.drawable.icon_g1lianjie);
                        break;
                }
            } else {
                h.devicedefaultimage.setImageDrawable(context.getResources().getDrawable(R.drawable.home_icon_diaperbuckle_nor));

                h.progressView.setParms(0, 0, 0);

                // The charging icon is hidden on the next lines because the -1 path of
                // updateBattery does not touch it.
                updateBattery(h, -1, "");

                h.dataFrom.setBackgroundResource(R.drawable.home_icon_bluetooth);
                h.thunder.setVisibility(View.GONE);

                // If the stored type can't be read as an integer the row falls back to 0; since
                // the Bluetooth icon is set just above, any value other than 1 ends with it.
                int lastConn = 0;
                try {
                    lastConn = Integer.valueOf(bean.getLastConnType());
                } catch (Exception e) {
                }
                switch (lastConn) {
                    case 0:
                        h.dataFrom.setBackgroundResource(R.drawable.home_icon_bluetooth);
                        break;
                    case 1:
                        h.dataFrom.setBackgroundResource(R.drawable.home_icon_cloud);
                        break;
                }
            }

            // Events are matched by the same device name as the live info.
            if (eventMap != null && eventMap.containsKey(name)) {
                IProbleEventBean event = eventMap.get(name);

                String str = TimeFormatter.formatRelative(event.getEvent_time());

                // Each kind code picks its message under the relative time; a kind not listed
                // leaves the text as it was.
                if (event.getKind().equals("P")) {
                    h.textViewMessage.setText(str + "\r\n" + peeMessage);
                } else if (event.getKind().equals("C")) {
                    h.textViewMessage.setText(str + "\r\n" + changeMessage);
                } else if (event.getKind().equals("NC")) {
                    // The NC message carries JSON with a nowusage field; {"nowusage":"85"} fills
                    // the template with 85%RH, and a parse failure fills it with an empty string.
                    String usage = "";
                    try {
                        JSONObject object = new JSONObject(event.getMsg());
                        usage = object.getString("nowusage") + "%RH";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String message = String.format(needChangeMessage, usage);

                    h.textViewMessage.setText(str + "\r\n" + message);
                } else if (event.getKind().equals("L")) {
                    h.textViewMessage.setText(str + "\r\n" + lostMessage);
                } else if (event.getKind().equals("S")) {
                    h.textViewMessage.setText(str + "\r\n" + stoolMessage);
                } else if (event.getKind().equals("T")) {
                    h.textViewMessage.setText(str + "\r\n" + odorMessage);
                }

                // Read state is only known for probleEventBean, so events of any other type are
                // always shown in the unread color.
                if (event instanceof probleEventBean && ((probleEventBean) event).getIsRead()) {
                    h.textViewMessage.setTextColor(context.getResources().getColor(R.color.color_7d7f80));
                } else {
                    h.textViewMessage.setTextColor(context.getResources().getColor(R.color.color_ff0055));
                }
            } else {
                // No event for this device shows the placeholder text in the read color.
                h.textViewMessage.setText(context.getString(R.string.no_message));
                h.textViewMessage.setTextColor(context.getResources().getColor(R.color.color_7d7f80));
            }
        }
    }

    /**
     * Resolves both color ids, paints all ten bars with the bar color and the percentage label
     * with the text color.
     */
    private void setBatteryColors(ViewHolderForProble vh, int bar, int text) {
        int barColor = context.getResources().getColor(bar);
        int textColor = context.getResources().getColor(text);

        for (int i = 0; i < vh.batteryBars.length; i++) {
            vh.batteryBars[i].setBackgroundColor(barColor);
        }

        vh.batteryText.setTextColor(textColor);
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    public class ViewHolderForProble extends RecyclerView.ViewHolder
            implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener {

        /**
         * Slot i holds the bar for the i-th ten-percent step, filled in the constructor from the
         * ids battery00 to battery90; updateBattery relies on its length of ten.
         */
        ImageView[] batteryBars = new ImageView[10];

        public titleView3Progress progressView;
        @BindView(R.id.hsp_favorite_displayname)
        TextView hspFavoriteDisplayname;
        @BindView(R.id.cardView)
        CardView hspFavoritedisplayLayout;
        @BindView(R.id.devicedefaultimage)
        ImageView devicedefaultimage;
        @BindView(R.id.textViewMessage)
        TextView textViewMessage;
        @BindView(R.id.battery)
        RelativeLayout battery;
        @BindView(R.id.thunder)
        ImageView thunder;
        @BindView(R.id.batteryText)
        TextView batteryText;
        @BindView(R.id.dataFrom)
        ImageView dataFrom;

        ViewHolderForProble(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The progress view is looked up directly rather than through the binding.
            progressView = (titleView3Progress) view.findViewById(R.id.titleview);
            hspFavoritedisplayLayout.setOnClickListener(this);
            hspFavoritedisplayLayout.setOnLongClickListener(this);
            hspFavoritedisplayLayout.setOnTouchListener(this);

            batteryBars[0] = view.findViewById(R.id.battery00);
            batteryBars[1] = view.findViewById(R.id.battery10);
            batteryBars[2] = view.findViewById(R.id.battery20);
            batteryBars[3] = view.findViewById(R.id.battery30);
            batteryBars[4] = view.findViewById(R.id.battery40);
            batteryBars[5] = view.findViewById(R.id.battery50);
            batteryBars[6] = view.findViewById(R.id.battery60);
            batteryBars[7] = view.findViewById(R.id.battery70);
            batteryBars[8] = view.findViewById(R.id.battery80);
            batteryBars[9] = view.findViewById(R.id.battery90);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the row is removed or a layout is pending, so the
            // guard skips reporting then.
            int pos = getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) listener.onItemClick(devices.get(pos), devices.get(pos).getType());
        }

        @Override
        public boolean onLongClick(View v) {
            int pos = getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION)
                listener.onItemLongClick(devices.get(pos), devices.get(pos).getType());
            // Returning true consumes the long press so no click follows it.
            return true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The flag is shared by the whole adapter, so pressing any card pauses refreshes from
            // setBleInfoMap for all rows.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //按下
                refreshEnabled = false;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                //松开
                refreshEnabled = true;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                //事件被取消
                refreshEnabled = true;
            }
            // Returning false lets the card still handle the click and long click.
            return false;
        }
    }

    public interface DeviceActionListener {
        void onItemClick(AllDevicesBean bean, int type);

        void onItemLongClick(AllDevicesBean bean, int type);
    }

    /**
     * Left null until setListener is called, in which case taps and long taps are ignored.
     */
    private DeviceActionListener listener;

    public void setListener(DeviceActionListener listener) {
        this.listener = listener;
    }


}
