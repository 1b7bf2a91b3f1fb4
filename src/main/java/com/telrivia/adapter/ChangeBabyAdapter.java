/*
 * Shows a list of babies followed by one trailing "add" cell, so the row count is the list size
 * plus one and any position at or past the list size binds as the add cell. setBabies supplies the
 * list and the selected id. Tapping a baby row stores its id as selectedBabyId, redraws every row
 * so the highlight moves, then reports the id through the listener. context is captured in
 * onCreateViewHolder, and onBindViewHolder and formatAge read it. One lastClickTime is shared by
 * all rows, so any tap within 1000 ms of the last accepted tap is dropped.
 */
package com.telrivia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.bean.BabyBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.tool.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChangeBabyAdapter extends RecyclerView.Adapter<ChangeBabyAdapter.BabyViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder. Used for drawables, Glide requests and the age
     * strings.
     */
    private Context context;
    private List<BabyBean> babies;
    /**
     * Compared with each baby's id at bind time to choose the selected or unselected background.
     * The tap handler replaces it, and setBabies also sets it.
     */
    private String  selectedBabyId  = "";
    /**
     * Debounce timestamp shared by every row and by the add cell, not kept per row.
     */
    private long lastClickTime = 0;
    private ChangeBabyAdapter.OnBabyActionListener listener;

    /**
     * Crops loaded portraits to a circle and shows the default portrait drawable if the load
     * fails.
     */
    private RequestOptions portraitOptions = RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
            .error(R.drawable.icon_babyportrait);

    public interface OnBabyActionListener {
        public void onAddClicked ();
        public void onBabySelected (String babyId); //点击item
        public void onSettingClicked (BabyBean babyBean);
        /**
         * Receives the current number of babies together with the pressed baby.
         */
        public void onBabyLongClicked (int count,BabyBean babyBean); //长按item
    }

    @Override
    public int getItemCount() {
        // With no list there is still one row, the add cell. With 3 babies there are 4 rows, and
        // position 3 is the add cell.
        if (babies == null)
            return 1;
        else
            return babies.size() + 1; //加上一个创建Item
    }

    @Override
    public BabyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_change_baby, parent, false);
        context = parent.getContext();
        // 实例化viewholder
        BabyViewHolder viewHolder = new BabyViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BabyViewHolder holder, final int position) {
        // Baby row. Positions 0 to size-1 map directly to list indexes.
        if (babies != null && position < babies.size()) {
            // When selectedBabyId is null the background is left as an earlier binding of this
            // recycled holder set it.
            if (selectedBabyId != null) {
                if (babies.get(position).getBabyId().equals(selectedBabyId)) {
                    holder.bgView.setBackground(context.getDrawable(R.drawable.shape_selected_item_of_change_baby));
                } else {
                    holder.bgView.setBackground(context.getDrawable(R.drawable.shape_unselected_item_of_change_baby));
                }
            }
            // 0 picks the girl icon and 1 the boy icon. Any other value leaves sexIcon as the
            // previous binding left it.
            switch (babies.get(position).getSex()) {
                case 0: //女
                    holder.sexIcon.setBackground(context.getDrawable(R.drawable.icon_girl));
                    break;
                case 1: //男
                    holder.sexIcon.setBackground(context.getDrawable(R.drawable.icon_boy));
                    break;
                default:
                    break;
            }
            // Glide loads only when context is an Activity that is not finished and the picture
            // path is non-empty. Otherwise the default portrait is shown.
            if (context != null && context instanceof Activity && !utils.isActivityFinished((Activity) context)
                    && babies.get(position).getPicPath() != null && !babies.get(position).getPicPath().equals("")) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(babies.get(position).getPicPath());
                requestBuilder.apply(portraitOptions);
                requestBuilder.into(holder.iconView);
            } else {
                // Clearing cancels any earlier request on this recycled view, so an old portrait
                // cannot arrive later over the default one.
                Glide.with(holder.iconView.getContext().getApplicationContext()).clear(holder.iconView);
                holder.iconView.setImageDrawable(null);
                holder.iconView.setBackgroundResource(R.drawable.icon_babyportrait);
            }
            holder.nameText.setText(babies.get(position).getBabyName());
            holder.birthdayText.setText(formatAge(babies.get(position).getBirthday()));
            // The holder may last have been bound as the add cell, so every baby view is made
            // visible and the add views are hidden explicitly.
            holder.iconView.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.birthdayText.setVisibility(View.VISIBLE);
            holder.sexIcon.setVisibility(View.VISIBLE);
            holder.settingIcon.setVisibility(View.VISIBLE);
            holder.addIcon.setVisibility(View.GONE);
            holder.addText.setVisibility(View.GONE);
        } else {
            // Add cell: the background is set to a fully transparent colour and only the add icon
            // and text are shown.
            holder.bgView.setBackgroundColor(Color.parseColor("#00000000"));
            holder.iconView.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.birthdayText.setVisibility(View.GONE);
            holder.sexIcon.setVisibility(View.GONE);
            holder.settingIcon.setVisibility(View.GONE);
            holder.addIcon.setVisibility(View.VISIBLE);
            holder.addText.setVisibility(View.VISIBLE);
        }

        // The lambda captures the position from this bind. notifyDataSetChanged rebinds every row,
        // so the captured positions are refreshed after each change.
        holder.container.setOnClickListener(view -> {
            long time = System.currentTimeMillis();
            // Example: a tap at 5000 ms is accepted, one at 5800 ms is ignored (800 is not over
            // 1000), and one at 6100 ms is accepted. Taps with no listener set are ignored and do
            // not update lastClickTime.
            if (listener != null&&(time-lastClickTime>1000)) {
                lastClickTime = time;
                if (babies != null && position < babies.size()) {
                    selectedBabyId = babies.get(position).getBabyId();
                    // The rows are redrawn with the new highlight before the listener is told
                    // which baby was chosen.
                    notifyDataSetChanged();
                    listener.onBabySelected(babies.get(position).getBabyId());
                } else {
                    listener.onAddClicked();
                }
            }
        });
        // Returns true on every row, so the long press is consumed even on the add cell, where
        // nothing is reported.
        holder.container.setOnLongClickListener(view ->{
            if (listener!=null&&babies!=null&&position<babies.size())
            listener.onBabyLongClicked(babies.size(),babies.get(position));
        return true;
        });
        // The setting icon is visible only on baby rows, where the captured position indexes the
        // list.
        holder.settingIcon.setOnClickListener(view -> {
            if(listener!=null)
            listener.onSettingClicked(babies.get(position));
        });

    }

    /**
     * Replaces both the list reference and the selection, then redraws every row, including the
     * add cell.
     */
    public void setBabies(List<BabyBean> babies, String selectedBabyId) {
        this.babies = babies;
        this.selectedBabyId = selectedBabyId;
        notifyDataSetChanged();
    }

    // 根据生日计算年龄文字
    private String formatAge (String birthday) {
        // Parses the birthday as yyyy-MM-dd and subtracts year, month and day fields from today's,
        // borrowing from months and years when a difference is negative. An unparseable date gives
        // an empty string.
        try {
            Calendar calendarBirth = Calendar.getInstance();
            Date date=utils.parseDate(birthday,"yyyy-MM-dd");
            if (date==null)
                return "";
            calendarBirth.setTime(date);
            Calendar calendarNow = Calendar.getInstance();
            int years = calendarNow.get(Calendar.YEAR) - calendarBirth.get(Calendar.YEAR);
            int months = calendarNow.get(Calendar.MONTH) - calendarBirth.get(Calendar.MONTH);
            int days = calendarNow.get(Calendar.DAY_OF_MONTH) - calendarBirth.get(Calendar.DAY_OF_MONTH);
            // Day borrow example: birth month 3 day 25, today month 5 day 10 one year later. days
            // = -15 and months = 2. The previous month has 30 days, so months becomes 1 and days
            // becomes 15.
            if (days < 0) {
                months--;
                calendarNow.add(Calendar.MONTH, -1);
                days += calendarNow.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            // Month borrow example: birth month index 10, today index 2, so months = -8. Adding 12
            // gives 4, and years drops by 1.
            if (months < 0) {
                years--;
                calendarNow.add(Calendar.YEAR, -1);
                months += 12;
            }
            // Under one year the text shows days only when months is 0, otherwise months and days.
            // From one year on it shows years only when months is 0, otherwise years and months,
            // and days are dropped.
            if (years == 0) {
                if (months == 0) {
                    return context.getString(R.string.babyListAdapter_age_d, "" + days);
                } else {
                    return context.getString(R.string.babyListAdapter_age_md, "" + months, "" + days);
                }
            } else {
                if (months == 0) {
                    return context.getString(R.string.babyListAdapter_age_y, "" + years);
                } else {
                    return context.getString(R.string.babyListAdapter_age_ym, "" + years, "" + months);
                }
            }
        } catch (Exception e) {
            // Any exception during parsing or formatting is printed, and the method falls through
            // to the empty string.
            e.printStackTrace();
        }

        return "";
    }


    /**
     * A null listener is allowed. The row click and long-click handlers then do nothing.
     */
    public void setListener(ChangeBabyAdapter.OnBabyActionListener l) {
        listener = l;
    }


    /**
     * Caches the row's child views once per inflated layout. container receives the row clicks and
     * long presses.
     */
    class BabyViewHolder extends RecyclerView.ViewHolder {

        private View bgView;
        private ImageView iconView;
        private TextView nameText;
        private TextView birthdayText;
        private ImageView sexIcon;
        private ImageView settingIcon;
        private ImageView addIcon;
        private TextView addText;
        private ViewGroup container;

        public BabyViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.constraintLayout);
            bgView = itemView.findViewById(R.id.view_bg);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            birthdayText = itemView.findViewById(R.id.tv_birthday);
            sexIcon = itemView.findViewById(R.id.iv_sex);
            settingIcon = itemView.findViewById(R.id.iv_setting);
            addIcon = itemView.findViewById(R.id.iv_addBaby);
            addText = itemView.findViewById(R.id.tv_addBaby);
        }
    }
}
