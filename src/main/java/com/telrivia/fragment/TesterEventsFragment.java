package com.telrivia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrivia.R;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;

/**
 * A tab of the tester's event lists: a pulled or reset refresh reloads the list from the server.
 */
abstract class TesterEventsFragment extends SwipeRefreshFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected final ServerApi api = new HttpModelImpl();

    protected abstract RecyclerView.Adapter<?> createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tester_events, container, false);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(createAdapter());
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setOnRefreshListener(this);
        resetRefresh();
        return view;
    }

    @Override
    public void resetRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /** Ends the spinner of a finished load, if the view is still there. */
    protected void loaded() {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
    }
}
