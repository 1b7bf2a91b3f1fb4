/*
 * Shows one of four device settings panels chosen by a type string, loads that device's saved
 * settings bean from shared preferences, and writes the whole bean back after every user change.
 * newInstance packs the type and device into arguments, onCreate reads them back, and onCreateView
 * asks the inner factory for the matching panel and inflates it. Each panel's inflate binds its
 * views, loads or creates the bean keyed by the device name, then calls refreshView, which fills
 * the views and attaches change listeners. The host must implement DiaperTypeListener to hear
 * diaper type changes; only the anti-lost switch also sends a broadcast.
 */
package com.telrivia.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.sevenheaven.iosswitch.ShSwitchView;
import com.tool.utils;

import java.util.Calendar;
import java.util.Date;

// use for diaperSetting, problesetting
public class ProbleSettingExpandFragment extends SwipeRefreshFragment {

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same strings for the
     * values to be found again.
     */
    private static final String ArgType = "type";

    private static final String ArgphoneAndDeviceBean = "phoneAndDeviceBean";

    /**
     * use to present different Setting
     */
    private String type;

    /**
     * use to present the current device
     */
    private IPhoneAndDeviceBean phoneAndDeviceBean;

    private Context context;

    /**
     * Set in onAttach and cleared in onDetach, which is why the radio listener checks it for null
     * before calling it.
     */
    private DiaperTypeListener listener;

    public ProbleSettingExpandFragment() {
        // Required empty public constructor
    }

    /**
     * Use this instead of the empty constructor, since the arguments bundle is where onCreate
     * reads the type and device from. The device bean goes in through putSerializable, so it
     * travels as a serialized value.
     */
    public static ProbleSettingExpandFragment newInstance(String type, IPhoneAndDeviceBean phoneAndDeviceBean) {
        ProbleSettingExpandFragment fragment = new ProbleSettingExpandFragment();
        Bundle args = new Bundle();
        args.putString(ProbleSettingExpandFragment.ArgType, type);
        args.putSerializable(ProbleSettingExpandFragment.ArgphoneAndDeviceBean, phoneAndDeviceBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Fails as soon as the fragment is attached when the host cannot receive diaper type
        // callbacks, instead of leaving the listener null.
        if (context instanceof ProbleSettingExpandFragment.DiaperTypeListener) {
            listener = (ProbleSettingExpandFragment.DiaperTypeListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ProbleSettingExpandFragment.ArgType);
            // The cast relies on newInstance having stored an IPhoneAndDeviceBean under this key.
            phoneAndDeviceBean = (IPhoneAndDeviceBean) getArguments().getSerializable(ProbleSettingExpandFragment.ArgphoneAndDeviceBean);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fresh factory is made for each view creation; the returned panel keeps the loaded bean
        // and the bound views that its listeners later update.
        ProbleSettingExpandFragment.SettingViewFactory factory = new ProbleSettingExpandFragment.SettingViewFactory();
        return factory.createView(type).inflate(inflater, container);
    }

    /**
     * Dropping the context and listener releases the host after detachment; a radio change that
     * arrives later is still saved but not reported.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        listener = null;
    }

    /**
     * use to create View and refreash data
     */
    public class SettingViewFactory {

        /**
         * Gives the listener code inside the panels a direct way to reach the enclosing fragment
         * and its device bean.
         */
        public ProbleSettingExpandFragment fragment() {
            return ProbleSettingExpandFragment.this;
        }

        /**
         * Shared base of the four panels: each subclass sets layoutId in its constructor, and
         * inflate uses it, binds the views, loads the settings and then calls the subclass's
         * refreshView.
         */
        public abstract class BaseSettingView {

            /**
             * Created in inflate from the fragment's context; every save in the panels goes
             * through it.
             */
            public SharedPreferencesModel preferences;

            /**
             * The single settings bean for this device; listeners change it in place and then save
             * the whole bean under the device name.
             */
            public probleSettingBean setting;

            /**
             * represent suitable layout id
             */
            public int layoutId;

            /**
             * Needs the fragment attached and created, since it reads context and
             * phoneAndDeviceBean; onCreateView runs after both onAttach and onCreate, so calling
             * it from there meets this.
             */
            public View inflate(LayoutInflater inflater, ViewGroup container) {
                View view = inflater.inflate(layoutId, container, false);
                // Binding comes before refreshView, so the annotated fields are filled when
                // refreshView reads them.
                ButterKnife.bind(this, view);
                preferences = new SharedPreferencesModel(context);
                setting = preferences.getValue(phoneAndDeviceBean.getName(), probleSettingBean.class);
                // On the first visit for a device nothing is stored yet, so a bean with fixed
                // default values is built and saved at once; later visits and the other panels
                // load it instead of making another.
                if (setting == null) {
                    setting = new probleSettingBean(phoneAndDeviceBean.getName(), 0, false, 0, 0.0f, 0.0f,
                                                    0.0f, 0, 80.0f, 0);
                    preferences.putValue(phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                }

                // Runs only after setting is non-null, so every refreshView can read the bean
                // without a null check.
                refreshView();
                return view;
            }

            /**
             * send the change info of ProbleSettingBean.class as a broadcast
             */
            protected void sendChangeBroadcast(String mac) {
                // Receivers filter on this action and read the mac extra, which holds whatever the
                // caller passes; the anti-lost listener passes the device name.
                Intent intent = new Intent();
                intent.setAction("com.ProbleSettingBeanChange.abellstar");
                intent.putExtra("mac", mac);//创建发送广播
                context.sendBroadcast(intent);
            }

            /**
             * just refreash view
             */
            abstract void refreshView();
        }

        /**
         * Shows the baby name, sex and birth date, and edits each one through a dialog opened from
         * its row.
         */
        public class BabySettingView extends ProbleSettingExpandFragment.SettingViewFactory.BaseSettingView {

            @BindView(R.id.textViewBabyName)
            TextView textViewBabyName;
            @BindView(R.id.textViewBabySex)
            TextView textViewBabySex;
            @BindView(R.id.textViewBabyAge)
            TextView textViewBabyAge;

            public BabySettingView() {
                layoutId = R.layout.fragment_baby_setting;
            }

            /**
             * One handler serves the three rows and dispatches on the clicked view's ID; the name
             * dialog is prefilled with the text currently shown.
             */
            @OnClick({R.id.layoutBabyName, R.id.layoutBabySex, R.id.layoutBabyAge})
            public void OnClick(View v) {
                switch (v.getId()) {
                    case R.id.layoutBabyName:
                        showNameDialog(textViewBabyName.getText().toString());
                        break;
                    case R.id.layoutBabySex:
                        showSexDialog();
                        break;
                    case R.id.layoutBabyAge:
                        showAgeDialog();
                        break;
                    default:
                        break;
                }
            }

            /**
             * Prefills the current name with the cursor at its end; OK saves the new name in the
             * bean and in preferences, then shows it in the row.
             */
            private void showNameDialog(String nickName) {
                LayoutInflater li = getLayoutInflater();
                View view = li.inflate(R.layout.dialog_layout, null);
                final EditText newname = view.findViewById(R.id.editcameraname);
                newname.setText(nickName);
                newname.setSelection(nickName.length());
                // 设置EditText输入字符过滤器
                InputFilter f = new InputFilter() {
                    // Returning an empty string rejects the whole inserted text when utils finds
                    // an illegal character in it, even if only one character is bad; returning
                    // null keeps the input as typed. For example, pasting a name with one illegal
                    // character inserts nothing.
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        utils u = new utils();
                        if (u.containsIllegalCharacters(source))
                            return "";
                        else return null;
                    }
                };
                // 设置长度限制为30位
                InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(30), f};
                // Filters run in array order, so a 40-character paste is cut to 30 before the
                // character check sees it, and the field never holds more than 30.
                newname.setFilters(filters);

                TextView title = view.findViewById(R.id.textViewTitle);
                title.setText(R.string.input_babyname);
                // The dialog uses the fragment's context, which is set only while the fragment is
                // attached.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(view);
                builder.setPositiveButton(context.getResources().getString(R.string.ok),
                          new DialogInterface.OnClickListener() {

                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                  setting.setBabyName(newname.getText().toString());
                                  preferences.putValue(phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                                  textViewBabyName.setText(newname.getText().toString());
                              }
                          }
                         );

                builder.setNegativeButton(getResources().getString(R.string.cancel), null);

                Dialog dialog = builder.create();

                // With both flags off, the back key and outside touches cannot close the dialog,
                // so only OK or Cancel end it.
                dialog.setCancelable(false);

                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            private void showSexDialog() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                String[] sexs = {context.getString(R.string.boy), context.getString(R.string.girl)};

                // The item index follows the order of sexs: 0 stores "m" and shows boy, 1 stores
                // "w" and shows girl, and refreshView maps the same codes back to these strings.
                builder.setItems(sexs, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String sex = "";
                        switch (which) {
                            case 0:
                                sex = "m";
                                textViewBabySex.setText(R.string.boy);
                                break;
                            case 1:
                                sex = "w";
                                textViewBabySex.setText(R.string.girl);
                                break;
                            default:
                                break;
                        }
                        // The bean is saved right after the row text changes, so the stored code
                        // and the shown text come from the same choice.
                        setting.setSex(sex);
                        preferences.putValue(phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                    }
                });
                builder.create().show();
            }

            /**
             * The picker starts at today and cannot go beyond today; the shared calendar follows
             * every date change, so OK stores the picked day, or today if nothing was changed.
             */
            private void showAgeDialog() {
                LayoutInflater li = getLayoutInflater();
                View view = li.inflate(R.layout.dialog_layout_timepick, null);
                final DatePicker datePicker = view.findViewById(R.id.datePicker);
                Calendar calendar = Calendar.getInstance();
                datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                                new DatePicker.OnDateChangedListener() {//获取的月从0开始
                                    @Override
                                    public void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                        // The month arrives zero-based, which is what Calendar.set
                                        // expects, so it passes through unchanged: month 0 is
                                        // January.
                                        calendar.set(year, month, dayOfMonth);
                                    }
                                }
                               );
                datePicker.setMaxDate(new Date().getTime());

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(view);
                builder.setMessage(R.string.input_age);
                builder.setPositiveButton(R.string.ok,
                          new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(
                                      DialogInterface dialog,
                                      int which) {
                                  // The saved Date is the picked day with the time of day from
                                  // when the dialog opened; only the day part is displayed.
                                  setting.setAge(calendar.getTime());
                                  preferences.putValue(phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                                  textViewBabyAge.setText(new utils().formatDate(calendar.getTime(), "yyyy-MM-dd"));

                              }
                          }
                         );
                builder.setNegativeButton(R.string.cancel,
                          null);
                builder.create();
                builder.show();
            }


            /**
             * use to set refreash the babysetting info
             */
            @Override
            void refreshView() {
                // Fills the rows from the loaded bean; it runs once per inflate, before any dialog
                // can change the bean.
                textViewBabyName.setText(setting.getBabyName());

                // Stored codes map back to text: "m" to boy, "w" to girl, and null or any other
                // value to an empty row.
                String sex = setting.getSex();
                if (sex == null) {
                    sex = "";
                } else if (setting.getSex().equals("m")) {
                    sex = ProbleSettingExpandFragment.this.context.getString(R.string.boy);
                } else if (setting.getSex().equals("w")) {
                    sex = ProbleSettingExpandFragment.this.context.getString(R.string.girl);
                } else {
                    sex = "";
                }
                textViewBabySex.setText(sex);

                // A missing birth date shows "--"; otherwise the date is shown as year-month-day.
                if (setting.getAge() != null) {
                    textViewBabyAge.setText(new utils().formatDate(setting.getAge(), "yyyy-MM-dd"));
                } else {
                    textViewBabyAge.setText("--");
                }
            }
        }

        /**
         * Lets the user choose between disposable and cloth diapers; the choice is stored as BRAND
         * 0 or 1 and reported to the host.
         */
        public class DiaperSettingView extends ProbleSettingExpandFragment.SettingViewFactory.BaseSettingView {

            @BindView(R.id.radioGroupDiaper)
            RadioGroup radioGroupDiaper;
            @BindView(R.id.radioButtonDisposableDiaper)
            RadioButton radioButtonDisposableDiaper;
            @BindView(R.id.radioButtonclothDiaper)
            RadioButton radioButtonclothDiaper;

            public DiaperSettingView() {
                layoutId = R.layout.fragment_diaper_setting;
            }

            @Override
            void refreshView() {
                // Any BRAND other than 1, including the default 0, shows disposable as checked.
                if (setting.getBRAND() == 1) {
                    radioButtonclothDiaper.setChecked(true);
                } else {
                    radioButtonDisposableDiaper.setChecked(true);
                }

                // The listener is attached after the initial check, so showing the stored type
                // neither saves it again nor notifies the host; only user changes do both.
                radioGroupDiaper.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.radioButtonDisposableDiaper:
                                setting.setBRAND(0);
                                preferences.putValue(phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                                // The host is told only while the fragment is attached; after
                                // onDetach the change is saved but not reported.
                                if (ProbleSettingExpandFragment.this.listener != null) {
                                    ProbleSettingExpandFragment.this.listener.onDisposableDiaperSelected(phoneAndDeviceBean.getName());
                                }
                                break;
                            case R.id.radioButtonclothDiaper:
                                setting.setBRAND(1);
                                preferences.putValue(phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                                if (ProbleSettingExpandFragment.this.listener != null) {
                                    ProbleSettingExpandFragment.this.listener.onClothDiaperSelected(phoneAndDeviceBean.getName());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }

        /**
         * Seven alert switches, each saving its own flag in the bean as soon as it flips.
         */
        public class MsgAndAlertSettingView extends ProbleSettingExpandFragment.SettingViewFactory.BaseSettingView {

            @BindView(R.id.switch_pee_alert)
            ShSwitchView switchPeeAlert;
            @BindView(R.id.text_stool_alert)
            TextView textStoolAlert;
            @BindView(R.id.switch_stool_alert)
            ShSwitchView switchStoolAlert;
            @BindView(R.id.text_odor_alert)
            TextView textOdorAlert;
            @BindView(R.id.switch_odor_alert)
            ShSwitchView switchOdorAlert;
            @BindView(R.id.switch_repalcement_suggestion)
            ShSwitchView switchRepalcementSuggestion;
            @BindView(R.id.switch_diaper_change_alert)
            ShSwitchView switchDiaperChangeAlert;
            @BindView(R.id.switch_anit_lost_alert)
            ShSwitchView switchAnitLostAlert;
            @BindView(R.id.switch_system_message)
            ShSwitchView switchSystemMessage;

            public MsgAndAlertSettingView() {
                layoutId = R.layout.fragment_msg_and_alert_setting;
            }

            @Override
            void refreshView() {
                // States come from the bean before any listener is attached, so this setup
                // triggers no saves.
                switchPeeAlert.setOn(setting.isPeeAlert());
                switchStoolAlert.setOn(setting.isStoolAlert());
                switchOdorAlert.setOn(setting.isOdorAlert());
                switchRepalcementSuggestion.setOn(setting.isDiaperReplacementSuggestionAlert());
                switchDiaperChangeAlert.setOn(setting.isDiaperChangeAlert());
                switchAnitLostAlert.setOn(setting.isAnitLostAlert());
                switchSystemMessage.setOn(setting.isSystemMessageAlert());


                // For devices whose stool flag is not 1, the stool and odor switches are shown off
                // and disabled with grey labels; since no listener is attached yet, the flags
                // stored in the bean stay as they were.
                if (phoneAndDeviceBean.getIsStool() != 1) {
                    switchStoolAlert.setOn(false);
                    switchStoolAlert.setEnabled(false);
                    switchOdorAlert.setOn(false);
                    switchOdorAlert.setEnabled(false);
                    int color = getResources().getColor(R.color.grey);
                    textStoolAlert.setTextColor(color);
                    textOdorAlert.setTextColor(color);
                }

                // Each listener updates one flag and saves the whole bean under the device name,
                // so switches flipped one after another accumulate in the same bean.
                switchPeeAlert.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean isOn) {
                        setting.setPeeAlert(isOn);
                        preferences.putValue(fragment().phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                    }
                });
                switchStoolAlert.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean isOn) {
                        setting.setStoolAlert(isOn);
                        preferences.putValue(fragment().phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                    }
                });
                switchOdorAlert.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean isOn) {
                        setting.setOdorAlert(isOn);
                        preferences.putValue(fragment().phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                    }
                });
                switchRepalcementSuggestion.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean isOn) {
                        setting.setDiaperReplacementSuggestionAlert(isOn);
                        preferences.putValue(fragment().phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                    }
                });
                switchDiaperChangeAlert.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean isOn) {
                        setting.setDiaperChangeAlert(isOn);
                        preferences.putValue(fragment().phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                    }
                });
                switchAnitLostAlert.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean isOn) {
                        setting.setAnitLostAlert(isOn);
                        preferences.putValue(fragment().phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                        // Only the anti-lost switch also broadcasts, sending the device name after
                        // the bean has been handed to preferences.
                        sendChangeBroadcast(fragment().phoneAndDeviceBean.getName());
                    }
                });
                switchSystemMessage.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean isOn) {
                        setting.setSystemMessageAlert(isOn);
                        preferences.putValue(fragment().phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                    }
                });
            }
        }

        /**
         * Two switches for automatic Bluetooth and cloud connection; each change is saved and
         * confirmed with a short toast.
         */
        public class AutoConnectSettingView extends ProbleSettingExpandFragment.SettingViewFactory.BaseSettingView {

            @BindView(R.id.switch_auto_bluetooth)
            ShSwitchView switchAutoBluetooth;
            @BindView(R.id.switch_auto_cloud)
            ShSwitchView switchAutoCloud;

            public AutoConnectSettingView() {
                layoutId = R.layout.fragment_auto_connect_setting;
            }

            @Override
            void refreshView() {
                switchAutoBluetooth.setOn(setting.isAutoBluetooth());
                switchAutoCloud.setOn(setting.isAutoCloud());

                // Listeners go on after the initial states are set, so only user flips save and
                // show a toast.
                switchAutoBluetooth.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean isOn) {
                        setting.setAutoBluetooth(isOn);
                        preferences.putValue(fragment().phoneAndDeviceBean.getName(), setting, probleSettingBean.class);

                        // The toast follows the new state: switching on shows the opening tip,
                        // switching off the closing tip.
                        if (isOn) {
                            Toast.makeText(context, R.string.open_auto_ble_tips, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.close_auto_ble_tips, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                switchAutoCloud.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChange(boolean isOn) {
                        setting.setAutoCloud(isOn);
                        preferences.putValue(fragment().phoneAndDeviceBean.getName(), setting, probleSettingBean.class);
                        if (isOn) {
                            Toast.makeText(context, R.string.open_auto_cloud_tips, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.close_auto_cloud_tips, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        /**
         * @param type one of "baby", "diaper", "msgAndAlert", "autoConnect"
         * @return the matching setting view, or null for an unknown type
         */
        public BaseSettingView createView(String type) {

            // Matches the exact strings passed as the type argument to newInstance; any other type
            // returns null and creates no panel.
            switch (type) {
                case "baby":
                    return new BabySettingView();
                case "diaper":
                    return new DiaperSettingView();
                case "msgAndAlert":
                    return new MsgAndAlertSettingView();
                case "autoConnect":
                    return new AutoConnectSettingView();
            }
            return null;
        }
    }

    /**
     * Implemented by the host activity and called with the device name each time the user picks a
     * diaper type in the diaper panel.
     */
    public interface DiaperTypeListener {
        void onClothDiaperSelected(String deviceName);
        void onDisposableDiaperSelected(String deviceName);
    }

}
