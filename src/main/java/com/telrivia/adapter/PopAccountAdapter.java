/*
 * Supplies a list view with the saved accounts from the local store, one row per username, each
 * with a cancel icon. Tapping the icon deletes that user, calls deleteG1Beans with its username,
 * then reloads the whole list from the store and redraws it.
 */
package com.telrivia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;

import java.util.ArrayList;
import java.util.List;

public class PopAccountAdapter extends BaseAdapter
{

    Context context;
    List<userbean> accounts;
    DataDao accountStore;

    public PopAccountAdapter(Context context)
    {
        this.context = context;

        accounts = new ArrayList<>();
        loadAccounts();
    }

    private void loadAccounts()
    {
        // A new DbModelImpl is created on every load, and the delete handler uses the store from
        // the most recent load.
        accountStore = new DbModelImpl();
        // getAllUsers must not return null, because accounts.size() is called right after this and
        // again in getCount.
        accounts = accountStore.getAllUsers();
        notifyDataSetChanged();
        Log.d("PopAccountAdapter", "initList: " + accounts.size());
    }

    @Override
    public int getCount()
    {
        return accounts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is used as the id, so ids shift down after an account above is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View v, final ViewGroup parent)
    {
        ViewHolder holder;
        // A new row is inflated without a parent, so the layout root's own layout params are not
        // applied; a reused row gets its holder back from the tag.
        if (v == null)
        {
            v = LayoutInflater.from(context).inflate(R.layout.popwindow_option_item, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) v.getTag();
        }

        holder.textViewAccount.setText(accounts.get(position).getUsername());

        // The listener captures this row's position. After loadAccounts redraws the list, getView
        // runs again and fresh listeners carry the new positions.
        holder.imageViewCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					accountStore.deleteUser(accounts.get(position));
                    accountStore.deleteG1Beans(accounts.get(position).getUsername());
					loadAccounts();
				}
			});

        return v;
    }

    public List<userbean> getAccounts()
    {
        return accounts;
    }

    /**
     * Kept in the row's tag so that reused rows skip the id lookups.
     */
    static class ViewHolder
    {
        @BindView(R.id.textViewAccount)
        TextView textViewAccount;
        @BindView(R.id.imageViewCancel)
        ImageView imageViewCancel;

        ViewHolder(View v)
        {
            ButterKnife.bind(this, v);
        }

    }
}
