/*
 * Screen that loads a device list through DeviceSwitchPresenter, shows it in a RecyclerView and
 * lets the user pick a device to switch to. initData reads the intent extras, builds the adapter
 * and the presenter, and asks for the list; the presenter answers through showPhoneDevices,
 * showEmpty or showError. A row tap stores selectedMac, and a btnChange click sends it to
 * switchDevice.
 */
package com.telrivia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.view.PhoneDeviceView;
import com.telrivia.adapter.SwitchE1ForG1Adapter;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.presenter.DeviceSwitchPresenter;
import com.telrivia.presenter.contract.FirmwareCallback;

import java.util.List;

/**
 * Lists devices for switching. btnChange is shown only when the selection differs from
 * switchPresenter's current value.
 */
public class ChangeE1ForG1Activity extends BaseActivity implements
    PhoneDeviceView {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.textView_title)
  TextView tvTitle;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  SwitchE1ForG1Adapter adapter;

  @BindView(R.id.btn_change)
  Button btnChange;
  int type;
  int babyNo;
  String g1Mac;
  String babyId;
  FirmwareCallback switchPresenter;
  /**
   * Mac of the last tapped row; null until a row is tapped.
   */
  String selectedMac;

  @Override
  public void showEmpty() {
    this.btnChange.setVisibility(View.GONE);
  }

  public void initData() {
    new DbModelImpl();
    adapter = new SwitchE1ForG1Adapter();
    adapter.setListener(mac -> {
      this.selectedMac = mac;
      //如果选择的不是当前设备，显示更改按钮
      if (switchPresenter.getDeviceMac() != null && switchPresenter.getDeviceMac()
          .equals(mac)) {
        btnChange.setVisibility(View.GONE);
      } else {
        btnChange.setVisibility(View.VISIBLE);
      }
    });

    // Missing extras give type 0 and babyNo -1, while babyId and g1Mac may be null; all four go to
    // loadDeviceList.
    this.type = getIntent().getIntExtra("type", 0);
    this.babyNo = getIntent().getIntExtra("babyNo", -1);
    this.babyId = getIntent().getStringExtra("babyId");
    this.g1Mac = getIntent().getStringExtra("g1Mac");
    switchPresenter = new DeviceSwitchPresenter(this, this);
    switchPresenter.loadDeviceList(type, babyNo, babyId, g1Mac);
  }

  public void initView() {
    // Types 0 and 1 choose the title; any other value leaves the layout's title text.
    switch (type) {
      case 0:
        this.tvTitle.setText(R.string.changeE1ForG1Activity_title1);
        break;
      case 1:
        this.tvTitle.setText(R.string.changeE1ForG1Activity_title2);
        break;
    }
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(view -> onBackPressed());

    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override
  public void showError(String msg) {
    // The message goes to setSelectedName, the same call that marks the current device in
    // showPhoneDevices.
    adapter.setSelectedName(msg);
    adapter.notifyDataSetChanged();
  }

  @OnClick(value = {R.id.btn_change})
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.btn_change) {
      switchPresenter.switchDevice(selectedMac);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_e1_for_g1);
    ButterKnife.bind(this);

    // initData must run first, because initView reads type and attaches the adapter that initData
    // creates.
    initData();
    initView();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, which has already released the base presenter.
    switchPresenter.release();
  }

  @Override
  public void showPhoneDevices(List<IPhoneAndDeviceBean> devices,
      String currentMac) {
    adapter.setDevices(devices);
    // currentMac marks the device in use.
    adapter.setSelectedName(currentMac);
    adapter.notifyDataSetChanged();

  }
}
