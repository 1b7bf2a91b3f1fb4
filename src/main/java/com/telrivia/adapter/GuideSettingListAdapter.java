/*
 * Shows the items of a `GuideSettingListBean` as rows with a title, a subtitle and tips. For an
 * item with a non-empty detail, tapping the subtitle or tips opens a detail dialog, which gets a
 * confirm callback to the item's listener when one exists. The tips also gain the "click to view
 * detail" text. For an item without a detail, the whole row calls the listener directly, if there
 * is one. Flag 2 adds the ignore tip. The context used for strings and dialogs is stored in
 * `onCreateViewHolder`.
 */
package com.telrivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.bean.GuideSettingListBean;
import com.telrivia.wedgit.jxchen.GuideSettingDetailDialog;

public class GuideSettingListAdapter extends RecyclerView.Adapter<GuideSettingListAdapter.ViewHolder> {
    GuideSettingListBean settingList;
    Context context;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The two leading spaces indent the title and subtitle text.
        holder.tvTitle.setText("  " + settingList.getList().get(position).getTitle());
        holder.tvSubtitle.setText("  " + settingList.getList().get(position).getSubtitle());
        StringBuffer tips = new StringBuffer("");
        // This flag decides two things: whether the detail dialog gets a confirm callback, and
        // whether the row itself is clickable.
        boolean ignoreListener = settingList.getList().get(position).getListener() == null;

        if (settingList.getList().get(position).getDetail() != null && !settingList.getList().get(position).getDetail().equals("")) {
            final boolean hasListener = !ignoreListener;
            // The row click is cleared because a recycled holder may still carry the handler of a
            // row that had no detail.
            holder.layout.setOnClickListener(null);
            // The subtitle and tips handlers are identical. Each tap builds a new dialog for the
            // position captured at bind time.
            holder.tvSubtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuideSettingDetailDialog dialog = new GuideSettingDetailDialog(
                            context,
                            settingList.getList().get(position).getDetail(),
                            hasListener ? new GuideSettingDetailDialog.GuideSettingListener() {
                                @Override
                                public void onConfirm() {
                                    settingList.getList().get(position).getListener().onClickToSetting();
                                }
                            } : null);
                    dialog.create();
                    dialog.show();
                }
            });
            holder.tvTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GuideSettingDetailDialog dialog = new GuideSettingDetailDialog(
                            context,
                            settingList.getList().get(position).getDetail(),
                            hasListener ? new GuideSettingDetailDialog.GuideSettingListener() {
                                @Override
                                public void onConfirm() {
                                    settingList.getList().get(position).getListener().onClickToSetting();
                                }
                            } : null);
                    dialog.create();
                    dialog.show();
                }
            });
            tips.append(context.getString(R.string.guideSettingActivity_clickToViewDetail));
        } else {
            // `setOnClickListener(null)` still marks a view clickable on Android.
            // `setClickable(false)` must follow so these texts stop taking taps left over from a
            // detail row.
            holder.tvSubtitle.setOnClickListener(null);
            holder.tvSubtitle.setClickable(false);
            holder.tvTips.setOnClickListener(null);
            holder.tvTips.setClickable(false);
            if (!ignoreListener) {
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settingList.getList().get(position).getListener().onClickToSetting();
                    }
                });
            } else {
                //没有监听
                holder.layout.setOnClickListener(null);
            }
        }
        // The ignore tip is appended after any detail hint. An item with both a detail and flag 2
        // shows the two strings joined directly.
        if (settingList.getList().get(position).getFlag() == 2) {
            tips.append(context.getString(R.string.guideSettingActivity_ignoreTips));
        }

        // An empty buffer clears tips text left behind by a recycled row.
        holder.tvTips.setText(tips);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_guide_setting_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // Returns zero when either the bean or its list is null, so binding never runs without
        // data.
        return settingList == null || settingList.getList() == null ? 0 : settingList.getList().size();
    }

    /**
     * Every setting replaces the bean and redraws the whole list.
     */
    public void setSettingList(GuideSettingListBean settingList) {
        this.settingList = settingList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_subtitle)
        public TextView tvSubtitle;
        @BindView(R.id.tv_tips)
        public TextView tvTips;
        @BindView(R.id.constarintLayout)
        ViewGroup layout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
