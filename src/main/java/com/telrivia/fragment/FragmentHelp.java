/*
 * Help screen that shows a list of help items with swipe-to-refresh and a floating button that
 * opens the customer service screen. onCreateView inflates the layout, binds views, builds the
 * presenter and wires the refresh listener. After that, the presenter drives the UI through the
 * HelpView callbacks: startRefreshing, showHelpList, showMessage and the two reply-icon methods.
 * onResume asks for the reply badge state and onDestroyView releases the presenter, so the
 * presenter is only used between view creation and view destruction.
 */
package com.telrivia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.CustomerService;
import com.telrivia.adapter.HelpListAdapter;
import com.telrivia.bean.HelpListBean;
import com.telrivia.fragment.callback.HelpView;
import com.telrivia.presenter.HelpListPresenter;
import com.telrivia.presenter.contract.ToggleCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * @description: 帮助信息界面
 */
public class FragmentHelp extends SwipeRefreshFragment implements HelpView {
    @BindView(R.id.FloatingActionButtonSendMessage)
    FloatingActionButton FloatingActionButtonSendMessage;
    private View rootView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerViewHelp)
    RecyclerView recyclerViewHelp;
    private HelpListAdapter adapter;
    private ToggleCallback presenter;
    private LinearLayoutManager layoutManager;

    /**
     * One LinearLayoutManager is created here and passed to each adapter that showHelpList builds.
     */
    private void initPresenter() {
        presenter = new HelpListPresenter(getContext(), this);
        layoutManager = new LinearLayoutManager(getActivity());
    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.dodgerblue, R.color.orchid, R.color.darksalmon, R.color.wheat);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe-to-refresh asks the presenter to reload through loadHelpItems.
                presenter.loadHelpItems();
            }
        });
    }

    @Override
    public void showMessage(String message) {
        // The spinner is stopped before the message check, so an empty or null message still ends
        // a refresh without showing a toast.
        swipeRefreshLayout.setRefreshing(false);
        if (message != null && !message.equals(""))
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNoNewReplyIcon() {
        // showNoNewReplyIcon and showNewReplyIcon swap the floating button between the nor and sel message icons.
        FloatingActionButtonSendMessage.setImageResource(R.drawable.service_icon_message_nor);
    }

    @Override
    public void startRefreshing() {
        // startRefreshing turns the spinner on.
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * The click is wired by the generated binding through a debounced listener, and it opens the
     * customer service activity.
     */
    @OnClick(R.id.FloatingActionButtonSendMessage)
    public void onClick() {
        Intent intent = new Intent(getContext(), CustomerService.class);
        getContext().startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_help_layout, container, false);
        // Binding must come before initSwipeRefresh, which dereferences swipeRefreshLayout, and
        // before any presenter callback touches a bound view.
        ButterKnife.bind(this, rootView);
        initPresenter();
        initSwipeRefresh();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter that initPresenter created when the view was built.
        presenter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page returns to the foreground, the presenter is asked to decide between
        // showNewReplyIcon and showNoNewReplyIcon.
        presenter.refreshReplyBadge();
    }

    @Override
    public void showNewReplyIcon() {
        FloatingActionButtonSendMessage.setImageResource(R.drawable.service_icon_message_sel);
    }

    @Override
    public void showHelpList(HelpListBean results) {
        // Every result set gets a new adapter, which replaces the one from the previous load.
        adapter = new HelpListAdapter(getContext(), results, recyclerViewHelp, layoutManager);
        recyclerViewHelp.setAdapter(adapter);
        recyclerViewHelp.setLayoutManager(layoutManager);
    }

}
