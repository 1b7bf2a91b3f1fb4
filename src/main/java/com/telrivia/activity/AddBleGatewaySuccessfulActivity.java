/*
 * Tells the user how many devices they have and lets them go to the main screen or start adding
 * another device. onCreate binds the views, creates the server client and the local DAO, then
 * calls refreshTips, which uses both. The count comes from the server's total for the signed-in
 * user, or from the local database if that call fails. That count decides whether the add-another
 * button shows and which tip text is used.
 */
package com.telrivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;

import core.session.UserSession;

import java.util.List;

public class AddBleGatewaySuccessfulActivity extends BaseActivity {
    @BindView(R.id.button_addOther)
    Button btnAddOther;
    @BindView(R.id.textView_tips)
    TextView tvTips;

    @BindString(R.string.activity_add_ble_gateway_successful_tips1)
    String tips1;
    @BindString(R.string.activity_add_ble_gateway_successful_tips2)
    String tips2;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    ServerApi serverApi;
    DataDao localDao;

    /**
     * With no signed-in user, or with a total of zero, the add-another button is shown with tips2;
     * otherwise the button is hidden and tips1 is formatted with the total.
     */
    public void refreshTips(){
//        调用身份接口，获取总数量
        if (UserSession.getInstance().getUser()!=null){
            serverApi.fetchTotalQuantity(UserSession.getInstance().getUser().getUsername(), (success, message, bean) -> {
                int total=0;
                if(success){
                    //调用身份接口，获取
                    total = bean.getNum();
                }else{
                    //获取本接口失败，执行本地数据库
                    String mUser=UserSession.getInstance().getUser().getUsername();

                    // The fallback count is local devices plus favourite devices for the same
                    // user; for example, 2 devices and 1 favourite give 3, so tips1 is formatted
                    // with 3 and the button is hidden.
                    List devices=localDao.getDevices(mUser);
                    List phoneAndDevices=localDao.getFavouriteDevices(mUser);

                    total=devices.size()+phoneAndDevices.size();
                }


                if(total>0){
                    btnAddOther.setVisibility(View.GONE);
                    tvTips.setText(String.format(tips1, total));
                }else{
                    btnAddOther.setVisibility(View.VISIBLE);
                    tvTips.setText(tips2);
                }
            });
        }else{
            btnAddOther.setVisibility(View.VISIBLE);
            tvTips.setText(tips2);
        }

    }

    @OnClick({R.id.button_finish, R.id.button_addOther})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_finish:
                // Goes to MainActivity and closes this screen, so back does not return here.
                startActivity(new Intent(AddBleGatewaySuccessfulActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.button_addOther:
                // This screen stays open beneath the add-device screen.
                startActivity(new Intent(AddBleGatewaySuccessfulActivity.this, MainAddDeviceActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ble_gateway_successful);
        ButterKnife.bind(this);

        // Both must exist before refreshTips runs, since it calls them.
        serverApi=new HttpModelImpl();
        localDao=new DbModelImpl();
        refreshTips();
    }

}
