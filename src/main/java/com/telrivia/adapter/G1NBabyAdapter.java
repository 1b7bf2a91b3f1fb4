/*
 * Shows a list of babies. Each row has a portrait, a two-digit number, a name and six status
 * icons, and each icon carries a small square overlay painted in that event's colour or in grey.
 * `onCreateViewHolder` stores the context and rebuilds the colour bitmaps before it builds the
 * holder. The holder's constructor then reads `context` and `bitmapSize` to add the overlay views,
 * so it depends on that order. `onBindViewHolder` fills in the images, texts and click handlers. A
 * tap on status icon i reports i as the type, together with the row's bean.
 */
package com.telrivia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.bean.G1NBabyBean;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tool.DisplayUtils;
import com.tool.ImageLoader;
import com.tool.utils;

import java.util.List;

public class G1NBabyAdapter extends RecyclerView.Adapter {
    Context context;
    List<G1NBabyBean> babyList;
    RequestOptions imageOptions;
    /**
     * Colour i paints `eventBitmaps[i]`. That bitmap is shown in `eventOverlays[i]`, which sits on
     * `statusIcons[i]`, so the order here must follow the icon order set in `ViewHolder`.
     */
    int[] eventColors;
    int bitmapSize;//事件状态图标的边长
    Bitmap[] eventBitmaps;//事件的图标
    Bitmap greyBitmap;//无活动的背景
    boolean highlightEvents;//是否高亮显示事件状态
    OnItemClickListener listener;

    public G1NBabyAdapter(){
        highlightEvents = false;
        eventColors = new int[]{
                Color.parseColor("#fffbec70"),
                Color.parseColor("#ff83b3ff"),
                Color.parseColor("#ffff7878"),
                Color.parseColor("#ffff94ef"),
                Color.parseColor("#ff35ef71"),
                Color.parseColor("#ff87fff5")
        };
        imageOptions = RequestOptions
                .bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.icon_babyportrait)
                .error(R.drawable.icon_babyportrait);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_g1_n_baby,parent,false);
        // `bitmapSize` is a side length in pixels, obtained from 8 dp. If it comes out as 24, then
        // `temp` holds 576 pixels.
        bitmapSize =  DisplayUtils.dipToPx(context, 8);
        int[] temp = new int[bitmapSize*bitmapSize];

        //根据颜色数组生成图标
        eventBitmaps = new Bitmap[eventColors.length];
        // Each pass fills the whole of `temp` with one colour. `createBitmap` copies the pixel
        // array, so `temp` can be reused for the next colour and for grey.
        for(int i = 0;i < eventBitmaps.length;i++){
            for(int m = 0;m<temp.length;m++)
                temp[m] = eventColors[i];
            eventBitmaps[i] = Bitmap.createBitmap(temp, bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        }

        //生成灰色图标
        for(int m = 0;m<temp.length;m++)
            temp[m] = context.getResources().getColor(R.color.grey);
        // Any event that is not highlighted shows this grey square instead of its colour.
        greyBitmap = Bitmap.createBitmap(temp, bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return babyList == null ? 0 : babyList.size();
    }

    /**
     * The setters below do not notify the adapter, so the caller must refresh it after changing
     * data or flags.
     */
    public void setBabyList(List<G1NBabyBean> babyList) {
        this.babyList = babyList;
    }

    public void setHighlightEvents(boolean highlightEvents) {
        this.highlightEvents = highlightEvents;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Images load only while the context is an Activity that has not finished. The name, the
        // number and the click handlers are bound in every case.
        if (context != null && context instanceof Activity && !utils.isActivityFinished((Activity) context)) {
            ImageLoader.getInstance().load(context, babyList.get(position).getBabyIcon(), viewHolder.ivIcon, imageOptions);
            // The loop follows the length of the bean's event array, so that array must not be
            // longer than the six overlays.
            for(int i = 0;i < babyList.get(position).getEvent().length;i++){
                // An event shows its colour only when its value is above zero and highlighting is
                // on. For example, with events {0, 3, …} and highlighting on, index 1 gets the
                // second colour and index 0 gets grey.
                if(babyList.get(position).getEvent()[i] > 0 && highlightEvents)
                    ImageLoader.getInstance().load(context,eventBitmaps[i],viewHolder.eventOverlays[i],imageOptions);
                else
                    ImageLoader.getInstance().load(context,greyBitmap,viewHolder.eventOverlays[i],imageOptions);
            }
        }

        viewHolder.tvBabyName.setText(babyList.get(position).getBabyName());
        // Numbers below 10 get a leading zero: 7 becomes "07" and 12 stays "12".
        viewHolder.tvBabyNo.setText((babyList.get(position).getBabyNo() < 10 ? "0" : "") +
                babyList.get(position).getBabyNo());
        // The listeners are set again on every bind, so a recycled row reports its current
        // position. `index` is final so the lambda can capture it.
        for(int i = 0; i<viewHolder.statusIcons.length;i++){
            final int index = i;
            viewHolder.statusIcons[i].setOnClickListener(v -> {
                if(listener != null)
                    listener.onItemClick(index, babyList.get(position));
            });
        }
    }

    /**
     * The class is an inner class so it can read the adapter's `context` and `bitmapSize`, which
     * are set just before construction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView_icon)
        public ImageView ivIcon;
        @BindView(R.id.textView_babyNo)
        public TextView tvBabyNo;
        @BindView(R.id.imageView_poop)
        public ImageView ivPoop;
        @BindView(R.id.imageView_pee)
        public ImageView ivPee;
        @BindView(R.id.imageView_temp)
        public ImageView ivTemp;
        @BindView(R.id.imageView_feed)
        public ImageView ivFeed;
        @BindView(R.id.imageView_hr)
        public ImageView ivHr;
        @BindView(R.id.imageView_breathe)
        public ImageView ivBreathe;

        @BindView(R.id.textView_babyName)
        public TextView tvBabyName;
        ImageView[] statusIcons;
        ImageView[] eventOverlays;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // This order defines the type index passed to `onItemClick`: 0 for poop, up to 5 for
            // breathe.
            statusIcons = new ImageView[]{ivPoop, ivPee, ivTemp, ivFeed, ivHr, ivBreathe};
            eventOverlays = new ImageView[statusIcons.length];

            // When the context is not a live Activity, no overlays are created and the entries of
            // `eventOverlays` stay null.
            if (context != null && context instanceof Activity && !utils.isActivityFinished((Activity) context)) {
                //以下是生成view的代码
                for (int i = 0; i < statusIcons.length; i++) {
                    eventOverlays[i] = new ImageView(context);
                    // Each overlay is a square of `bitmapSize` pinned to the top-start corner of
                    // its icon. The cast below requires every status icon to sit directly inside a
                    // `ConstraintLayout`.
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(bitmapSize, bitmapSize);
                    params.topToTop = statusIcons[i].getId();
                    params.startToStart = statusIcons[i].getId();
                    eventOverlays[i].setLayoutParams(params);
                    ((ConstraintLayout) statusIcons[i].getParent()).addView(eventOverlays[i]);
                }
            }
        }
    }


    public interface OnItemClickListener {
        public void onItemClick(int type, G1NBabyBean baby);
    }

}
