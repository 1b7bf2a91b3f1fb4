/*
 * Manages the Wi-Fi list of one G1 gateway, identified by deviceId, over TCP messages sent through
 * the bound back service, with a Bluetooth provisioning fallback through the gateway service. Each
 * public request stores its target SSID and password in the pending fields and posts a SEND
 * message to the handler. SEND checks the gateway's online state over HTTP, then dispatches the
 * request type, which builds a JSON payload and posts MSG with a timeout. The broadcast receiver
 * handles the gateway's reply: it cancels the timeout, rebuilds the shared list state, updates the
 * view and chooses the toast. release() must be called to stop pending messages, unregister the
 * receiver and unbind both services.
 */
package com.telrivia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telrivia.R;
import com.telrivia.activity.view.SelectView;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.PagerCallback;
import com.telrivia.service.BLEGatewayService;
import com.telrivia.service.BackService;
import com.tool.ServiceBinderTool;
import core.session.UserSession;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every list operation resends the whole list; the gateway's reply, not the request, is what
 * updates the lists.
 */
public class G1WifiSettingPresenter implements PagerCallback {
	private static final String TAG = "G1WifiSettingPresenter";

	Context context;
	SelectView view;
	ServiceBinderTool serviceBinder;
	BackService.BackServiceBinder backService;
	BLEGatewayService.GatewayBinder bleGatewayService;
	ServerApi gatewayRepository;
	String deviceId;
	WifiSettingHandler handler;

	/**
	 * Parallel lists: the SSID at index i pairs with the password at index i, and both are rebuilt
	 * from every gateway reply.
	 */
	List<String> ssidList;
	List<String> passwordList;
	/**
	 * The SSID and password the gateway last reported as connected; they are empty strings after a
	 * reply that marks none as connected.
	 */
	String connectedSsid;
	String connectedPassword;
	/**
	 * Target of the request in flight, read later by the handler and by the Bluetooth success
	 * path, so a newer request overwrites it.
	 */
	private String pendingSsid;
	private String pendingPassword;
	BroadcastReceiver receiver;

	public G1WifiSettingPresenter(Context context, SelectView view, String deviceId) {
		this.context = context;
		this.view = view;
		this.deviceId = deviceId;
		handler = new WifiSettingHandler(context.getMainLooper());
		gatewayRepository = new HttpModelImpl();
		serviceBinder = new ServiceBinderTool(context);
		serviceBinder.bindBackService(binder -> backService = binder);
		serviceBinder.bindGatewayService(binder -> bleGatewayService = binder);
		ssidList = new ArrayList<>();
		passwordList = new ArrayList<>();
		registerWifiReceiver();
	}

	/**
	 * 注册wifi信息改变监听广播
	 */
	private void registerWifiReceiver() {
		// Quotes travel as "%%" in both directions: outgoing payloads replace each double quote
		// with "%%", and replies are converted back before JSON parsing.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("com.G1TcpCallback.abellstar")) {
					boolean isSuccess = intent.getBooleanExtra("success", false);
					String json = intent.getStringExtra("msg");
					String msg = intent.getStringExtra("result");
					if (isSuccess) {
						try {
							Log.d(TAG, "onReceive: wifi settings received");
							json = json.replace("%%", "\"");
							final JSONObject o = new JSONObject(json);
							final int kind = o.getInt("kind");
							// Only reply kinds 507 to 509 are handled; these are the kinds this
							// class sends (509 to read, 507 to add or switch, 508 to delete).
							if (kind >= 507 && kind <= 509) {
								view.hideWaitDialog();
								// Removes the pending TIME_OUT (what 6), so a reply that arrives
								// in time suppresses the failure toast.
								handler.removeMessages(6);
								view.setRefreshing(false);
								JSONArray jsonArray = new JSONArray(o.getString("wifimsg"));
								// Snapshot of the previous state, used below to tell whether the
								// request changed anything.
								List<String> tempSsids = new ArrayList<>();
								tempSsids.addAll(ssidList);
								String tempSsid = connectedSsid;
								String tempPassword = connectedPassword;
								ssidList.clear();
								passwordList.clear();
								connectedSsid = "";
								connectedPassword = "";
								int connectedIndex = -1;
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject wifi = jsonArray.getJSONObject(i);
									String ssid = wifi.getString("ssid");
									String password = wifi.getString("password");
									int conState = wifi.getInt("con_state");
									ssidList.add(ssid);
									passwordList.add(password);
									// If several entries report con_state 1, the last one wins.
									if (conState == 1 && ssid != null) {
										connectedSsid = ssid;
										connectedPassword = password;
										if (connectedPassword == null)
											connectedPassword = "";
										connectedIndex = i;
									}
								}
								// Moves the connected entry to the front; index 0 is already
								// there. Example: connected at index 2 of [A,B,C] gives [C,A,B].
								if (connectedIndex > 0) {
									ssidList.remove(connectedIndex);
									passwordList.remove(connectedIndex);
									ssidList.add(0, connectedSsid);
									passwordList.add(0, connectedPassword);
								}
								// Drops an entry whose SSID and password both equal an earlier
								// one; the same SSID with a different password is kept. Example:
								// [A/x, B/y, A/x] becomes [A/x, B/y].
								List<String> distinctSsids = new ArrayList<>();
								List<String> distinctPasswords = new ArrayList<>();
								Iterator<String> ssidIterator = ssidList.iterator();
								Iterator<String> passwordIterator = passwordList.iterator();
								boolean successful = false;
								while (ssidIterator.hasNext() && passwordIterator.hasNext()) {
									String ssid = ssidIterator.next();
									String password = passwordIterator.next();
									int index = distinctSsids.indexOf(ssid);
									if (index >= 0 && distinctPasswords.get(index).equals(password)) {
										ssidIterator.remove();
										passwordIterator.remove();
										successful = true;
										continue;
									}
									distinctSsids.add(ssid);
									distinctPasswords.add(password);
								}
								view.showSelection(ssidList, passwordList, connectedSsid, connectedPassword);
								// When duplicates were removed, the cleaned list is written back
								// to the gateway as a 507 list, marking the connected pair with
								// con_state 1.
								if (successful) {
									JSONArray wifimsg = new JSONArray();
									for (int i = 0; i < ssidList.size(); i++) {
										JSONObject wifi = new JSONObject();
										wifi.put("ssid", ssidList.get(i));
										wifi.put("password", passwordList.get(i));
										if (ssidList.get(i).equals(connectedSsid) && passwordList.get(i).equals(connectedPassword))
											wifi.put("con_state", 1);
										else
											wifi.put("con_state", 0);
										wifimsg.put(wifi);
									}
									if (backService != null) {
										String backMsg =
												"{%%kind%%:507, %%wifimsg%%:" + wifimsg.toString().replace("\"", "%%") + "}";
										backService.sendTcpMessage(deviceId, backMsg);
									}
								}
								// Treated as failure when a 507 reply leaves the connected pair
								// unchanged, or a 508 reply keeps the same list size; otherwise
								// the success text is shown if it is non-empty.
								if (kind == 507 && connectedSsid.equals(tempSsid) && connectedPassword.equals(tempPassword)
										&& handler.failMessage != null) {
									Toast.makeText(context, handler.failMessage, Toast.LENGTH_SHORT).show();
								} else if (kind == 508 && ssidList.size() == tempSsids.size() && handler.failMessage != null) {
									Toast.makeText(context, handler.failMessage, Toast.LENGTH_SHORT).show();
								} else if (handler.successMessage != null && !handler.successMessage.equals("")) {
									Toast.makeText(context, handler.successMessage, Toast.LENGTH_SHORT).show();
								}
								// Resets the request type so a later TIME_OUT is not handled as a
								// refresh.
								handler.clearPendingType();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Log.d(TAG, "onReceive: " + msg);
					}
				} else if (action.equals("com.BleGatewayStateChange.abellstar")) {
					// Negative codes mean Bluetooth provisioning failed: the add dialog is offered
					// again with the supplied message.
					int code = intent.getIntExtra("code", 0);
					String msg = intent.getStringExtra("msg");
					if (msg == null) msg = "";
					if (code < 0) {
						view.hideWaitDialog();
						view.showAddWifiDialog();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					} else if (code == 10) {
						// Code 10 means provisioning succeeded: the pending network is shown as
						// connected at once, before the gateway confirms it.
						view.hideWaitDialog();
						Toast.makeText(context, R.string.switch_successful, Toast.LENGTH_SHORT).show();
						view.setRefreshing(true);
						ssidList.add(pendingSsid);
						passwordList.add(pendingPassword);
						connectedSsid = pendingSsid;
						connectedPassword = pendingPassword;
						if (connectedPassword == null) connectedPassword = "";
						view.showSelection(ssidList, passwordList, connectedSsid, connectedPassword);
						// After 7.5 seconds, what 1 (GET) is posted directly, skipping SEND's
						// online check; any queued GET is removed first, so at most one is
						// pending.
						handler.postDelayed(() -> {
							handler.removeMessages(1);
							handler.sendEmptyMessage(1);
						}, 7500L);
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.G1TcpCallback.abellstar");
		filter.addAction("com.BleGatewayStateChange.abellstar");
		// From Android 13, receivers registered at runtime must declare whether they are exported;
		// these actions are only accepted from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	@Override
	public String getConnectedPassword() {
		return connectedPassword;
	}

	@Override
	public String getConnectedSsid() {
		return connectedSsid;
	}

	@Override
	public void loadWifiList() {
		// Reads carry no pending target; GET only refreshes the list.
		handler.sendMessage(handler.obtainMessage(WifiSettingHandler.SEND, WifiSettingHandler.GET, 0));
	}

	@Override
	public void deleteWifi(String ssid, String password) {
		// Deleting reads the pending pair only to exclude the matching entry from the resent list.
		pendingSsid = ssid;
		pendingPassword = password;
		handler.sendMessage(handler.obtainMessage(WifiSettingHandler.SEND, WifiSettingHandler.DELETE, 0));
	}

	@Override
	public void addWifi(String ssid, String password) {
		// With no known networks, the Bluetooth path is used directly and the gateway is not
		// contacted over TCP.
		if (ssidList == null || ssidList.size() == 0) {
			view.showWaitDialog("");
			pendingSsid = ssid;
			pendingPassword = password;
			handler.sendEmptyMessage(WifiSettingHandler.BLE_CONNECT);
			return;
		}
		// SSIDs are compared exactly, ignoring the password, so the same name cannot be added
		// twice.
		for (int i = 0; i < ssidList.size(); i++) {
			if (ssidList.get(i).equals(ssid)) {
				Toast.makeText(context, R.string.g1WifiSettingpresenter_wifi_has_exist, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// The list holds at most five networks. Example: a fifth entry may be added to four, but a
		// sixth is refused.
		if (ssidList.size() >= 5) {
			Toast.makeText(context, R.string.g1WifiSettingpresenter_too_much_wifi, Toast.LENGTH_SHORT).show();
			return;
		}
		pendingSsid = ssid;
		pendingPassword = password;
		handler.sendMessage(handler.obtainMessage(WifiSettingHandler.SEND, WifiSettingHandler.ADD, 0));
	}

	@Override
	public void switchWifi(String ssid, String password) {
		pendingSsid = ssid;
		pendingPassword = password;
		handler.sendMessage(handler.obtainMessage(WifiSettingHandler.SEND, WifiSettingHandler.SWITCH, 0));
	}

	@Override
	public void release() {
		// Clears delayed GET and TIME_OUT messages so none of them reach the view after release.
		handler.removeCallbacksAndMessages(null);
		context.unregisterReceiver(receiver);
		serviceBinder.unbindAll();
	}

	/**
	 * Runs on the main looper, so list state and view calls are serialized with the receiver,
	 * which also runs there.
	 */
	private class WifiSettingHandler extends Handler {

		/**
		 * Toast texts for the current request, set when its payload is built and read by the
		 * receiver and by TIME_OUT.
		 */
		private String failMessage = "";
		public String successMessage = "";

		/**
		 * Request type awaiting a reply; TIME_OUT uses it to pick the refresh indicator or the
		 * wait dialog.
		 */
		private int pendingType = INVALID;
		private static final int INVALID = -1;
		private static final int GET = 1;
		private static final int ADD = 2;
		private static final int SWITCH = 3;
		private static final int DELETE = 4;
		private static final int MSG = 5;
		private static final int TIME_OUT = 6;
		private static final int BLE_CONNECT = 7;
		private static final int SEND = 0;

		public WifiSettingHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message m) {
			super.handleMessage(m);
			switch (m.what) {
				// arg1 carries the request type (GET, ADD, SWITCH or DELETE); once the gateway is
				// online, that type is posted as its own message.
				case SEND: {
					if (UserSession.getInstance().getUser() == null)
						break;
					// The message is recycled after handling, so keep the request type for the callback.
					final int arg1 = m.arg1;
					switch (arg1) {
						case GET: // From loadWifiList.
							break;
						case SWITCH: // From switchWifi.
						case ADD:
							view.showWaitDialog(context.getString(R.string.switching));
							break;
						case DELETE: // From deleteWifi.
							view.showWaitDialog(context.getString(R.string.waiting));
							break;
					}
					gatewayRepository.fetchG1Status(UserSession.getInstance().getUser().getUsername(), deviceId,
							(success, msg, bean) -> {
								if (success) {
									// An offline gateway sends an add request to Bluetooth
									// provisioning, offers the add dialog for a read, and
									// otherwise reports it offline.
									if (bean.getG1Status().getOnine() == 1) {
										handler.sendEmptyMessage(arg1);
									} else {
										if (arg1 == GET) {
											view.showAddWifiDialog();
										} else if (arg1 == ADD) {
											handler.sendEmptyMessage(BLE_CONNECT);
											return;
										}
										Toast.makeText(context, R.string.g1_is_outline, Toast.LENGTH_SHORT).show();
										view.hideWaitDialog();
										view.setRefreshing(false);
									}
								} else {
									// If the status lookup fails, an add request still falls back
									// to Bluetooth; any other request reports the error.
									if (arg1 == ADD) {
										handler.sendEmptyMessage(BLE_CONNECT);
									} else {
										Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
										view.hideWaitDialog();
										view.setRefreshing(false);
									}
								}
							});
					break;
				}
				// Reads use a 15-second timeout and show no success toast.
				case GET: {
					successMessage = "";
					failMessage = context.getString(R.string.getting_failed);
					sendMessage(obtainMessage(MSG, 15000, 0, "{%%kind%%:509}"));
					pendingType = GET;
					break;
				}
				case ADD: {
					try {
						// The existing entries are sent with con_state 0 and the new one is
						// appended with con_state 2; the timeout is 60 seconds.
						JSONArray wifimsg = new JSONArray();
						for (int i = 0; i < ssidList.size(); i++) {
							JSONObject wifi = new JSONObject();
							wifi.put("ssid", ssidList.get(i));
							wifi.put("password", passwordList.get(i));
							wifi.put("con_state", 0);
							wifimsg.put(wifi);
						}
						JSONObject wifi = new JSONObject();
						wifi.put("ssid", pendingSsid);
						wifi.put("password", pendingPassword);
						wifi.put("con_state", 2);
						wifimsg.put(wifi);
						failMessage = context.getString(R.string.switch_failed);
						successMessage = context.getString(R.string.switch_successful);
						String finalMsg =
								"{%%kind%%:507, %%wifimsg%%:" + wifimsg.toString().replace("\"", "%%") + "}";
						sendMessage(obtainMessage(MSG, 60000, 0, finalMsg));
						pendingType = ADD;
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
						view.hideWaitDialog();
					}
					break;
				}
				case SWITCH: {
					try {
						JSONArray wifimsg = new JSONArray();
						for (int i = 0; i < ssidList.size(); i++) {
							JSONObject wifi = new JSONObject();
							wifi.put("ssid", ssidList.get(i));
							wifi.put("password", passwordList.get(i));
							// Only the entry matching both pending fields is marked con_state 1;
							// the rest get 0.
							if (pendingSsid.equals(ssidList.get(i)) && pendingPassword.equals(passwordList.get(i)))
								wifi.put("con_state", 1);
							else
								wifi.put("con_state", 0);
							wifimsg.put(wifi);
						}
						successMessage = context.getString(R.string.switch_successful);
						failMessage = context.getString(R.string.switch_failed);
						String finalMsg =
								"{%%kind%%:507, %%wifimsg%%:" + wifimsg.toString().replace("\"", "%%") + "}";
						sendMessage(obtainMessage(MSG, 60000, 0, finalMsg));
						pendingType = SWITCH;
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
						view.hideWaitDialog();
					}
					break;
				}
				case DELETE: {
					try {
						JSONArray wifimsg = new JSONArray();
						// The deleted pair is left out, and the current connection keeps con_state
						// 1; sent as kind 508 with a 15-second timeout.
						for (int i = 0; i < ssidList.size(); i++) {
							if (pendingSsid.equals(ssidList.get(i)) && pendingPassword.equals(passwordList.get(i)))
								continue;
							JSONObject wifi = new JSONObject();
							wifi.put("ssid", ssidList.get(i));
							wifi.put("password", passwordList.get(i));
							if (ssidList.get(i).equals(connectedSsid) && passwordList.get(i).equals(connectedPassword))
								wifi.put("con_state", 1);
							else
								wifi.put("con_state", 0);
							wifimsg.put(wifi);
						}
						successMessage = context.getString(R.string.delete_successful);
						failMessage = context.getString(R.string.delete_failed);
						String finalMsg =
								"{%%kind%%:508, %%wifimsg%%:" + wifimsg.toString().replace("\"", "%%") + "}";
						sendMessage(obtainMessage(MSG, 15000, 0, finalMsg));
						pendingType = DELETE;
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
						view.hideWaitDialog();
					}
					break;
				}
				// m.obj holds the payload and m.arg1 the timeout in milliseconds.
				case MSG: {
					String msg = "";
					try {
						msg = new String(m.obj.toString().getBytes("UTF-8"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.d("G1WifiSettingPresenter", "handleMessage: sending wifi settings");
					// The timeout is armed only after a send; without the back service, nothing is
					// sent.
					if (backService != null) {
						backService.sendTcpMessage(deviceId, msg);
						sendEmptyMessageDelayed(TIME_OUT, m.arg1);
					}
					break;
				}
				// Fires only when no 507 to 509 reply removed it in time.
				case TIME_OUT: {
					Toast.makeText(context, failMessage, Toast.LENGTH_SHORT).show();
					if (pendingType == GET) {
						view.setRefreshing(false);
					} else
						view.hideWaitDialog();
					clearPendingType();
					break;
				}
				// Passes the pending pair to the gateway service; its result comes back as the
				// state-change broadcast handled by the receiver.
				case BLE_CONNECT: {
					if (bleGatewayService != null)
						bleGatewayService.connectWithPassword(deviceId, pendingPassword, pendingSsid);
					else
						view.hideWaitDialog();
					break;
				}
			}
		}

		/**
		 * Called after a reply or a timeout, so the next TIME_OUT uses a fresh type.
		 */
		public void clearPendingType() {
			pendingType = INVALID;
		}
	}
}
