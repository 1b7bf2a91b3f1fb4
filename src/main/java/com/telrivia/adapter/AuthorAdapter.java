/*
 * RecyclerView adapter that shows a list of author user names, each with a round head picture, and
 * reports row clicks. setAuthorList swaps in the list and redraws every row. onBindViewHolder puts
 * the name at a position in the row and asks Glide to load that user's picture URL from ServerApi,
 * showing a placeholder until it arrives. Each ViewHolder binds its views with ButterKnife and
 * routes clicks on its layout to the listener, which receives the author name at the holder's
 * current adapter position.
 */
package com.telrivia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.wedgit.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class AuthorAdapter extends RecyclerView.Adapter<AuthorAdapter.ViewHolder> {
    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 until setAuthorList is called, and it holds the caller's
     * list itself rather than a copy.
     */
    List<String> authors;
    private ServerApi urlProvider;
    private RequestOptions requestOptions;

    public AuthorAdapter(Context context) {
        this.context = context;
        this.authors = new ArrayList<>();
        urlProvider = new HttpModelImpl();
        // The same options go to every image request, so each row shows the home_user_phone
        // drawable while its picture loads or when none is found.
        requestOptions = new RequestOptions().placeholder(R.drawable.home_user_phone);
    }

    public void setAuthorList(List<String> allBookList) {
        // Logs the size before storing, so a null list fails here rather than later in
        // getItemCount.
        Log.d("AuthorAdapter", "setmAuthorList: " + allBookList.size());
        authors = allBookList;
        // Redraws every row, since a whole new list may differ at any position.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.author_item, parent, false);
        return new ViewHolder(inflate);
    }

    public interface OnAuthorClickListener {
        void onAuthorClick(String authorUser);
    }

    /**
     * Read when a click happens, not at bind time, so a listener set after the rows are shown
     * still gets clicks; with none set, clicks do nothing.
     */
    OnAuthorClickListener listener;

    public void setOnAuthorClickListener(OnAuthorClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.rextViewAuthorName.setText(authors.get(position));
        // The URL comes from the name at this position, so a row reused for another author starts
        // a new load for that author's picture.
        RequestBuilder<Drawable> drawableRequest = Glide.with(context).load(urlProvider.getPersonalPictureUrl(authors.get(position)));
        drawableRequest.apply(requestOptions);
        drawableRequest.into(holder.authoruserheadImage);

    }

    @Override
    public int getItemCount() {
        return authors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.textViewAuthorUserName)
        TextView rextViewAuthorName;

        @BindView(R.id.authoruserhead_image)
        CircleImageView authoruserheadImage;

        @BindView(R.id.layoutView)
        RelativeLayout layoutView;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields before the click listener is attached, because
            // layoutView is null until bind runs.
            ButterKnife.bind(this, itemView);
            layoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time so it matches the current list; it is NO_POSITION
            // while the row is being removed or the data has just changed, and that case is
            // skipped so authors.get never receives -1.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onAuthorClick(authors.get(position));
            }
        }
    }
}
