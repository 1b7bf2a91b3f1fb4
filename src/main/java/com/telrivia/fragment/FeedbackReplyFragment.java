/*
 * Shows feedback replies in a RecyclerView inside a pull-to-refresh layout. onCreateView binds the
 * layout, creates the presenter with this fragment as its SuggestCallback, wires the views and
 * starts the first load; showSuggestions, stopRefreshing and showError implement that interface. A
 * swipe, or the page becoming visible, calls onRefresh, which repeats the same load, and the
 * presenter is released in onDestroy.
 */
package com.telrivia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.adapter.CustomReplyMessageAdapter;
import com.telrivia.bean.SuggestBeanForDao;
import com.telrivia.fragment.callback.SuggestCallback;
import com.telrivia.presenter.SuggestListPresenter;
import com.telrivia.presenter.contract.LifecycleCallback;

import java.util.ArrayList;

/**
 * 类描述：建议回复列表
 */
public class FeedbackReplyFragment extends SwipeRefreshFragment implements SuggestCallback, SwipeRefreshLayout.OnRefreshListener {
    private View rootView;

    @BindView(R.id.msg_list_view)
    RecyclerView msgListView;

    private CustomReplyMessageAdapter adapter;
    /**
     * Created in onCreateView and released in onDestroy; every load goes through its
     * loadSuggestions.
     */
    private LifecycleCallback presenter;      //数据请求管理者
    private LinearLayoutManager layoutManager;
    public FeedbackReplyFragment() {
    }

    /**
     * 描述：请求信息列表
     */
    private void requestReplies() {
        presenter.loadSuggestions();
    }

    /**
     * 描述：初始化请求管理者
     */
    private void initPresenter() {
        presenter = new SuggestListPresenter(this, getContext());
    }

    /**
     * 描述：这个界面应该有的View
     * 下拉刷新、网络加载完成
     */
    private void initViews() {
        //下拉刷新
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        swipeRefreshLayout.setColorSchemeResources(R.color.dodgerblue,
                R.color.orchid, R.color.darksalmon, R.color.wheat);
        swipeRefreshLayout.setOnRefreshListener(this);

        //回复列表，匹配
        adapter = new CustomReplyMessageAdapter(getContext());
        msgListView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        msgListView.setLayoutManager(layoutManager);
    }

    @Override
    public void showError(String error) {
        // Null or empty messages are dropped, and no toast is shown once the fragment has no
        // context, such as after detaching.
        if (error == null || "".equals(error)) return;
        if (getContext() != null) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        /**  刷新就是重新请求数据  **/
        presenter.loadSuggestions();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feedback_reply, container, false);
        ButterKnife.bind(this, rootView);
        // The presenter must exist before initViews registers the refresh listener and before
        // requestReplies runs, since both paths end in presenter.loadSuggestions.
        initPresenter();
        initViews();
        requestReplies();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only when the fragment is destroyed; onDestroyView leaves it alone.
        presenter.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            /**  防止多次刷新  **/
            if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }
    }

    @Override
    public void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);    //始终都是关闭下拉刷新
    }

    @Override
    public void showSuggestions(String borderline, ArrayList<SuggestBeanForDao> suggestion) {

        adapter.setup(msgListView, borderline, suggestion);     //加载数据，同时将页面拉到最后
        // The scroll is posted so it runs after the adapter change has been laid out; with 5 items
        // it goes to position 4, and an empty list skips it instead of asking for position -1.
        msgListView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getItemCount() > 0) {
                    msgListView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
    }
}
