/*
 * Lists the user's babies with pull-to-refresh and opens add, edit and delete flows for them.
 * onCreate binds the views, then initListener creates the presenter and adapter and wires the
 * adapter's actions, and initView attaches the adapter and the refresh gesture. Every onResume
 * asks the presenter for the locally stored babies, and the presenter answers through showBabies
 * and setRefreshing. onDestroy closes any open menu and releases the presenter.
 */
package com.telrivia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.activity.view.BabyListView;
import com.telrivia.adapter.ChangeBabyAdapter;
import com.telrivia.bean.BabyBean;
import com.telrivia.presenter.DeviceListPresenterImpl;
import com.telrivia.presenter.contract.PlaybackCallback;

import java.util.List;

public class BabyListActivity extends BaseActivity implements BabyListView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the long-press menu so only one is open at a time and onDestroy can dismiss it.
     */
    AlertDialog dialog;
    PlaybackCallback babyListPresenter;
    ChangeBabyAdapter babyListAdapter;

    private void initListener() {
        babyListPresenter = new DeviceListPresenterImpl(this, this);
        babyListAdapter = new ChangeBabyAdapter();
        babyListAdapter.setListener(new ChangeBabyAdapter.OnBabyActionListener() {
            @Override
            public void onBabySelected(String babyId) {
                // The presenter records the selection before MainActivity opens; the list activity
                // is not finished.
                babyListPresenter.selectBaby(babyId);
                Intent intent = new Intent(BabyListActivity.this, MainActivity.class);
                startActivity(intent);
            }

            @Override
            public void onAddClicked() {
                // An extra type of 1 opens the edit screen in add mode. The settings path uses 0
                // and passes the baby's fields.
                startActivity(new Intent(BabyListActivity.this, EditBabyInfoActivity.class).putExtra("type", 1));
            }

            @Override
            public void onBabyLongClicked(int position, final BabyBean baby) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                // Only rows past position 1 get the delete menu. For example, a long press at
                // position 2 opens it, while positions 0 and 1 do nothing.
                if (position > 1) {
                    // Choosing delete opens a second confirmation, and BabyDeleteCallback receives
                    // this activity and the pressed baby.
                    dialog = new AlertDialog.Builder(BabyListActivity.this)
                        .setItems(new String[]{getString(R.string.delete)}, (dialog, which) -> showConfirmDialog(null,
                            getString(R.string.editBabyInfoActivity_confirmdelete),
                            getString(R.string.ok),
                            getString(R.string.cancel),
                            new BabyDeleteCallback(BabyListActivity.this, baby)))
                        .create();
                    dialog.show();
                }
            }

            @Override
            public void onSettingClicked(BabyBean babyBean) {
                Intent intent = new Intent(BabyListActivity.this, EditBabyInfoActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("babyId", babyBean.getBabyId());
                intent.putExtra("iconPath", babyBean.getPicPath());
                intent.putExtra("nickname", babyBean.getBabyName());
                intent.putExtra("sex", babyBean.getSex());
                intent.putExtra("birthday", babyBean.getBirthday());
                // Opens the edit screen with the baby's id, picture path, name, sex and birthday,
                // and the edited list reloads in onResume when this screen returns.
                startActivityForResult(intent, 61741);
            }
        });
    }

    public void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(babyListAdapter);
        // Pull-to-refresh asks the presenter for a refresh with true; setRefreshing later updates
        // the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> babyListPresenter.refreshBabies(true));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_list);
        ButterKnife.bind(this);
        // initListener must run before initView, which hands the adapter created there to the
        // RecyclerView.
        initListener();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != dialog) {
            dialog.dismiss();
        }
        // The presenter is released after super.onDestroy, so it stops calling back into this
        // destroyed view.
        babyListPresenter.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so changes made in the add or edit screens show up
        // without a manual refresh.
        babyListPresenter.showLocalBabies();
    }

    @Override
    public void showBabies(List<BabyBean> babies, String curBabyId) {
        // The adapter gets the list together with the current baby's id, and notifyDataSetChanged
        // redraws every row.
        babyListAdapter.setBabies(babies, curBabyId);
        babyListAdapter.notifyDataSetChanged();
    }
}
