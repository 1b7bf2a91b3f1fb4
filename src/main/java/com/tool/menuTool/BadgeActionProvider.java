/*
 * Provides a menu action view that shows an icon with a small count badge and passes clicks to an
 * optional listener. The view is built in onCreateActionView. A count set earlier is remembered
 * and applied when the badge exists.
 */
package com.tool.menuTool;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ActionProvider;

import com.telrivia.R;
import com.allenliu.badgeview.BadgeView;

public class BadgeActionProvider extends ActionProvider {
    private ImageView mIvIcon;
    private BadgeView bageView;
    private int bageNumber = 0;
    private static final String TAG="BadgeActionProvider";
    private  OnBadgeClickListener onClickListener;
    public BadgeActionProvider(Context context) {
        super(context);
        Log.d(TAG, "BadgeActionProvider: ");
    }

    @Override
    public View onCreateActionView() {
        // The view is a square as tall as the action bar.
        int menuIconDimens = getContext().getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        ViewGroup.LayoutParams params =  new ViewGroup.LayoutParams(menuIconDimens, menuIconDimens);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.badge_view, null, false);
        //布局高度设置为菜单的高度大小
        view.setLayoutParams(params);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
        //初始化BadgeView
        BadgeView bag = com.allenliu.badgeview.BadgeFactory.create(getContext());
        // The badge starts at zero size until setBageNumber sizes it.
        bag.setWidthAndHeight(0, 0);
        bag.setTextSize(8);
        bag.bind(mIvIcon);//绑定到图标
        bageView=bag;
        setBageNumber(bageNumber);
        view.setOnClickListener(onViewClickListener);
        return view;
    }
    public interface OnBadgeClickListener{
        public void onBadgeClick();
    }
    //设置图标数字
    public void setBageNumber(int num){
        Log.d(TAG, "setBageNumber: "+num);
        bageNumber=num;
        // Before the view exists, the number is only stored and applied later in
        // onCreateActionView.
        if(bageView==null) {
            return;
        }
        // -1 shows a 5x5 dot with no text; any number above 99 shows "99+"; 0 hides the badge.
        if(num==-1) {
            bageView.setWidthAndHeight(5, 5);
            bageView.setBadgeCount("");
        }else if(num>99)
        {
            bageView.setBadgeCount("99+");
            bageView.setWidthAndHeight(16, 16);
        }else if(num==0)
        {//隐藏清空
            bageView.setWidthAndHeight(0, 0);
            bageView.setBadgeCount("");
        }else
        {
            bageView.setBadgeCount(""+num);
            bageView.setWidthAndHeight(16, 16);
        }
    }
    public void setIcon(int iconResid)
    {
        // Valid only after onCreateActionView, because mIvIcon is null before then.
        mIvIcon.setImageResource(iconResid);
    }
    //监听事件
    private View.OnClickListener onViewClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(onClickListener!=null)
            {
                onClickListener.onBadgeClick();
            }
        }
    };
    public void setOnClickListener(OnBadgeClickListener onBadgeClickListener)
    {
        this.onClickListener=onBadgeClickListener;
    }

}
