/*
 * Lists events for one device in a RecyclerView. initData reads the device bean from the intent
 * and creates the presenter with the device name and an adapter whose click handlers do nothing;
 * initView then sets up the toolbar and list. Users marked as testers are sent to
 * TesterEventListActivity with the same bean and this screen finishes. Events arrive through
 * showProblemEvents, which replaces the adapter's data.
 */
package com.telrivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import core.session.UserSession;

import com.telrivia.R;
import com.telrivia.activity.view.ProblemEventView;
import com.telrivia.adapter.messageAdapter;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.presenter.MessagePresenterImpl;
import com.telrivia.presenter.contract.DeviceListCallback;

import java.util.ArrayList;

public class ProbleMessageActivity extends BaseActivity implements ProblemEventView {

  private messageAdapter adapter;
  private LinearLayoutManager layoutManager;
  private IPhoneAndDeviceBean deviceBean;
  private DeviceListCallback presenter;

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.recyclerViewMessage)
  RecyclerView recyclerViewMessage;
  @BindString(R.string.message)
  String StringProbleMessage;

  private void initData() {
    // ProbleActivity's message badge passes this extra; the presenter is created with the bean's
    // name right away.
    deviceBean = (IPhoneAndDeviceBean) getIntent().getSerializableExtra("PhoneAndDevicesBean");
    presenter = new MessagePresenterImpl(this, this, deviceBean.getName());
    adapter = new messageAdapter(this, new com.telrivia.adapter.MessageItemListener() {
      @Override
      public void onEventClick(IProbleEventBean eventBean) {

      }

      @Override
      public void onEventLongClick(IProbleEventBean eventBean) {

      }
    });

    // finish() does not end onCreate, so initView still runs for testers before the activity
    // closes.
    if (UserSession.getInstance().isTester()) {
      startActivity(new Intent(this, TesterEventListActivity.class).putExtra("PhoneAndDevicesBean", deviceBean));
      finish();
    }
  }

  public void initView() {
    toolbar.setTitle(StringProbleMessage);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    recyclerViewMessage.setAdapter(adapter);
    layoutManager = new LinearLayoutManager(this);
    recyclerViewMessage.setLayoutManager(layoutManager);
  }

  @Override
  public void showProblemEvents(ArrayList<IProbleEventBean> messageArray) {
    Log.d("ProbleMessageActivity", "initListView: ");
    adapter.setData((ArrayList<IProbleEventBean>) messageArray.clone());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_proble_message);
    ButterKnife.bind(this);
    initData();
    initView();

  }

  @Override
  protected void onDestroy() {
    Log.d("ProbleMessageActivity", "onDestroy: ");
    presenter.showToast(deviceBean.getName());
    presenter.showLoading();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on each resume, including the first after onCreate, with the same device name.
    presenter.onDeviceClick(deviceBean.getName());
  }

}
