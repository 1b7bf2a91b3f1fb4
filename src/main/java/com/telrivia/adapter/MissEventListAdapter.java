/*
 * Lists events in a RecyclerView. Each row shows a kind label and icon chosen from the event's
 * kind code, plus the time it was submitted. setEvents replaces the list and redraws every row.
 * Taps and long presses on a row pass that row's bean to the listener given at construction, and
 * they are wired only when that listener is non-null.
 */
package com.telrivia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.bean.MissingEventBean;

import java.util.List;

/**
 * <p>
 * desc :事件列表适配器
 * </p>
 */
public class MissEventListAdapter extends RecyclerView.Adapter<MissEventListAdapter.ViewHolder>
{


    /**
     * Null until setEvents is called, and getItemCount returns 0 in that case. The list given is
     * held as-is, not copied.
     */
    List<MissingEventBean> events;
    Context context;

    OnEventActionListener listener;

    public MissEventListAdapter(Context context, OnEventActionListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public void setEvents(List<MissingEventBean> events)
    {
        this.events = events;
        // The whole list is replaced, so every row is rebound rather than tracking individual
        // changes.
        notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position)
	{
		// Both confirm views are hidden and the time text and icon cleared on every bind, so a
		// recycled row starts blank.
		holder.hadConfirmTv.setVisibility(View.GONE);
		holder.toConfirmBtn.setVisibility(View.GONE);
		// getKind must not return null, because kind.equals below would throw.
		String kind = events.get(position).getKind();
		// The raw kind stays on screen for unrecognised codes; P, C, S and T replace it with a
		// localized name and set a matching icon.
		holder.textViewMessageKind.setText(kind);

		// Shows the time_of_submit label, then " : ", then the event time exactly as the bean
		// gives it.
		holder.textViewMessageDetail.setText(context.getString(R.string.time_of_submit) + " : " + events.get(position).getEvent_time());

		holder.textViewTime.setText("");
		holder.imageViewEventType.setImageDrawable(null);


		if (kind.equals("P"))
		{
			holder.imageViewEventType.setImageDrawable(context.getResources().getDrawable(R.drawable.message_pee_remind_icon));
			holder.textViewMessageKind.setText(context.getString(R.string.pee_event));
		}
		else if (kind.equals("C"))
		{
			holder.imageViewEventType.setImageDrawable(context.getResources().getDrawable(R.drawable.message_changed_diaper_remind_icon));
			holder.textViewMessageKind.setText(context.getString(R.string.change_diaper_event));
		}
		else if (kind.equals("S"))
		{
			holder.imageViewEventType.setImageDrawable(context.getResources().getDrawable(R.drawable.message_icon_bowel_warn));
			holder.textViewMessageKind.setText(context.getString(R.string.stool_event));
		}
		else if (kind.equals("T"))
		{
			holder.imageViewEventType.setImageDrawable(context.getResources().getDrawable(R.drawable.message_icon_odor));
			holder.textViewMessageKind.setText(context.getString(R.string.odor_event));
		}
		
		if(listener != null){
			
			holder.layout.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						if (listener != null)
						{
							// position is captured at bind time, so the click reads whatever bean
							// sits at that index of events when the tap happens.
							listener.onEventClick(events.get(position));
						}
					}
				});
				
			holder.layout.setOnLongClickListener(new View.OnLongClickListener()
				{

					@Override
					public boolean onLongClick(View view)
					{
						if (listener != null)
						{
							listener.onEventLongPress(events.get(position));
						}
						// Returning true consumes the long press, so a normal click does not also
						// fire after it.
						return true;
					}
				});
				
		}
		
		
		
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_layout, parent, false);
		ViewHolder holder = new ViewHolder(view);

		return holder;
	}


	@Override
	public int getItemCount()
	{
		return events == null ? 0 : events.size();
	}

	/**
	 * Static, so the holder keeps no reference to the adapter.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{

		@BindView(R.id.relativeLayout)
		ViewGroup layout;
		@BindView(R.id.textViewMessageKind)
		TextView textViewMessageKind;
		@BindView(R.id.textViewMessageDetail)
		TextView textViewMessageDetail;
		@BindView(R.id.textViewTime)
		TextView textViewTime;
		@BindView(R.id.imageViewEventType)
		ImageView imageViewEventType;
		@BindView(R.id.btn_to_confirm)
		Button toConfirmBtn;
		@BindView(R.id.tv_had_confirm)
		TextView hadConfirmTv;
		
		ViewHolder(View view){
			super(view);
			ButterKnife.bind(this,view);
		}

		@Override
		public void onClick(View view)
		{

		}
	}
	
	/**
	 * Both callbacks receive the bean of the row that was pressed.
	 */
	public interface OnEventActionListener{
		void onEventLongPress(MissingEventBean bean);
		void onEventClick(MissingEventBean bean);
	}
}
