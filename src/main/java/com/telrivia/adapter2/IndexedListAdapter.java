/*
 * Shows a list of ContactItem entries as two kinds of rows. Entries whose isIndex is true become
 * index rows (view type 0) showing their initial, and all others become content rows (view type 1)
 * showing their name. getItemViewType picks the type from the item, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the holder by the same test, so the three must
 * stay in step. Only content rows respond to taps, and they report their adapter position to the
 * listener given to setOnItemClickListener.
 */
package com.telrivia.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivia.R;
import com.telrivia.model.ContactItem;

import java.util.List;

/**
 * List of names grouped under index rows.
 */
public class IndexedListAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnItemClickListener itemClickListener;
    private List<ContactItem> items;


    public IndexedListAdapter(Context context, List<ContactItem> items) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it appear only after a
        // RecyclerView notify call.
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 yields a content row, which matches getItemViewType returning
        // only 0 or 1.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_index, parent, false);
            IndexViewHolder holder = new IndexViewHolder(view);
            holder.indexText = view.findViewById(R.id.tv_index);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_content, parent, false);
            ContentViewHolder holder =new ContentViewHolder(view);
            return holder;
        }
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) { // Getting view type from position and binding views
            ((IndexViewHolder) holder).indexText.setText(items.get(position).getInitial());
        }  else {
            ((ContentViewHolder) holder).contentText.setText(items.get(position).getName());
        }
    }

    @Override
    public int getItemViewType(int position) { // Returning view type from item classes
        if (items.get(position).isIndex()) {
            return  0;
        } else {
            return 1;
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView contentText;

        public ContentViewHolder(View view) {
            super(view);
            contentText = view.findViewById(R.id.tv_name);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time, so it can be set after rows exist, and taps are
            // ignored while it is null. getAdapterPosition gives RecyclerView.NO_POSITION (-1) if
            // the row was removed before layout ran.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }


    private class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView indexText;

        public IndexViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.tv_index);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
