/*
 * Feeds a RecyclerView with one expandable row per help item, plus one blank row at the end whose
 * height is a fifth of a value from DisplayUtils.getScreenSize. At most one row is open at a time.
 * selectedPosition records it, onBindViewHolder restores each row's open state from it, and the
 * title click in ItemViewHolder closes the previous row, opens the tapped one and scrolls it to
 * the top through the shared layoutManager. When a row's first detail text holds a web link, a
 * quick-access label opens WebpageActivity with that link.
 */
package com.telrivia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.activity.WebpageActivity;
import com.telrivia.bean.HelpListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tool.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import net.cachapa.expandablelayout.ExpandableLayout;

public class HelpListAdapter extends RecyclerView.Adapter<HelpListAdapter.ItemViewHolder>
{

	//当前打开item的position,默认都是关闭
	private int selectedPosition = -1;
	
	private View headerView;
	
	/**
	 * Used by the click handler to find the holder of the row that is currently open.
	 */
	private RecyclerView recyclerView;

	private LinearLayoutManager layoutManager;
	
	private Context context;
	
	/**
	 * A private copy of the bean's items, so the bean's own list is never changed through this
	 * adapter.
	 */
	List<HelpListBean.HelpItemBean> helpItems;
	
	public HelpListAdapter(Context context, HelpListBean helpBean, RecyclerView recyclerView,
			LinearLayoutManager layoutManager) {

		super();
		
		this.recyclerView = recyclerView;
		this.layoutManager = layoutManager;
		this.context = context;
		helpItems = new ArrayList<>();
		
		// ArrayList.addAll throws on a null collection, so helpBean and its item list must both be
		// non-null.
		helpItems.addAll(helpBean.getHelpItems());
	
	}

	@Override
	public int getItemViewType(int position)
	{
		// The last position is the blank row (type 1) and every other position is a help item
		// (type 2). With three items, positions 0 to 2 are type 2 and position 3 is type 1.
		if(position == getItemCount()-1){
			return 1;
		}else {
			return 2;
		}

	}

	@Override
	public int getItemCount()
	{
		// The extra 1 is the blank row, so an empty item list still yields a count of 1.
		return helpItems.size()+1;
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder,
			final int position)
	{

		//设置头部或尾部的时候不需要设置position
		if (getItemViewType(position) != 2) {
			// The blank row has no bound child views and its fields stay null, so it must return
			// before any of them are touched.
			return;
		}

		// Used for both image loads: images are cached on disk, and the error drawable is shown
		// when a load fails.
		RequestOptions requestOptions = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.error(R.drawable.img_loading_error);   //设置失败时显示的占位图
		//设置Item内容显隐
		if(helpItems.size() > position){
			// position+1 is evaluated as integer addition before the string concatenation, so
			// position 2 shows "3." followed by the title.
			holder.helpTitle.setText(position+1+"."+helpItems.get(position).getTitle());
			//加载指导图片等内容
			if(helpItems.get(position).getDetail1() != null && !helpItems.get(position).getDetail1().equals("")){
				String detail1 = helpItems.get(position).getDetail1();
				
				//解析图片指导内容中的链接
				String webUrl = null;
				// On API 21 and above, the first match of Android's WEB_URL pattern is used. Below
				// that level, the link runs from the first "http" to the next space, or to the end
				// of the text if no space follows.
				Matcher matcher = Patterns.WEB_URL.matcher(detail1);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//API 21
					if(matcher.find()){
						webUrl = matcher.group();
					}
				}else {
					if(detail1.contains("http://") || detail1.contains("https://")){
						String temp = detail1.substring(detail1.indexOf("http"));
						webUrl = temp.split(" ")[0];
					}
				}
				
				// A match that lacks "http" counts as no link and hides the quick-access label.
				if(webUrl != null && webUrl.contains("http")){
					
					// Links containing dt_home get the device brand, SDK level, locale language
					// and app brand appended as query parameters. In each value, ?, & and
					// whitespace are replaced with _ so the values cannot split the query string.
					if (webUrl.contains("dt_home")){
						String brand = Build.BRAND.replaceAll("[?&\\s]","_");
						String system = "androidsdk" + Build.VERSION.SDK_INT;
						
						String language = Locale.getDefault().getLanguage().replaceAll("[?&\\s]","_");

						String appBrand = "samplebrand".replaceAll("[?&\\s]","_");
						webUrl += "?mobile_brand="+brand+"&system="+system+"&language="+language+"&app_brand="+appBrand;
					}
					
					holder.textViewQuickAccess.setVisibility(View.VISIBLE);
					
					holder.textViewQuickAccess.setClickable(true);
					
					// The anonymous listener can only capture an effectively final local, and
					// webUrl is reassigned above.
					String clickUrl = webUrl;
					holder.textViewQuickAccess.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// With CLEAR_TOP and SINGLE_TOP, an existing WebpageActivity in the
							// task is reused and anything above it is cleared, instead of a second
							// instance being started.
							context.startActivity(new Intent(context, WebpageActivity.class)
									.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP)
									.putExtra("url",clickUrl));
						}
					});
					
				}else {
					// A recycled holder may still carry the previous item's listener, so the label
					// is hidden and its listener removed.
					holder.textViewQuickAccess.setVisibility(View.GONE);
					holder.textViewQuickAccess.setClickable(false);
					holder.textViewQuickAccess.setOnClickListener(null);
				}
				holder.textViewDetial1.setText(detail1);
				holder.textViewDetial1.setVisibility(View.VISIBLE);
			}else {
				holder.textViewQuickAccess.setVisibility(View.GONE);
				holder.textViewDetial1.setVisibility(View.GONE);
			}
			
			// Like detail1, an empty or null detail2 hides its view so a recycled row does not
			// show another item's text.
			if(helpItems.get(position).getDetail2() != null && !helpItems.get(position).getDetail2().equals("")){
				holder.textViewDetial2.setText(helpItems.get(position).getDetail2());
				holder.textViewDetial2.setVisibility(View.VISIBLE);
			}else {
				holder.textViewDetial2.setVisibility(View.GONE);
			}
			
			// The image is loaded and shown only when its source string is non-empty; otherwise
			// the view is hidden.
			if(helpItems.get(position).getImage1() != null && !helpItems.get(position).getImage1().equals("")){
				Glide.with(context).load(helpItems.get(position).getImage1())
				.apply(requestOptions)
				.into(holder.imageView1);

				holder.imageView1.setVisibility(View.VISIBLE);
			}else {
				holder.imageView1.setVisibility(View.GONE);
			}

			if(helpItems.get(position).getImage2() != null && !helpItems.get(position).getImage2().equals("")){
				Glide.with(context).load(helpItems.get(position).getImage2())
						.apply(requestOptions)
						.into(holder.imageView2);
				holder.imageView2.setVisibility(View.VISIBLE);
			}else {
				holder.imageView2.setVisibility(View.GONE);
			}
		}



		// Every bound row shows its own open or closed state from selectedPosition, so a recycled
		// holder never shows another item's expanded state.
		holder.helpTitle.setSelected(position == selectedPosition);
		// The false argument applies the state without animation, so rows that scroll into view do
		// not play the expand animation.
		holder.expandableLayout.setExpanded(position == selectedPosition, false);
		
		// Stored so the click handler can compare this row with selectedPosition.
		holder.position = position;
		
	}

	/* 初始化itemView */
	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		ItemViewHolder holder;
		// Type 2 inflates a help row. Any other type builds the blank row in code, with width -1
		// (MATCH_PARENT) and a height of one fifth of the second value from getScreenSize.
		if(viewType == 2){
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.help_item, parent, false);
			holder = new ItemViewHolder(view);
		}else {
			// headerView must be assigned before the holder is built, because the ItemViewHolder
			// constructor compares its view with this field to skip binding.
			headerView = new LinearLayout(parent.getContext());
			headerView.setLayoutParams(new LinearLayout.LayoutParams(-1,DisplayUtils.getScreenSize(parent.getContext())[1]/5));
			headerView.setBackground(context.getResources().getDrawable(R.color.white));
			holder = new ItemViewHolder(headerView);
		}
		return holder;
	}

	/**
	 * Inner, not static, because the constructor and click handler read the adapter's headerView,
	 * selectedPosition, recyclerView and layoutManager.
	 */
	public class ItemViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener
	{
		//当前holder的position
		private int position;

		@BindView(R.id.help_title)
		TextView helpTitle;
		@BindView(R.id.expandable_layout)
		ExpandableLayout expandableLayout;

		@BindView(R.id.layoutView)
		View layoutView;

		@BindView(R.id.textViewDetial1)
		TextView textViewDetial1;
		@BindView(R.id.textView_quickAccess)
		TextView textViewQuickAccess;
		@BindView(R.id.imageView1)
		ImageView imageView1;

		@BindView(R.id.textViewDetial2)
		TextView textViewDetial2;
		@BindView(R.id.imageView2)
		ImageView imageView2;

		ItemViewHolder(View itemView)
		{
			super(itemView);
			// The blank row has none of the bound ids, so binding it would throw.
			if(itemView == headerView){
				return;
			}
			ButterKnife.bind(this,itemView);
			helpTitle.setOnClickListener(this);
			//设置ityle动画效果
			expandableLayout.setInterpolator(new OvershootInterpolator());
			//初始化时，将itemView设置为合拢状态
			expandableLayout.collapse(false);
		}

		@Override
		public void onClick(View v)
		{
			//先合拢已经打开的Item
			ItemViewHolder holder = (ItemViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
			// The holder is null when no view is laid out for that position, for example when the
			// open row is off screen. That row then shows as closed when it is next bound, because
			// selectedPosition changes below.
			if(holder != null){
				holder.helpTitle.setSelected(false);
				holder.expandableLayout.collapse();
			}

			//如果两次点击的是一个item，说明是关闭操作，上面已经关闭了，这里就不需要再打开
			if (position == selectedPosition){
				// Tapping the open row a second time: the block above has already closed it, so
				// the selection is simply cleared.
				selectedPosition = -1;
			}else {
				//打开当前点击的item
				helpTitle.setSelected(true);
				expandableLayout.expand();
				//记录当前打开item的position
				selectedPosition = position;
				//将当前点击的item滚到最上方
				layoutManager.scrollToPositionWithOffset(selectedPosition,0);
				// The scroll with offset 0 puts the tapped row's top at the top of the list;
				// stackFromEnd is then switched off so content is laid out from the top.
				layoutManager.setStackFromEnd(false);
			}
		}
	}


}
