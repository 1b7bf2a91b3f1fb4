package com.telrivia.http;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.telrivia.APP.MyApplication;
import com.telrivia.R;
import com.telrivia.bean.DeviceTestData;
import com.telrivia.bean.HttpProbleEventBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.LocationBean;
import com.telrivia.bean.MissingEventBean;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.bean.PhoneAndDevicesBeanForHttp;
import com.telrivia.bean.ProbleOutLineEventListBean;
import com.telrivia.bean.deviceListBean;
import com.telrivia.bean.httpResponseBean.BabyDeviceStatusBean;
import com.telrivia.bean.httpResponseBean.BabyListBean;
import com.telrivia.bean.httpResponseBean.DefaultBabyBean;
import com.telrivia.bean.httpResponseBean.G1DeviceInfoBean;
import com.telrivia.bean.httpResponseBean.G1DisplaySettingBean;
import com.telrivia.bean.httpResponseBean.G1SettingBean;
import com.telrivia.bean.httpResponseBean.G1VersionBean;
import com.telrivia.bean.httpResponseBean.GetE1CloudLinkMacOrPhoneBean;
import com.telrivia.bean.httpResponseBean.GetFeedingReminderBean;
import com.telrivia.bean.httpResponseBean.GetG1DevicesBean;
import com.telrivia.bean.httpResponseBean.GetG1StatusBean;
import com.telrivia.bean.httpResponseBean.GetTotalE1QtyBean;
import com.telrivia.bean.httpResponseBean.InaccrateEventBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.probleEventListBean;
import com.telrivia.config.ServerConfig;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tool.HttpManager;
import com.tool.DisplayUtils;
import com.tool.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpModelImpl implements ServerApi {
    /**
     * Single HttpManager instance used for postForm, postMultipart, request, upload and download;
     * confirmEvent and uploadMissingEvent only borrow its OkHttp client to derive one with a
     * longer read timeout.
     */
    private HttpManager httpRequester;
    /**
     * Bound to the application's main looper, so any Runnable posted here runs on the main thread
     * no matter which thread delivered the reply.
     */
    Handler mainHandler;
    /**
     * Shared values written by several response handlers just before calling getErrorMessage.
     * bindG1 and checkG1BeenBound declare locals with the same name and never touch this
     * field.
     */
    JSONArray arguments;
    /**
     * Holds the last text built by getErrorMessage in the handlers that use the shared fields;
     * each one reads it back at once for its callback, so the value only matters between those two
     * steps. addProbe clears it to an empty string before refilling it.
     */
    String errorMessage;
    /**
     * Also written to: syncDeviceList stores each device's last event through it and removes
     * bindings the server no longer lists.
     */
    DataDao eventDao;//用于从数据库中获取数据
    /**
     * Application context rather than an activity, used for every localized string and by
     * getErrorMessage, so it stays valid after the screen that issued a request is gone.
     */
    Context context;

    /**
     * Needs MyApplication to be initialised first, since the handler, the context and the database
     * helper all come from it. Binding the handler to the main looper explicitly lets an instance
     * be created on a background thread.
     */
    public HttpModelImpl() {
        httpRequester = HttpManager.getInstance();
        mainHandler = new Handler(MyApplication.getInstance().getMainLooper());
        eventDao = new DbModelImpl();
        context = MyApplication.getInstance().getApplicationContext();
    }

    /**
     * Success needs the reply's Result to equal "suceed". Any other Result and a JSON parse error
     * both report the fail string, and only a transport failure reports networkerror.
     */
    @Override
    public void unbindG1(String account, String g1Mac, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("G1Mac", g1Mac);
        params.put("account", account);
        params.put("brand", "abellstar");
        // The lambda posts first and parses afterwards, so JSON parsing and logging also run on
        // the main thread and every outcome reaches the listener there.
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/UntieG1", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", null);
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "unbindG1: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * The form carries the applier, the code and the fixed brand; reply handling lives in
     * SendAuthCodeCallback, which receives this instance and the listener.
     */
    @Override
    public void sendAuthCode(String authCode, String applier, UnbindCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("applier", applier);
        params.put("authCode", authCode);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/sendAuthCode", params, new SendAuthCodeCallback(this, listener));
    }


    /**
     * Same form as sendAuthCode but to the camera endpoint, with AddAuthorDeviceCallback handling
     * the reply.
     */
    @Override
    public void sendCameraAuthCode(String authCode, String applier, ServerApi.ClearCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("applier", applier);
        params.put("authCode", authCode);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/sendCameraAuthCode", params, new AddAuthorDeviceCallback(this, listener));
    }

    /**
     * The only form here whose brand comes from the caller instead of the fixed value. connObj
     * goes under the lower-case key connobj, and the endpoint path is spelled as shown.
     */
    @Override
    public void verifyLoginKey(String key, String account, String connObj, String brand, ServerApi.DownloadCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        params.put("account", account);
        params.put("brand", brand);
        params.put("connobj", connObj);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/varifyLoginKey", params, new VerifyLoginKeyCallback(this, listener));
    }

    /**
     * requestUser is both sent and handed to CollectDeviceCallback, so the handler has the user
     * the list was asked for.
     */
    @Override
    public void loadFavouriteDevices(String requestUser, ServerApi.DeviceListCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("requestUser", requestUser);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getCollectXuxu", params, new CollectDeviceCallback(this, requestUser, callback));
    }

    /**
     * Parsing runs on the delivery thread and only the listener call is posted. Success needs code
     * 613, and the server's msg then becomes the message; any other code reports fail. A reply
     * without code or msg throws JSONException and is reported as networkerror, so a malformed
     * body looks like a network fault to the caller.
     */
    @Override
    public void checkE1OnlineByG1(String account, String e1Mac, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("brand", "abellstar");
        params.put("e1_mac", e1Mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/G1/IfE1OnlineByG1", params, (success, string) -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    int code = json.getInt("code");
                    if (code == 613 && json.getString("msg") != null) {
                        String msg = json.getString("msg");
                        mainHandler.post(() -> {
                            listener.onResponse(true, msg, null);
                        });
                    } else {
                        mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.fail), null));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
                }
            } else {
                mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
            }
        });
    }

    /**
     * Goes to secondaryUrl; the reply is read by ResultMessageCallback.
     */
    @Override

    public void submitSuggestion(String account, String suggestion, ServerApi.ChangeCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("suggestion", suggestion);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/suggest", params, new ResultMessageCallback(this, listener));
    }

    /**
     * eventType and eventAccuracy are fixed for every call, so the caller only picks the device,
     * the time and the account. poopTime is sent exactly as given, with no formatting here.
     */
    @Override
    public void addInaccuratePoopEvent(String mac, String poopTime, String account, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        params.put("poopTime", poopTime);
        params.put("account", account);
        params.put("brand", "abellstar");
        params.put("eventType", "S");
        params.put("eventAccuracy", "E");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/addInaccuratePoopEvent", params, new AddInaccurateEventCallback(this, listener));
    }

    /**
     * The reply is turned into a flag for the caller by ExistCheckCallback.
     */
    @Override
    public void checkAccountExists(String account, ServerApi.FlagCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/accountExist", params, new ExistCheckCallback(this, listener));
    }

    //获取建议反馈
    @Override
    public void loadSuggestion(String account, ServerApi.SuggestionCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("brand", "abellstar");
        // account is sent and also passed to SuggestRequestHandler, so the handler has the user
        // whose list it is reading.
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/getmysuggests", params, new SuggestRequestHandler(this, account, listener));
    }

    /**
     * Reads from primaryUrl, while addInaccuratePoopEvent writes to secondaryUrl;
     * InaccrateEventCallback produces the typed bean for the listener.
     */
    @Override
    public void fetchInaccurateEvents(String account, String mac, ServerApi.BeanListener<InaccrateEventBean> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("mac", mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getInaccuratePoopEventByMac", params, new InaccrateEventCallback(this, listener));
    }


    /**
     * Same endpoint as submitSuggestion, told apart by the extra addtime and remark fields. addTime
     * is also handed to the handler.
     */
    @Override
    public void submitFeedback(String account, String suggestion, String addTime, String remark, ServerApi.SeenCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("suggestion", suggestion);
        params.put("brand", "abellstar");
        params.put("addtime", addTime);
        params.put("remark", remark);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/suggest", params, new AddTimeRequestHandler(this, addTime, listener));
    }

    /**
     * All files in the array go to one uploadFiles call under the field name
     * suggestionPictureFilesToUpload; UploadImageRequestHandler turns the reply into the
     * callback's result.
     */
    @Override
    public void uploadSuggestionPictures(File[] files, ServerApi.FileNameCallback callback) {
        httpRequester.uploadFiles("suggestionPictureFilesToUpload", files,
                ServerConfig.secondaryUrl + "/mobile/uploadSuggestionPictureFiles",
                new UploadImageRequestHandler(this, callback));
    }


    /**
     * Tries to map the reply before looking at the transport flag, so even a failed request is run
     * through Gson. Success needs a bean whose Result is "suceed". Otherwise a reply that did
     * arrive is returned as raw text in the message, while a transport failure gives networkerror;
     * in both failure cases whatever bean was parsed is passed along. The callback runs on the
     * delivery thread, not through mainHandler.
     */
    @Override
    public void loadProblemOutline(String requestUser, ServerApi.ProblemOutlineCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("requestOfUser", requestUser);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getOutLineMsg", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                // A fresh Gson per reply; the bean stays null when the body cannot be mapped onto
                // ProbleOutLineEventListBean, which sends the call into the failure branch.
                ProbleOutLineEventListBean probleOutLineEventListBean = null;
                Gson mgson = new Gson();
                try {
                    probleOutLineEventListBean = mgson.fromJson(result, ProbleOutLineEventListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (probleOutLineEventListBean != null && probleOutLineEventListBean.getResult().equals("suceed")) {
                    callback.onProblemOutline(true, "", probleOutLineEventListBean);
                } else {
                    if (success) {
                        callback.onProblemOutline(false, result, probleOutLineEventListBean);
                    } else {
                        callback.onProblemOutline(false, context.getString(R.string.networkerror), probleOutLineEventListBean);
                    }
                }
            }
        });

    }


    /**
     * Reads from secondaryUrl; CodeArgumentsCallback turns the reply into the listener's result.
     */
    @Override
    public void loadPersonalInfo(String userName, ServerApi.PersonalInfoCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/getUserInfo", params, new CodeArgumentsCallback(this, listener));
    }

    /**
     * Only userInfo and the brand go into the form, and userInfo is also given to
     * CodeLoggingCallback along with the listener.
     */
    @Override
    public void updateUserInfo(String account, String userInfo, ServerApi.AddCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userInfo", userInfo);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/updateUserInfo", params, new CodeLoggingCallback(this, userInfo, listener));
    }


    /**
     * Phone details come from android.os.Build: brand and model joined by one space, and the
     * release string behind the word Android, so a phone on release 13 sends "Android 13". The app
     * version gets the fixed brand word and a space in front.
     */
    @Override
    public void uploadTestInfo(String account, String desc, String mac, String macVersion, String appVersion, ServerApi.EmptyCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("desc", desc);
        params.put("mac", mac);
        params.put("phone_model", Build.BRAND + " " + Build.MODEL);
        params.put("phone_system_version", "Android " + Build.VERSION.RELEASE);
        params.put("mac_version", macVersion);
        params.put("app_version", "abellstar " + appVersion);

        // The reply is only written to the debug log, with the transport flag and the body on
        // separate lines.
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/uploadTestInfo", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                Log.d("HttpModelImpl", "onOkHttpListenerCallback: " + success + "\n" + result);
            }
        });
    }

    /**
     * The one call here that goes through httpRequester.request instead of a form post, with no
     * parameters at all; ApkVersionCallback reads the reply.
     */
    @Override
    public void fetchApkVersion(ServerApi.DeviceStatusCallback callback) {
        httpRequester.request(ServerConfig.secondaryUrl + "/mobile/getAndroidAPKVersion",
                new ApkVersionCallback(this, callback));
    }

    /**
     * Sends the account with the fixed brand; PlanRequestHandler turns the reply into the plan
     * result.
     */
    @Override
    public void fetchTesterPlan(String account, ServerApi.PlanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getXuxuTestersPlan", params, new PlanRequestHandler(this, listener));
    }

    /**
     * isOn is sent under onuse as text, so true becomes "yes" and false becomes "no".
     */
    @Override
    public void setTesterPlanMember(String mac, String account, boolean isOn, ServerApi.AccountListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("mac", mac);
        params.put("onuse", isOn ? "yes" : "no");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/changeXuxuPlanMemberStatus", params, new AccountResultRequestHandler(this, listener));
    }

    /**
     * Also called by syncDeviceList for every device it refreshes; the CheckCallback there
     * receives a success flag, a joining flag and a message.
     */
    @Override
    public void checkTesterPlanMember(String mac, String account, ServerApi.CheckCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("mac", mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/checkIsJoiningXuxuPlan", params, new MemberCheckRequestHandler(this, listener));
    }

    /**
     * No brand field here. Success needs code 602; other codes give fail, while a parse error or a
     * transport failure gives networkerror. Parsing runs on the delivery thread and only the
     * listener call is posted.
     */
    @Override
    public void deleteAndroidDeviceToken(String account, BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        httpRequester.postForm(ServerConfig.primaryUrl + "/G1/delAndroidDeviceToken", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.getInt("code") == 602) {
                            mainHandler.post(() -> listener.onResponse(true, "", null));
                        } else {
                            mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.fail), null));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
                    }
                } else {
                    mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
                }
            }
        });
    }

    /**
     * Success needs code 610. Any other reply with a msg is reported through the ServerCode_222
     * template: a local two-element array holds the MAC first and the server's msg second, and
     * getErrorMessage fills the template's $$$ marks in that order, so "$$$ is bound to $$$" with
     * MAC M and msg X reads "M is bound to X". A reply without msg gives fail.
     */
    @Override
    public void bindG1(String account, String g1Mac, String nick, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("brand", "abellstar");
        params.put("g1_mac", g1Mac);
        params.put("nick", nick);
        httpRequester.postForm(ServerConfig.primaryUrl + "/G1/bindG1", params, (success, string) -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    int code = json.getInt("code");
                    if (code == 610) {
                        mainHandler.post(() -> {
                            listener.onResponse(true, "", null);
                        });
                    } else if (json.has("msg") && json.getString("msg") != null) {
                        JSONArray arguments = new JSONArray();
                        arguments.put(g1Mac);
                        arguments.put(json.getString("msg"));
                        mainHandler.post(() -> {
                            listener.onResponse(false, getErrorMessage(222, arguments), null);
                        });
                    } else {
                        mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.fail), null));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
                }
            } else {
                mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
            }
        });
    }

    /**
     * The mode number is sent with an M in front, so mode 3 becomes "M3"; the refresh in
     * syncDeviceList strips the M again from the message it gets back through fetchVentilateMode.
     */
    @Override
    public void saveVentilateMode(String mac, String account, int ventilateMode, ServerApi.BindCallback listener) {
        String deviceVentilateMode = "M" + ventilateMode;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("mac", mac);
        params.put("deviceVentilateMode", deviceVentilateMode);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/saveXuxuDeviceVentilateMode", params, new StatusResultHandler(this, listener));
    }

    /**
     * Checks Result with org.json first and only then maps the whole reply onto GetG1StatusBean
     * with Gson, so a bean is built only for a "suceed" reply. Catching Exception means a Gson
     * mapping error also reports fail.
     */
    @Override
    public void fetchG1Status(String account, String g1Mac, ServerApi.BeanListener<GetG1StatusBean> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("brand", "abellstar");
        params.put("G1Mac", g1Mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getG1Status", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", new Gson().fromJson(string, GetG1StatusBean.class));
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "getG1Status: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * The MAC goes under the key XMac here and under DMac in setStoolDevice. The other fields and
     * the reply check are the same.
     */
    @Override
    public void setUrineDevice(String account, String babyId, String xMac, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("XMac", xMac);
        params.put("babyId", babyId);
        params.put("account", account);
        params.put("brand", "abellstar");
        // Only JSONException is caught here, and a parse error is reported as fail just like a
        // Result other than "suceed".
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/setUrineDevice", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", null);
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "setPeeDeviceOfBaby: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    @Override
    public void addSmartLearningVentilate(String mac, String account, int ventilateMode, BeanListener listener) {
        // Same M prefix as saveVentilateMode, but sent under the key ventilateMode instead of
        // deviceVentilateMode.
        String deviceVentilateMode = "M" + ventilateMode;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("mac", mac);
        params.put("ventilateMode", deviceVentilateMode);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/addSmartLearningVentilate", params, new ResultCheckRetryCallback(this, listener));
    }

    /**
     * Sends a multipart form with an optional picture: a null image leaves the file map empty, so
     * only the text fields go up. gender is sent as decimal text, so 1 becomes "1". On success the
     * listener's message is the new baby_id rather than an empty string, and a missing baby_id or
     * any other Result reports failed_to_create.
     */
    @Override
    public void createBaby(String account, String babyName, int gender, String birth, File image, ServerApi.BeanListener listener) {
        HashMap<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("brand", "abellstar");
        form.put("babyname", babyName);
        form.put("gender", gender + "");
        form.put("birth", birth);
        HashMap<String, File> files = new HashMap<>();
        if (image != null) {
            files.put("babyimage", image);
        }
        httpRequester.postMultipart(ServerConfig.secondaryUrl + "/mobile/createBaby", form, files, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.getString("Result").equals("suceed") &&
                            json.has("baby_id") && json.getString("baby_id") != null) {
                        listener.onResponse(true, json.getString("baby_id"), null);
                    } else {
                        listener.onResponse(false, context.getString(R.string.failed_to_create), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.failed_to_create), null);
                }
                Log.d("HttpModelImpl", "createBaby: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));

    }

    /**
     * Accepts any reply Gson can map: there is no Result check, so a body that parses but carries
     * a server-side error still arrives as success with whatever the bean holds. Only a mapping
     * exception gives fail.
     */
    @Override
    public void fetchTotalQuantity(String account, ServerApi.BeanListener<GetTotalE1QtyBean> listener) {
        HashMap<String, String> from = new HashMap<>();
        from.put("brand", "abellstar");
        from.put("account", account);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getOwnerAuthXuxuTotalNum", from, (success, string) -> {
            mainHandler.post(() -> {
                if (success) {
                    try {
                        GetTotalE1QtyBean bean = new Gson().fromJson(string, GetTotalE1QtyBean.class);
                        listener.onResponse(true, "", bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } else {
                    listener.onResponse(false, context.getString(R.string.networkerror), null);
                }
            });
        });
    }

    /**
     * Unlike createBaby, image must not be null, because exists() is called on it directly; a path
     * that does not exist is simply left out of the upload. babyId identifies the record to
     * change, and every failure other than a transport error reports failed_to_save.
     */
    @Override
    public void updateBaby(String account, String babyId, String babyName, int gender, String birth, File image, ServerApi.BeanListener listener) {
        HashMap<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("babyId", babyId);
        form.put("brand", "abellstar");
        form.put("babyname", babyName);
        form.put("gender", gender + "");
        form.put("birth", birth);
        HashMap<String, File> files = new HashMap<>();
        if (image.exists()) {
            files.put("babyimage", image);
        }
        httpRequester.postMultipart(ServerConfig.secondaryUrl + "/mobile/updateBaby", form, files, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", null);
                    } else {
                        listener.onResponse(false, context.getString(R.string.failed_to_save), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.failed_to_save), null);
                }
                Log.d("HttpModelImpl", "updateBaby: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * Parsing and the callback both run on the delivery thread. Code 0 passes the server's message
     * through as the success message. Any other code stores the reply's argument array in the
     * shared field and renders the ServerCode_ template for that code; a reply lacking code,
     * message or argument throws JSONException and is reported as networkerror.
     */
    @Override
    public void fetchCloudOnlineStatus(String mac, ServerApi.CreateCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl +
                "/mobile/getCloudOnlineStatus", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int c = jsonObject.getInt("code");
                        if (c == 0) {
                            String message = jsonObject.getString("message");
                            callback.onResult(true, message);
                        } else {
                            arguments = jsonObject.getJSONArray("argument");
                            errorMessage = getErrorMessage(c, arguments);
                            callback.onResult(false, errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(false, context.getString(R.string.networkerror));
                    }
                } else {
                    callback.onResult(false, context.getString(R.string.networkerror));
                }
            }
        });
    }

    /**
     * Same shape as setUrineDevice, except that any exception, not only JSONException, is reported
     * as fail.
     */
    @Override
    public void deleteBaby(String account, String babyId, ServerApi.BeanListener listener) {
        HashMap<String, String> from = new HashMap<>();
        from.put("brand", "abellstar");
        from.put("account", account);
        from.put("babyId", babyId);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/deleteBaby", from, (isSuccess, string) -> mainHandler.post(() -> {
            if (isSuccess) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", null);
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "deleteBaby: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * Maps the whole reply with Gson and reads Result from the bean. If the mapping or the Result
     * read throws, the catch reports fail, so a body that Gson turns into null also ends as fail
     * instead of reaching the listener as a bean.
     */
    @Override
    public void fetchDefaultBaby(String account, ServerApi.BeanListener<DefaultBabyBean> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getDefaultBaby", params, (isSuccess, string) -> mainHandler.post(() -> {
            if (isSuccess) {
                try {
                    DefaultBabyBean bean = new Gson().fromJson(string, DefaultBabyBean.class);
                    String result = bean.getResult();
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", bean);
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    listener.onResponse(false, context.getString(R.string.fail), null);
                    e.printStackTrace();
                }
                Log.d("HttpModelImpl", "getDefaultBaby: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * platform is always android here, unlike uploadClientId where the caller chooses it. Success
     * needs code 608; parse errors and transport failures both give networkerror.
     */
    @Override
    public void addAccountPlatform(String account, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("platform", "android");
        httpRequester.postForm(ServerConfig.primaryUrl + "/G1/addAccountPlatform", params, (success, string) -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    int code = json.getInt("code");
                    if (code == 608) {
                        mainHandler.post(() -> {
                            listener.onResponse(true, "", null);
                        });
                    } else {
                        mainHandler.post(() -> {
                            listener.onResponse(false, context.getString(R.string.fail), null);
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mainHandler.post(() -> {
                        listener.onResponse(false, context.getString(R.string.networkerror), null);
                    });
                }
            } else {
                mainHandler.post(() -> {
                    listener.onResponse(false, context.getString(R.string.networkerror), null);
                });
            }
        });
    }

    /**
     * Same as setUrineDevice except that the MAC is sent under DMac and goes to a different
     * endpoint.
     */
    @Override
    public void setStoolDevice(String account, String babyId, String dMac, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("DMac", dMac);
        params.put("babyId", babyId);
        params.put("account", account);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/setShirtDevice", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", null);
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "setPoopDeviceOfBaby: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * Sends the G1 MAC and the user id without account or brand; a "suceed" reply is mapped whole
     * onto G1DisplaySettingBean.
     */
    @Override
    public void fetchDisplaySetting(String g1Mac, String userId, ServerApi.BeanListener<G1DisplaySettingBean> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("g1_mac", g1Mac);
        params.put("user_id", userId);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getDefaultDisPlaySettingAndBabies", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", new Gson().fromJson(string, G1DisplaySettingBean.class));
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "getDefaultDisPlaySettingAndBabies: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * Same pattern as fetchG1Status, with the reply mapped onto BabyDeviceStatusBean.
     */
    @Override
    public void fetchBabyStatus(String account, String g1Mac, ServerApi.BeanListener<BabyDeviceStatusBean> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("brand", "abellstar");
        params.put("G1Mac", g1Mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getBabyDeviceStatus", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", new Gson().fromJson(string, BabyDeviceStatusBean.class));
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "getBabyDeviceStatus: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * All reminder values are strings passed through unchanged, so the caller owns their format.
     * The G1 MAC goes under G1mac with a lower-case m, unlike the G1Mac key used by fetchG1Status
     * and fetchBabyStatus.
     */
    @Override
    public void setFeedingReminder(String account, String babyId, String g1Mac, String firstReminderTime, String reminderInterval, String effectiveStartTime, String effectiveEndTime, String status, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("baby_id", babyId);
        params.put("G1mac", g1Mac);
        params.put("firstReminderTime", firstReminderTime);
        params.put("reminderInterval", reminderInterval);
        params.put("effectiveStartTime", effectiveStartTime);
        params.put("effectiveEndTime", effectiveEndTime);
        params.put("status", status);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/setFeedingReminder", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", null);
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "setFeedingReminder: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * Also used by syncDeviceList, whose ResetCallback treats a message containing M as a mode
     * number and "1" or "2" as mode 0.
     */
    @Override
    public void fetchVentilateMode(String mac, String account, ServerApi.ResetCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("mac", mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getXuxuDeviceVentilateMode", params, new VentilateModeHandler(this, listener));
    }

    /**
     * account and mac decide whose brand list is fetched; BrandListHandler feeds the
     * StringListCallback.
     */
    @Override
    public void loadDiaperBrands(String account, String mac, ServerApi.StringListCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("mac", mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getAllDiaperBrand", params, new BrandListHandler(this, callback));
    }

    /**
     * chosenDiaperBrand is sent as given, and ActionResultHandler reads the reply.
     */
    @Override
    public void saveChosenDiaperBrand(String account, String mac, String chosenDiaperBrand, ServerApi.FileExportCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("mac", mac);
        params.put("chosenDiaperBrand", chosenDiaperBrand);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/saveChosenDiaperBrand", params, new ActionResultHandler(this, callback));
    }

    /**
     * The custom brand name goes under customizeDiaperBrand; ConfirmResultCallback reads the
     * reply.
     */
    @Override
    public void saveCustomDiaperBrand(String account, String mac, String customizeDiaperBrand, ServerApi.FileUploadCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("mac", mac);
        params.put("customizeDiaperBrand", customizeDiaperBrand);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/saveCustomizeDiaperBrand", params, new ConfirmResultCallback(this, listener));
    }

    /**
     * snCode goes under the lower-case key sncode; MacAddressCallback hands the result to the
     * listener.
     */
    @Override
    public void fetchMacBySnCode(String account, String snCode, ServerApi.ResultCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("sncode", snCode);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getMacBySncode", params, new MacAddressCallback(this, listener));
    }

    /**
     * Booleans become yes or no and the two ints their decimal text, so voiceSpeechNum 3 sends
     * "3"; msgDndTime is passed as given. No account or brand field is sent.
     */
    @Override
    public void sendSettings(String mac, boolean brightScreen, boolean voiceSpeech,
                             int voiceSpeechNum, int voiceSpeechVolume,
                             boolean e1Disconnect, boolean msgDnd, String msgDndTime,
                             BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        params.put("bright_screen", brightScreen ? "yes" : "no");
        params.put("voice_speech", voiceSpeech ? "yes" : "no");
        params.put("voice_speech_num", "" + voiceSpeechNum);
        params.put("voice_speech_volume", "" + voiceSpeechVolume);
        params.put("e1_disconn", e1Disconnect ? "yes" : "no");
        params.put("msg_dnd", msgDnd ? "yes" : "no");
        params.put("msg_dnd_time", msgDndTime);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/uploadG1Setting", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", null);
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "uploadG1Setting: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * info is sent as decimal text, so 2 goes out as "2"; only the MAC identifies the device.
     */
    @Override
    public void uploadG1DisplayInfo(String mac, int info, BeanListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mac", mac);
        params.put("info", info + "");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/uploadG1DisplayInfo", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", null);
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "uploadG1DisplayInfo: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * Only the G1 MAC is sent; a "suceed" reply becomes a G1VersionBean.
     */
    @Override
    public void fetchFirmwareVersion(String g1Mac, ServerApi.BeanListener<G1VersionBean> listener) {
        HashMap<String, String> from = new HashMap<>();
        from.put("G1Mac", g1Mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getG1Version", from, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", new Gson().fromJson(string, G1VersionBean.class));
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "getG1Version: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * Keyed by mac rather than G1Mac; a "suceed" reply becomes a G1SettingBean.
     */
    @Override
    public void fetchDeviceSetting(String mac, ServerApi.BeanListener<G1SettingBean> listener) {
        HashMap<String, String> from = new HashMap<>();
        from.put("mac", mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getG1Setting", from, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        listener.onResponse(true, "", new Gson().fromJson(string, G1SettingBean.class));
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "getG1Setting: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * The time is formatted as yyyy-MM-dd HH:mm:ss before sending. The reply is handled as in
     * fetchCloudOnlineStatus: code 0 with message, otherwise a template filled from "argument", with no hop to
     * the main thread.
     */
    @Override
    public void uploadLocation(String account, Date time, String mac, String longitudeAndLatitude, ServerApi.SaveCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        // The Date is turned into text with a four-digit year, month, day, hours on a 24-hour
        // clock, minutes and seconds, using a new utils instance for each call.
        params.put("time", new utils().formatDate(time, "yyyy-MM-dd HH:mm:ss"));
        params.put("mac", mac);
        params.put("brand", "abellstar");
        params.put("longitudeAndlatitude", longitudeAndLatitude);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/uploadLongitudeAndLatitude", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int c = jsonObject.getInt("code");
                        if (c == 0) {
                            String message = jsonObject.getString("message");
                            callback.onResult(true, message);
                        } else {
                            arguments = jsonObject.getJSONArray("argument");
                            errorMessage = getErrorMessage(c, arguments);
                            callback.onResult(false, errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(false, context.getString(R.string.networkerror));
                    }
                } else {
                    callback.onResult(false, context.getString(R.string.networkerror));
                }
            }
        });
    }


    /**
     * On success the listener gets the reply's num as its message text, so num 2 arrives as "2"; a
     * missing num throws and is reported as fail.
     */
    @Override
    public void fetchFeedingReminderByG1(String account, String g1Mac, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("G1mac", g1Mac);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getFeedingReminderByG1mac", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    String result = json.getString("Result");
                    if (result.equals("suceed")) {
                        int num = json.getInt("num");
                        listener.onResponse(true, num + "", new Gson().fromJson(string, G1VersionBean.class));
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "getFeedingReminderByG1mac: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * The user being removed is sent under the key owner; CodeOnlyCallback reads the reply.
     */
    @Override
    public void removeAuthorizedUser(String mac, String authorizedUser, ServerApi.ScanCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        params.put("owner", authorizedUser);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/removeXuxuAuthUser", params, new CodeOnlyCallback(this, listener));
    }

    /**
     * The probe MAC, the requesting owner and the operation go under the key names the endpoint
     * expects; DataResultHandler reads the reply.
     */
    @Override
    public void deleteProbe(String requestOwner, String babyId, String mac, String requestOperation, ServerApi.NotifyCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("macOfTheDelXuXu", mac);
        params.put("requestOfOwner", requestOwner);
        params.put("requestOfOperation", requestOperation);
        params.put("babyId", babyId);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/delXuxu", params, new DataResultHandler(this, callback));
    }


    /**
     * isStool is sent as shitcheck yes or no, and babyId links the new probe to a baby.
     */
    @Override
    public void addProbe(String requestOwner, String mac, String nickName, boolean isStool, String babyId, ServerApi.SwitchCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("macOfTheAddXuXu", mac);
        params.put("nickNameOfXuXu", nickName);
        params.put("requestOfOwner", requestOwner);
        params.put("brand", "abellstar");
        params.put("shitcheck", isStool ? "yes" : "no");
        params.put("babyId", babyId);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/addXuxu", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + success);
                Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);
                // The reply is read in separate steps so one missing field does not stop the
                // others: if reading result or code throws, msg can stay empty and errCode -1, and
                // arguments stays null when the plural arguments array is absent. With errCode -1
                // getErrorMessage looks up ServerCode_-1.
                if (success) {
                    JSONObject jsonObject = null;
                    String msg = "";
                    int errCode = -1;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        try {
                            String resultText = jsonObject.getString("result");
                            errCode = jsonObject.getInt("code");
                            // Clears the shared values before the arguments array is read, so a
                            // reply without arguments does not reuse an array left by an earlier
                            // request.
                            errorMessage = "";
                            arguments = null;
                            msg = resultText;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            arguments = jsonObject.getJSONArray("arguments");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Computed before the success test, so errorMessage is refreshed for every
                        // reply that parsed as JSON, including successful ones.
                        String errorText = getErrorMessage(errCode, arguments);
                        errorMessage = errorText;
                        if (msg.equals("suceed")) {
                            mainHandler.post(() -> callback.onResult(true, "success"));
                        } else {
                            // Code 222 with at least two arguments is shown with
                            // device_have_been_bind instead of the template: the MAC and the
                            // second argument with its first four characters removed, so
                            // "abcd1234" shows as "1234" and a value of four characters or fewer
                            // shows as empty.
                            if (errCode == 222 && arguments != null && arguments.length() >= 2) {
                                try {
                                    String boundInfo = arguments.getString(1);
                                    mainHandler.post(()->callback.onResult(false, context.getString(R.string.device_have_been_bind, mac, boundInfo.length() >= 4 ? boundInfo.substring(4) : "")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mainHandler.post(()->callback.onResult(false, errorText));
                                }
                            } else {
                                mainHandler.post(()->callback.onResult(false, errorText));
                            }
                        }
                    } else {
                        // A body that is not JSON at all reports a fixed English text instead of a
                        // localized string.
                        mainHandler.post(()->callback.onResult(false, "http result error!"));
                    }
                } else {
                    mainHandler.post(()->callback.onResult(false, context.getString(R.string.networkerror)));
                }
            }
        });
    }


    //仅刷新用户和设备的对应关系
    @Override
    public void syncDeviceList(String owner, String babyId, ServerApi.SyncDeviceListCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("requestOfOwner", owner);
        params.put("brand", "abellstar");
        params.put("babyId", babyId);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/getOwnerXuxu", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + success);
                Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);
                // Merges the server's device list for this owner and baby with the local database.
                // For each server entry it builds a database-shaped bean with owner and babyId,
                // stores that entry's last event marked as read, and collects the MAC. MACs stored
                // locally but missing from the server are unbound: local A, B, C against server B,
                // C, D removes A. The built beans go only to the callback; this method does not
                // store them.
                if (success) {
                    Gson mgson = new Gson();
                    deviceListBean deviceListBean = null;
                    try {
                        deviceListBean = mgson.fromJson(result, deviceListBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Keyed by MAC, so a MAC listed twice keeps the later entry's last event.
                    Map<String, probleEventBean> lastEvents = new HashMap<>();
                    if (deviceListBean != null && deviceListBean.getResult().equals("suceed")) {
                        probleEventBean lastEvent;

                        //从数据库中获取所有的查询出宝宝的数据
                        List<String> macListOfDb = new ArrayList<>();
                        // Copied into a new list before the names are read, so nothing here
                        // changes the list the DAO returned.
                        List<IPhoneAndDeviceBean> phoneAndDevicesBeans = new ArrayList<>(eventDao.getPhoneAndDevicesList(owner, babyId));
                        for (IPhoneAndDeviceBean bean : phoneAndDevicesBeans) {
                            macListOfDb.add(bean.getName());
                        }
                        //从服务器获取的所有的数据
                        List<PhoneAndDevicesBeanForHttp> phoneAndDevices = deviceListBean.getPhoneAndDevices();
                        ArrayList<IPhoneAndDeviceBean> phoneAndDevicesBeansOfDb = new ArrayList<>();

                        List<String> macListOfHttp = new ArrayList<>();
                        for (PhoneAndDevicesBeanForHttp phoneAndDevicesObj : phoneAndDevices) {
                            PhoneAndDevicesBean deviceToDb = new PhoneAndDevicesBean();
                            deviceToDb.setOwner(owner);
                            deviceToDb.setName(phoneAndDevicesObj.getName());
                            deviceToDb.setNickName(phoneAndDevicesObj.getNickName());
                            String shitCheck = phoneAndDevicesObj.getShitcheck();
                            // Any shitcheck other than the exact text yes, including null, is
                            // stored as 0.
                            deviceToDb.setIsStool("yes".equals(shitCheck) ? 1 : 0);
                            deviceToDb.setBabyId(babyId);
                            phoneAndDevicesBeansOfDb.add(deviceToDb);
                            // Only entries that carry a last event add to the map and to the
                            // database.
                            if (phoneAndDevicesObj.getLastEvent() != null) {
                                lastEvent = phoneAndDevicesObj.getLastEvent();
                                lastEvent.setIsRead(true);
                                lastEvents.put(phoneAndDevicesObj.getName(), lastEvent);
                                eventDao.insertEvent(lastEvent);//将上一状态插入数据库
                            }
                            macListOfHttp.add(phoneAndDevicesObj.getName());
                        }
                        macListOfDb.removeAll(macListOfHttp);//本地有而服务器上没有，则代表服务器上已经不存在了
                        // For each MAC the server no longer lists, both the stored binding and the
                        // in-memory device state are dropped.
                        for (String deleteMac : macListOfDb) {
                            eventDao.deleteDeviceBinding(owner, babyId, deleteMac);//从数据库中删除已经不存在的设备
                            core.session.UserSession.getInstance().removeDevice(deleteMac);//从内存中删除设备状态
                        }
                        refreshDeviceStatus(macListOfHttp);//获取设备的状态
                        // The database writes above run on the delivery thread; only the callback
                        // is posted to the main thread.
                        mainHandler.post(() -> callback.onDeviceList(true, "", phoneAndDevicesBeansOfDb, null, lastEvents));
                    } else {
                        mainHandler.post(() -> callback.onDeviceList(false, "http result error!", null, null, null));
                    }
                } else {
                    mainHandler.post(() -> callback.onDeviceList(false, context.getString(R.string.networkerror), null, null, null));
                }
            }

            //刷新所有设备的状态
            private void refreshDeviceStatus(List<String> mac) {
                // retainDevices runs before initDevices with the same MAC list. Each MAC then gets
                // two separate requests whose replies arrive in any order and update the session
                // independently; a failed join check changes nothing.
                core.session.UserSession.getInstance().retainDevices(mac);
                core.session.UserSession.getInstance().initDevices(mac);
                for (String deviceMac : mac) {
                    checkTesterPlanMember(deviceMac, owner, (isSuccess, isJoining, message) -> {
                        if (isSuccess) {
                            core.session.UserSession.getInstance().setJoinState(deviceMac, isJoining);
                        }
                    });
                    // Every M in the message is removed and the rest parsed, so "M3" sets mode 3;
                    // "1" or "2" set mode 0, and any other text leaves the mode alone. A parse
                    // failure is caught and only printed.
                    fetchVentilateMode(deviceMac, owner, (isSuccess, message) -> {
                        try {
                            if (message.contains("M")) {
                                core.session.UserSession.getInstance().setVentilateMode(deviceMac, Integer.valueOf(message.replace("M", "")));
                            } else if (message.equals("1") || message.equals("2")) {
                                core.session.UserSession.getInstance().setVentilateMode(deviceMac, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    });
                }
            }
        });
    }

    /**
     * Mapped whole by Gson and Result read from the bean, so a body Gson cannot use ends as fail
     * through the catch.
     */
    @Override
    public void fetchBabyList(String account, ServerApi.BeanListener<BabyListBean> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getBabyList", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    BabyListBean bean = new Gson().fromJson(string, BabyListBean.class);
                    if (bean.getResult().equals("suceed")) {
                        listener.onResponse(true, "", bean);
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    listener.onResponse(false, context.getString(R.string.fail), null);
                    e.printStackTrace();
                }
                Log.d("HttpModelImpl", "getBabyList: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * Same pattern as fetchG1Status, with the reply mapped onto GetG1DevicesBean.
     */
    @Override
    public void fetchG1Devices(String account, ServerApi.BeanListener<GetG1DevicesBean> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getG1Devices", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.getString("Result").equals("suceed")) {
                        listener.onResponse(true, "", new Gson().fromJson(string, GetG1DevicesBean.class));
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "getG1Devices: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * Sends only the MAC and the baby id; a Result of "suceed" is the only success.
     */
    @Override
    public void uploadBabyFirstDisplay(String mac, String babyId, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        params.put("baby_id", babyId);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/uploadG1BabyFirstDisplay", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.getString("Result").equals("suceed")) {
                        listener.onResponse(true, "", null);
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "uploadG1BabyFirstDisplay: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * Code 1 is the only success. Otherwise the message is split on spaces and its last word, with
     * the first four characters removed, goes into device_have_been_bind with the E1 MAC: a last
     * word "abcd1234" shows "1234", and one of four characters or fewer shows as empty. The reply
     * is logged before parsing.
     */
    @Override
    public void checkE1BeenBound(String e1Mac, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("e1_mac", e1Mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/IfE1HasBeenBind", params, (success, string) -> {
            if (success) {
                Log.d("HttpModelImpl", "IfE1HasBeenBind: " + string);
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.getInt("code") == 1) {
                        mainHandler.post(() -> listener.onResponse(true, "", null));
                    } else if (json.has("message") && json.getString("message") != null) {
                        String[] words = json.getString("message").split(" ");
                        String boundInfo = words[words.length - 1];
                        mainHandler.post(() -> listener.onResponse(false,
                                context.getString(R.string.device_have_been_bind, e1Mac,
                                        boundInfo.length() >= 4 ? boundInfo.substring(4) : ""), null));
                    } else {
                        mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.fail), null));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
                }
            } else {
                mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
            }
        });
    }

    /**
     * On success the message is the whole raw reply and the bean is mapped from the same text, so
     * a caller can read either.
     */
    @Override
    public void editG1Nickname(String g1Mac, String newNick, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("g1_mac", g1Mac);
        params.put("new_nick", newNick);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/editG1Nick", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.getString("Result").equals("suceed")) {
                        listener.onResponse(true, string, new Gson().fromJson(string, G1DeviceInfoBean.class));
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "editG1Nickname: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * Only JSONException is caught; a parse error and a Result other than "suceed" both report
     * fail.
     */
    @Override
    public void uploadG1Advice(String account, String userId, String advise, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("brand", "abellstar");
        params.put("userId", userId);
        params.put("advise", advise);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/UpAdvise", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.getString("Result").equals("suceed")) {
                        listener.onResponse(true, "", null);
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "upG1NewFuncAdvice: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * No Result check: any reply Gson can map is reported as success.
     */
    @Override
    public void fetchE1CloudLink(String mac, ServerApi.BeanListener<GetE1CloudLinkMacOrPhoneBean> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getE1CloudLinkMacOrPhone", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                Log.d("HttpModelImpl", "getE1CloudLinkMacOrPhone: " + string);
                try {
                    listener.onResponse(true, "", new Gson().fromJson(string, GetE1CloudLinkMacOrPhoneBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * Sends the baby, G1 MAC, account and brand; a "suceed" reply becomes a
     * GetFeedingReminderBean.
     */
    @Override
    public void fetchFeedingReminder(String account, String babyId, String g1Mac, ServerApi.BeanListener<GetFeedingReminderBean> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("baby_id", babyId);
        params.put("G1mac", g1Mac);
        params.put("account", account);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getFeedingReminder", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.getString("Result").equals("suceed")) {
                        listener.onResponse(true, "", new Gson().fromJson(string, GetFeedingReminderBean.class));
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "getFeedingReminder: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * On success the message is the raw reply and the bean is a G1DeviceInfoBean, the same type
     * editG1Nickname returns.
     */
    @Override
    public void fetchG1DeviceInfo(String g1Mac, ServerApi.BeanListener<G1DeviceInfoBean> listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("g1_mac", g1Mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getG1SettingInfo", params, (success, string) -> mainHandler.post(() -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.getString("Result").equals("suceed")) {
                        listener.onResponse(true, string, new Gson().fromJson(string, G1DeviceInfoBean.class));
                    } else {
                        listener.onResponse(false, context.getString(R.string.fail), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResponse(false, context.getString(R.string.fail), null);
                }
                Log.d("HttpModelImpl", "getG1MacAndSn: " + string);
            } else {
                listener.onResponse(false, context.getString(R.string.networkerror), null);
            }
        }));
    }

    /**
     * Same pattern as checkE1OnlineByG1, with 612 as the success code and msg passed to the listener.
     */
    @Override
    public void checkHasG1Bind(String account, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        httpRequester.postForm(ServerConfig.primaryUrl + "/G1/IfHasG1Bind", params, (success, string) -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.getInt("code") == 612 && json.getString("msg") != null) {
                        String msg = json.getString("msg");
                        mainHandler.post(() -> listener.onResponse(true, msg, null));
                    } else {
                        mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.fail), null));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
                }
            } else {
                mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
            }
        });
    }

    /**
     * Same pattern as bindG1, with 614 as the only success code. The local arguments array
     * again leaves the shared field alone.
     */
    @Override
    public void checkG1BeenBound(String g1Mac, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("g1_mac", g1Mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/G1/IfG1HasBeenBind", params, (success, string) -> {
            if (success) {
                try {
                    JSONObject json = new JSONObject(string);
                    if (json.getInt("code") == 614) {
                        mainHandler.post(() -> listener.onResponse(true, "", null));
                    } else if (json.has("msg") && json.getString("msg") != null) {
                        JSONArray arguments = new JSONArray();
                        arguments.put(g1Mac);
                        arguments.put(json.getString("msg"));
                        mainHandler.post(() -> listener.onResponse(false, getErrorMessage(222, arguments), null));
                    } else {
                        mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.fail), null));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
                }
            } else {
                mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
            }
        });
    }

    /**
     * Success needs code 601; platform is whatever the caller passes, unlike addAccountPlatform.
     */
    @Override
    public void uploadClientId(String account, String clientId, String platform, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client_id", clientId);
        params.put("account", account);
        params.put("platform", platform);
        httpRequester.postForm(ServerConfig.primaryUrl + "/G1/uploadAndroidClientID", params, (success, string) -> {
            if (success) {
                try {
                    if (new JSONObject(string).getInt("code") == 601) {
                        mainHandler.post(() -> listener.onResponse(true, "", null));
                    } else {
                        mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.fail), null));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
                }
            } else {
                mainHandler.post(() -> listener.onResponse(false, context.getString(R.string.networkerror), null));
            }
        });
    }

    /**
     * deletePreinstall 0 sends "yes", and any other value, such as 1 or -1, sends "no".
     */
    @Override
    public void deleteDiaperBrand(String account, String mac, int deletePreinstall, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("mac", mac);
        params.put("deletePreinstall", deletePreinstall == 0 ? "yes" : "no");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/deleteUserDiaperBrand", params, new DeleteDiaperBrandCallback(this, listener));
    }

    /**
     * Sends the MAC and account; DeleteVentilateModeCallback reads the reply.
     */
    @Override
    public void deleteSmartVentilateMode(String mac, String account, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("mac", mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/deleteSmartLearningVentilateModeByMac", params, new DeleteVentilateModeCallback(this, listener));
    }

    /**
     * Sends the MAC and account; DeleteInaccurateEventCallback reads the reply.
     */
    @Override
    public void deleteInaccurateEvent(String account, String mac, ServerApi.BeanListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("mac", mac);
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/deleteInaccuratePoopEvent", params, new DeleteInaccurateEventCallback(this, listener));
    }

    /**
     * Writes a record of the attempt through utils.writeLog and a debug line with user and code
     * before sending; any error while building the record is ignored, so the request goes out
     * regardless. The same utils instance is handed to RegistResultCallback.
     */
    @Override
    public void registAccount(String user, String passwd, String nick, String code, ServerApi.RegisterCallback listener) {
        utils logger = new utils();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("registUser", user);
        params.put("registpasswd", passwd);
        params.put("registnick", nick);
        params.put("registcode", code);
        params.put("brand", "abellstar");
        // the password is left out of the logged record
        JSONObject registInfo = new JSONObject();
        try {
            registInfo.put("registUser", user);
            registInfo.put("registnick", nick);
            registInfo.put("registcode", code);
            logger.writeLog(MyApplication.getInstance().getApplicationContext(), "HttpModelImpl",
                    "尝试注册：" + registInfo);
        } catch (Exception e) {}
        Log.d("HttpModelImpl", "registerUser: " + user + "/" + code);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/regist", params, new RegistResultCallback(this, logger, listener));
    }

    /**
     * No brand field. On success every event is marked read before the list goes out, and any
     * exception while mapping or iterating, including a missing events list, reports failure with
     * a null list. Both outcomes are posted to the main thread.
     */
    @Override
    public void loadEvents(String begin, String end, String macAddress, ServerApi.ProblemEventsCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("begintime", begin);
        params.put("endtime", end);
        params.put("macAddress", macAddress);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/getEvents", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + success);
                Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);
                if (success) {
                    Gson mgson = new Gson();
                    try {
                        probleEventListBean eventListBean = mgson.fromJson(result, probleEventListBean.class);
                        Log.d("HttpModelImpl", "onOkHttpListenerCallback: mprobleEventListBeanString:" + mgson.toJson(eventListBean));
                        for (probleEventBean event : eventListBean.getEvents()) {
                            event.setIsRead(true);
                        }
                        mainHandler.post(() -> callback.onProblemEvents(true, (ArrayList) eventListBean.getEvents()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        mainHandler.post(() -> callback.onProblemEvents(false, null));
                    }
                } else {
                    mainHandler.post(() -> callback.onProblemEvents(false, null));
                }
            }
        });
    }

    /**
     * Wraps the single event in a list bean with num 1 and sends it as JSON text in eventList, the
     * same envelope addTestEvents builds by hand; the event itself is also given to
     * AddEventsCallback.
     */
    @Override
    public void uploadEvent(probleEventBean event, ServerApi.ProbleEventListener callback) {
        probleEventListBean eventListBean = new probleEventListBean();
        ArrayList<probleEventBean> list = new ArrayList<>();
        list.add(event);
        eventListBean.setEvents(list);
        eventListBean.setNum(1);
        HashMap<String, String> params = new HashMap<String, String>();
        String eventList = new Gson().toJson(eventListBean, probleEventListBean.class);
        Log.d("HttpModelImpl", "insertEvents: " + eventList);
        params.put("eventList", eventList);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/addEvents", params, new AddEventsCallback(this, callback, event));
    }

    /**
     * Builds {"test_datas":[{"mac":…,"test_time":…,"msg":…},…]} with one object per entry, each
     * time taken as milliseconds since the epoch and formatted as text; an empty list sends an
     * empty array.
     */
    @Override
    public void uploadMultiTestData(String account, List<DeviceTestData> list, ServerApi.DeviceTestCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        JsonArray listFoeArguments = new JsonArray();
        for (DeviceTestData data : list) {
            JsonObject msg = new JsonObject();
            msg.addProperty("mac", data.getMac());
            Date date = new Date();
            date.setTime(data.getTime());
            msg.addProperty("test_time", new utils().formatDate(date, "yyyy-MM-dd HH:mm:ss"));
            msg.addProperty("msg", data.getMsg());
            listFoeArguments.add(msg);
        }

        JsonObject msgForAll = new JsonObject();
        msgForAll.add("test_datas", listFoeArguments);

        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("jsonstring", msgForAll.toString());
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/uploadMutiTestData",
                params,
                new HttpManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, String result) {
                        // A null callback makes the reply be dropped entirely, including the debug
                        // log lines.
                        if (callback == null) {
                            return;
                        }
                        if (!success) {
                            callback.onResult(false, context.getString(R.string.networkerror));
                            Log.d("HttpModelImpl", "uploadMultiTestData: 网络错误");
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int c = jsonObject.getInt("code");
                                // Code 0 passes the whole raw reply as the message; any other code
                                // renders the ServerCode_ template from argument through the
                                // shared fields.
                                if (c == 0) {
                                    callback.onResult(true, result);
                                    Log.d("HttpModelImpl", "uploadMultiTestData: 发送成功 内容：" + msgForAll);
                                } else {
                                    arguments = jsonObject.getJSONArray("argument");
                                    errorMessage = getErrorMessage(c, arguments);
                                    callback.onResult(false, errorMessage);
                                    Log.d("HttpModelImpl", "uploadMultiTestData: 发送失败(errCode:" + c + ") 内容：" + msgForAll);
                                }
                            } catch (JSONException e) {
                                callback.onResult(false, context.getString(R.string.networkerror));
                            }
                        }
                    }
                });
    }

    /**
     * The language codes for this endpoint differ from those in fetchHelpItems (ch, ja and ch-ft
     * here, against cn, jp and ft there), so each method keeps its own table. Any language not
     * listed falls back to en. The callback runs on the HttpManager callback thread.
     */
    @Override
    public void fetchUpdateNotice(ServerApi.PasswordCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        utils.Language language = new utils().getLanguage();
        String language2Sever = "en";
        switch (language) {
            case ZH:
                language2Sever = "ch";
                break;
            case JP:
                language2Sever = "ja";
                break;
            case ZH_TW:
                language2Sever = "ch-ft";
                break;
            case RU:
                language2Sever = "ru";
                break;
        }
        params.put("language", language2Sever);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/getUpdateForeNotice",
                params,
                new HttpManager.ResultCallback() {

                    @Override
                    public void onResult(boolean success, String result) {
                        if (success) {
                            Log.d("HttpModelImpl", "onOkHttpListenerCallback: serverNotice: " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // forenotice holds a JSON object encoded as a string, so it is
                                // parsed a second time to reach update_notice. The literal text
                                // null becomes a real null for the callback, meaning there is no
                                // notice.
                                String serverNoticeStr = jsonObject.getString("forenotice");
                                String str = new JSONObject(serverNoticeStr).getString("update_notice");
                                String serverNotice = null;
                                if (str != null && "null".equals(str)) {
                                    serverNotice = null;
                                } else {
                                    serverNotice = str;
                                }
                                callback.onResult(true, serverNotice);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onResult(false, null);
                            }
                        } else {
                            Log.d("HttpModelImpl", "onOkHttpListenerCallback: serverNotice: fail");
                            callback.onResult(false, null);
                        }
                    }
                });
    }

    /**
     * Uses its own language codes; see fetchUpdateNotice. Any language not listed is sent as en.
     */
    @Override
    public void fetchHelpItems(ServerApi.RegisterCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        utils.Language language = new utils().getLanguage();
        String language2Sever = "en";
        switch (language) {
            case ZH:
                language2Sever = "cn";
                break;
            case JP:
                language2Sever = "jp";
                break;
            case ZH_TW:
                language2Sever = "ft";
                break;
            case RU:
                language2Sever = "ru";
                break;
        }
        params.put("language", language2Sever);
        params.put("user_system", "android");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/getHelpItems", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                Log.d("HttpModelImpl", "onOkHttpListenerCallback: getHelpItems: " + result);

                if (success) {
                    // No JSON parsing: the raw body goes out with every two-character backslash-n
                    // sequence turned into a real line break, while a transport failure gives
                    // networkerror.
                    callback.onResult(true, result.replace("\\n", "\n"));
                } else {
                    callback.onResult(false, context.getString(R.string.networkerror));
                }

            }
        });

    }

    /**
     * The tester check is a case-insensitive match of message against testuser, so "TestUser"
     * counts. Any failure, including a reply without message, gives false for both values, and all
     * handling is posted to the main thread.
     */
    @Override
    public void checkTestAccount(String account, ServerApi.ToggleCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.primaryUrl + "/mobile/judgeTestAccount", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                mainHandler.post(()->{
                    if (success) {
                        try {
                            JSONObject json = new JSONObject(result);
                            boolean isTester = json.getString("message").toLowerCase().equals("testuser");
                            callback.onResult(true, isTester);
                        } catch (JSONException e) {
                            callback.onResult(false, false);
                        }
                    } else {
                        callback.onResult(false, false);
                    }
                });

            }
        });
    }

    @Override
    public void updatePassword(String userName, String passwd, String code, ServerApi.ConfigCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userName", userName);
        params.put("passwd", passwd);
        params.put("code", code);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/updatePasswd", params, new ConfigResultHandler(this, callback));
    }

    @Override
    public void sendVerificationEmail(String emailAddress, ServerApi.ActivateCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("emailYouWantToRegist", emailAddress);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/sendEmail", params, new DataResultCallback(this, listener));
    }

    /**
     * eventList is assembled by string concatenation as {"num":n,"events":[…]} where n is the
     * array length, so three events give "num":3. The reply is judged on lcode, and a non-zero
     * lcode returns the whole raw reply as the message.
     */
    @Override
    public void addTestEvents(JSONArray arr, String account, JsonImportCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("eventList", "{" + "\"num\":" + arr.length() + "," + "\"events\":" + arr.toString() + "}");
        params.put("account", account);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/addTestEvents",
                params,
                new HttpManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, String result) {
                        if (success) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.getInt("lcode");
                                if (code == 0) {
                                    callback.onResult(true, "");
                                } else {
                                    callback.onResult(false, result);
                                }
                            } catch (JSONException e) {
                                callback.onResult(false, context.getString(R.string.networkerror));
                            }
                        } else {
                            callback.onResult(false, context.getString(R.string.networkerror));
                        }
                    }
                });
    }

    /**
     * No brand field. Each event becomes a probleEventBean already marked read, built from mac,
     * msg, event_time and kind; a missing field throws and reports networkerror for the whole
     * list.
     */
    @Override
    public void loadTestEvents(String begin, String end, String macAdress, ServerApi.ProblemEventRefreshCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("begintime", begin);
        params.put("endtime", end);
        params.put("macAddress", macAdress);
        //获取历史记录
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/getTestEvents",
                params,
                new HttpManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, String result) {
                        Log.d("HttpModelImpl", "onOkHttpListenerCallback: getTestEvents: " + "isSuccess: " + success);
                        Log.d("HttpModelImpl", "onOkHttpListenerCallback: getTestEvents: " + "result: " + result);
                        if (success) {
                            try {
                                ArrayList<IProbleEventBean> list = new ArrayList<>();
                                JSONObject jsonObject = new JSONObject(result);
                                JSONArray array = jsonObject.getJSONArray("events");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    probleEventBean event = new probleEventBean(null, obj.getString("mac"), obj.getString("msg"), obj.getString("event_time"), obj.getString("kind"), true);
                                    list.add(event);
                                }
                                // Newest first, the same ordering as in loadConfirmedEvents and
                                // loadMissingEvents.
                                Collections.sort(list, new Comparator<IProbleEventBean>() {
                                    utils helper = new utils();

                                    @Override
                                    public int compare(IProbleEventBean o1, IProbleEventBean o2) {
                                        Date date1 = helper.parseDate(o1.getEvent_time(), "yyyy-MM-dd HH:mm:ss");
                                        Date date2 = helper.parseDate(o2.getEvent_time(), "yyyy-MM-dd HH:mm:ss");
                                        if (date1 != null && date2 != null) {
                                            // Subtracts the first time from the second, so a
                                            // positive difference means o2 is later and compare
                                            // returns 1: 10:00 against 11:00 gives one hour in
                                            // milliseconds, and 11:00 sorts first. Times that fail
                                            // to parse compare equal to everything.
                                            long x = date2.getTime() - date1.getTime();
                                            if (x < 0) {
                                                return -1;
                                            } else if (x > 0) {
                                                return 1;
                                            }
                                        }
                                        return 0;
                                    }
                                });
                                callback.onProblemEventsRefresh(true, "", list);
                            } catch (JSONException e) {
                                callback.onProblemEventsRefresh(false, context.getString(R.string.networkerror), null);
                            }
                        } else {
                            callback.onProblemEventsRefresh(false, context.getString(R.string.networkerror), null);
                        }

                    }
                });
    }

    /**
     * Builds its own multipart body: account, brand, MAC, the event as JSON, accurate as decimal
     * text, and true_event as JSON or "{}" when absent; description, video and baby details are
     * added only when given. The call runs on a client derived with newBuilder and a 15 second
     * read timeout, which leaves the shared client unchanged, and both callbacks fire on OkHttp's
     * thread.
     */
    @Override
    public void confirmEvent(String account, String mac, HttpProbleEventBean eventBean, int accurate, HttpProbleEventBean trueEventBean, String trueEventDesc, File videoFile, String diaperBrand, String babyName, Integer babySex, String babyBornDate, String ventilateMode, ShareCallback callback) {
        String url = ServerConfig.secondaryUrl + "/mobile/confirmEvent";
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        requestBody.addFormDataPart("account", account);
        requestBody.addFormDataPart("brand", "abellstar");
        requestBody.addFormDataPart("mac", mac);
        Gson gson = new Gson();
        String event = gson.toJson(eventBean, HttpProbleEventBean.class);
        requestBody.addFormDataPart("event_json", event);
        requestBody.addFormDataPart("accurate", String.valueOf(accurate));
        if (trueEventBean != null) {
            String trueEvent = gson.toJson(trueEventBean, HttpProbleEventBean.class);
            requestBody.addFormDataPart("true_event", trueEvent);
        } else {
            requestBody.addFormDataPart("true_event", "{}");
        }
        // An empty description is treated like a missing one and left out of the body.
        if (trueEventDesc != null && !trueEventDesc.equals("")) {
            requestBody.addFormDataPart("true_event_desc", trueEventDesc);
        }

        // The video is attached only when the path names an existing regular file, sent as
        // application/octet-stream under its own file name.
        if (videoFile != null && videoFile.exists() && videoFile.isFile()) {
            requestBody.addFormDataPart("video", videoFile.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), videoFile));
        }
        if (diaperBrand != null) {
            requestBody.addFormDataPart("diaper_brand", diaperBrand);
        }
        if (babyName != null) {
            requestBody.addFormDataPart("baby_name", babyName);
        }
        if (babySex != null) {
            requestBody.addFormDataPart("baby_sex", babySex.toString());
        }
        if (babyBornDate != null) {
            requestBody.addFormDataPart("baby_born_date", babyBornDate);
        }
        if (ventilateMode != null) {
            requestBody.addFormDataPart("device_ventilate_mode", ventilateMode);
        }
        Request request = new Request.Builder().url(url).post(requestBody.build()).build();
        OkHttpClient.Builder clientBuilder = httpRequester.getClient().newBuilder();
        clientBuilder.readTimeout(15000, TimeUnit.MILLISECONDS);
        clientBuilder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(false, context.getString(R.string.networkerror));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check; success needs an HTTP success status
                // and result equal to "suceed", and the whole reply is then passed as the message.
                String result = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String s = json.getString("result");
                        if (s.equals("suceed")) {
                            callback.onResult(true, result);
                        } else {
                            callback.onResult(false, context.getString(R.string.fail));
                        }
                    } catch (JSONException e) {
                        callback.onResult(false, context.getString(R.string.networkerror));
                    }
                } else {
                    callback.onResult(false, context.getString(R.string.networkerror));
                }
            }
        });
    }

    /**
     * Each item's json field is itself JSON text, so mac, msg and kind come from that inner object
     * while event_time comes from the outer item. The list is sorted newest first and delivered on
     * the delivery thread.
     */
    @Override
    public void loadConfirmedEvents(String account, String mac, ProblemEventListCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("brand", "abellstar");
        params.put("mac", mac);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/getAllConfirmEvents", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    try {
                        ArrayList<IProbleEventBean> list = new ArrayList<>();
                        JSONObject obj = new JSONObject(result);
                        JSONArray array = obj.getJSONArray("events");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objEvent = array.getJSONObject(i);
                            JSONObject objEventDetail = new JSONObject(objEvent.getString("json"));
                            probleEventBean eventBean = new probleEventBean(null, objEventDetail.getString("mac"), objEventDetail.getString("msg"), objEvent.getString("event_time"), objEventDetail.getString("kind"), true);
                            list.add(eventBean);
                        }
                        Collections.sort(list, new Comparator<IProbleEventBean>() {
                            utils helper = new utils();

                            @Override
                            public int compare(IProbleEventBean o1, IProbleEventBean o2) {
                                Date date1 = helper.parseDate(o1.getEvent_time(), "yyyy-MM-dd HH:mm:ss");
                                Date date2 = helper.parseDate(o2.getEvent_time(), "yyyy-MM-dd HH:mm:ss");
                                if (date1 != null && date2 != null) {
                                    long x = date2.getTime() - date1.getTime();
                                    if (x < 0) {
                                        return -1;
                                    } else if (x > 0) {
                                        return 1;
                                    }
                                }
                                return 0;
                            }
                        });
                        callback.onResult(true, "", list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(false, context.getString(R.string.networkerror), null);
                    }
                } else {
                    callback.onResult(false, context.getString(R.string.networkerror), null);
                }
            }
        });
    }

    /**
     * accurate 0 is the only case where true_event is read, as JSON text whose kind becomes the
     * true event; otherwise it stays empty. Every other field must be present, and a missing one
     * reports networkerror with accurate -1 and empty strings.
     */
    @Override
    public void fetchConfirmEventInfo(String account, String mac, String eventTime, DeviceConfigCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("brand", "abellstar");
        params.put("mac", mac);
        params.put("event_time", eventTime);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/getConfirmEventInfo", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        int accurate = obj.getInt("event_accurate");
                        String true_event = "";
                        if (accurate == 0) {
                            JSONObject obj_sub = new JSONObject(obj.getString("true_event"));
                            true_event = obj_sub.getString("kind");
                        }
                        String true_event_desc = obj.getString("true_event_desc");
                        String true_event_video = obj.getString("true_event_video");
                        String diaper_brand = obj.getString("diaper_brand");
                        String baby_name = obj.getString("baby_name");
                        String baby_sex = obj.getString("baby_sex");
                        String baby_born_date = obj.getString("baby_born_date");
                        String device_ventilate_mode = obj.getString("device_ventilate_mode");
                        callback.onResult(true, "", accurate, true_event, true_event_desc, true_event_video, diaper_brand, baby_name, baby_sex, baby_born_date, device_ventilate_mode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(false, context.getString(R.string.networkerror), -1, "", "", "", "", "", "", "", "");
                    }
                } else {
                    callback.onResult(false, context.getString(R.string.networkerror), -1, "", "", "", "", "", "", "", "");
                }
            }
        });
    }

    /**
     * Same request and reply handling as confirmEvent: its own multipart body, a derived
     * client, and callbacks on OkHttp's thread. event_desc is sent whenever desc is non-null,
     * including an empty string.
     */
    @Override
    public void uploadMissingEvent(String account, String mac, String eventName, String eventTime, HttpProbleEventBean eventBean, String desc, File videoFile, ModifyCallback callback) {
        String url = ServerConfig.secondaryUrl + "/mobile/uploadMissEvent";
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        requestBody.addFormDataPart("account", account);
        requestBody.addFormDataPart("brand", "abellstar");
        requestBody.addFormDataPart("mac", mac);
        requestBody.addFormDataPart("event_name", eventName);
        requestBody.addFormDataPart("event_time", eventTime);
        String event = new Gson().toJson(eventBean, HttpProbleEventBean.class);
        requestBody.addFormDataPart("event_json", event);
        if (desc != null) {
            requestBody.addFormDataPart("event_desc", desc);
        }
        if (videoFile != null && videoFile.exists() && videoFile.isFile()) {
            requestBody.addFormDataPart("video", videoFile.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), videoFile));
        }
        Request request = new Request.Builder().url(url)
                .post(requestBody.build()).build();
        OkHttpClient.Builder clientBuilder = httpRequester.getClient().newBuilder();
        clientBuilder.readTimeout(15000, TimeUnit.MILLISECONDS);
        clientBuilder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(false, context.getString(R.string.networkerror));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String s = json.getString("result");
                        if (s.equals("suceed")) {
                            callback.onResult(true, result);
                        } else {
                            callback.onResult(false, context.getString(R.string.fail));
                        }
                    } catch (JSONException e) {
                        callback.onResult(false, context.getString(R.string.networkerror));
                    }
                } else {
                    callback.onResult(false, context.getString(R.string.networkerror));
                }
            }
        });
    }

    /**
     * Each item becomes a MissingEventBean with an empty third field; event_name, event_time,
     * event_desc and video must all be present or the whole list fails. The list is sorted newest
     * first.
     */
    @Override
    public void loadMissingEvents(String account, String mac, ServerApi.MissingEventsCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("brand", "abellstar");
        params.put("mac", mac);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/getAllMissEvents", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    try {
                        ArrayList<MissingEventBean> list = new ArrayList<>();
                        JSONObject obj = new JSONObject(result);
                        JSONArray array = obj.getJSONArray("events");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject objEvent = array.getJSONObject(i);
                            MissingEventBean eventBean = new MissingEventBean(objEvent.getString("event_name"), objEvent.getString("event_time"), "", objEvent.getString("event_desc"), objEvent.getString("video"));
                            list.add(eventBean);
                        }
                        Collections.sort(list, new Comparator<MissingEventBean>() {
                            utils helper = new utils();

                            @Override
                            public int compare(MissingEventBean o1, MissingEventBean o2) {
                                Date date1 = helper.parseDate(o1.getEvent_time(), "yyyy-MM-dd HH:mm:ss");
                                Date date2 = helper.parseDate(o2.getEvent_time(), "yyyy-MM-dd HH:mm:ss");
                                if (date1 != null && date2 != null) {
                                    long x = date2.getTime() - date1.getTime();
                                    if (x < 0) {
                                        return -1;
                                    } else if (x > 0) {
                                        return 1;
                                    }
                                }
                                return 0;
                            }
                        });
                        callback.onMissingEvents(true, "", list);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onMissingEvents(false, context.getString(R.string.networkerror), null);
                    }
                } else {
                    callback.onMissingEvents(false, context.getString(R.string.networkerror), null);
                }
            }
        });
    }

    @Override
    public void deleteMissingEvent(String mac, String eventTime, DeleteCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("mac", mac);
        params.put("event_time", eventTime);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/delMissEvent", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if (success) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // get returns an Object, and equals against "suceed" holds only when
                        // result is that string; a missing result throws and reports networkerror.
                        if (json.get("result").equals("suceed")) {
                            callback.onResult(true, "");
                        } else {
                            callback.onResult(false, context.getString(R.string.fail));
                        }
                    } catch (JSONException e) {
                        callback.onResult(false, context.getString(R.string.networkerror));
                    }
                } else {
                    callback.onResult(false, context.getString(R.string.networkerror));
                }
            }
        });
    }


    /**
     * A null callback is allowed and skips the reply handling after the logs. Every outcome posts
     * an empty message, so callers learn only the flag.
     */
    @Override
    public void uploadPersonalPicture(String account, File file, ServerApi.RefreshCallback callback) {
        String url = ServerConfig.secondaryUrl + "/mobile/uploadPersonalPictureFile";
        httpRequester.uploadFile("personalPictureFileToUpload", file, url, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                Log.d("HttpModelImpl", "onOkHttpListenerCallback upLoadPersonalImage:  issuccess:" + success);
                Log.d("HttpModelImpl", "onOkHttpListenerCallback upLoadPersonalImage: filename:" + file.getName() + ", size:" + file.length());
                Log.d("HttpModelImpl", "onOkHttpListenerCallback upLoadPersonalImage:     result:" + result);
                if (callback != null) {
                    if (success) {
                        try {
                            JSONObject json = new JSONObject(result);
                            String s = json.getString("result");
                            if ("suceed".equals(s)) {
                                mainHandler.post(() -> callback.onResult(true, ""));
                            } else {
                                mainHandler.post(() -> callback.onResult(false, ""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mainHandler.post(() -> callback.onResult(false, ""));
                        }
                    } else {
                        mainHandler.post(() -> callback.onResult(false, ""));
                    }
                }


            }
        });
    }

    @Override
    public void downloadPersonalImage(String userName, String filePath, UpdateCallback callback) {
        // Same address as getPersonalPictureUrl builds, so the two must stay in step.
        String url = ServerConfig.secondaryUrl + "/mobile/downloadPersonalPicture?userNameToDownloadPersonalPicture=" + Uri.encode(userName) + "&brand=abellstar";
        Log.d("HttpModelImpl", "downLoadPersonalImage:  url:" + url);
        // The target path is split into its file name and parent directory, which download takes
        // as separate values.
        File file = new File(filePath);
        httpRequester.download(file.getName(), url, file.getParent(), new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                Log.d("HttpModelImpl", "onOkHttpListenerCallback: " + success);
                Log.d("HttpModelImpl", "onOkHttpListenerCallback: " + result);
                if (success) {
                    Log.d("HttpModelImpl", "onOkHttpListenerCallback: 下载头像成功，路径在:" + filePath);
                    Log.d("HttpModelImpl", "onOkHttpListenerCallback:         文件大小为:" + file.length());
                    // An empty downloaded file is deleted, yet the callback still reports success,
                    // so a caller cannot rely on the file existing after a true result.
                    if (file.length() <= 0) {
                        file.delete();
                    }
                    mainHandler.post(() -> callback.onResult(true, ""));
                } else {
                    Log.d("HttpModelImpl", "onOkHttpListenerCallback:  下载头像失败！");
                    mainHandler.post(() -> callback.onResult(false, ""));
                }

            }
        });


    }

    /**
     * userName is URI-encoded, so "a b" becomes "a%20b"; building the address needs no request.
     */
    @Override
    public String getPersonalPictureUrl(String userName) {
        return ServerConfig.secondaryUrl + "/mobile/downloadPersonalPicture?userNameToDownloadPersonalPicture=" + Uri.encode(userName) + "&brand=abellstar";
    }

    /**
     * The user name goes under userNameToAskNowPersonalPictureName; MessageCallback reads the
     * reply.
     */
    @Override
    public void fetchPersonalPictureName(String userName, NameValueCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userNameToAskNowPersonalPictureName", userName);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/askNowPersonalPicture", params, new MessageCallback(this, listener));
    }

    /**
     * The authorized user goes under owner and the new name under nick; JsonResultHandler reads
     * the reply.
     */
    @Override
    public void renameFavourite(String authorizedUser, String mac, String nick, ServerApi.VerifyCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("owner", authorizedUser);
        params.put("nick", nick);
        params.put("mac", mac);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/editXuxuAuthNickName", params, new JsonResultHandler(this, listener));
    }

    /**
     * The new name goes under newName; ResultRequestHandler reads the reply.
     */
    @Override
    public void renameProbe(String requestUser, String mac, String newName, ServerApi.PairCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("requestUser", requestUser);
        params.put("mac", mac);
        params.put("newName", newName);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/updateXuxuNickName", params, new ResultRequestHandler(this, listener));
    }

    /**
     * MAC and owner are logged before sending; QrCodeCallback reads the reply.
     */
    @Override
    public void createAuthCode(String mac, String requestOwner, QrCodeListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("macOfTheAuthXuXu", mac);
        params.put("requestOfOwner", requestOwner);
        params.put("brand", "abellstar");
        Log.d("HttpModelImpl", "getQrCode:            mac:" + mac);
        Log.d("HttpModelImpl", "getQrCode: requestOfOwner:" + requestOwner);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/createAuthCode", params, new QrCodeCallback(this, listener));
    }

    /**
     * No brand field here; the log lines reuse the getQrCode tag, and AuthorListCallback reads the
     * reply.
     */
    @Override
    public void loadAuthors(String mac, String owner, AuthorListListener listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        params.put("owner", owner);
        Log.d("HttpModelImpl", "getQrCode:            mac:" + mac);
        Log.d("HttpModelImpl", "getQrCode: requestOfOwner:" + owner);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/getXuxuAuthList", params, new AuthorListCallback(this, listener));
    }

    /**
     * platform is sent as given with the fixed brand; JsonResultCallback reads the reply.
     */
    @Override
    public void fetchNewestProbeVersion(String platform, ServerApi.ReportCallback listener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("platform", platform);
        params.put("brand", "abellstar");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/getXuxuServerVersion", params, new JsonResultCallback(this, listener));
    }


    /**
     * fileName and platform go into the query as given, without Uri.encode, so they must already
     * be safe in a URL. On success the third callback value is the download's result text; on
     * failure it is empty.
     */
    @Override
    public void downloadProbeFirmware(String saveDir, String fileName, String platform, SubmitCallback callback) {
        String url = ServerConfig.secondaryUrl + "/mobile/downloadXuxuUpdateFile?" + "fileName=" + fileName + "&platform=" + platform + "&brand=abellstar";
        httpRequester.download(fileName, url, saveDir, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {

                Log.d("HttpModelImpl", "onOkHttpListenerCallback: " + success);
                Log.d("HttpModelImpl", "onOkHttpListenerCallback: " + result);
                if (success) {
                    mainHandler.post(() -> {
                        callback.onResult(true, "", result);
                    });
                } else {
                    mainHandler.post(() -> {
                        callback.onResult(false, "", "");
                    });
                }
            }
        });
    }

    /**
     * tempreature is always sent, and a null Float turns into the text null; the other
     * measurements are sent only when non-null. Floats use their Java text form, so 36.5f sends
     * "36.5". Success needs code 0 and passes the raw reply; other codes go through the argument
     * template.
     */
    @Override
    public void recordMeasurement(String mac, String account, Date date, Float tempreature, Float humidity, String kind, Float useCount, Float leftPower, ServerApi.PlaybackCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        params.put("account", account);
        params.put("brand", "abellstar");
        params.put("happendtime", new utils().formatDate(date, "yyyy-MM-dd HH:mm:ss"));
        params.put("tempreature", tempreature + "");
        if (humidity != null) {
            params.put("humidity", humidity + "");
        }
        if (kind != null) {
            params.put("kind", kind);
        }
        if (useCount != null) {
            params.put("used", useCount + "");
        }
        if (leftPower != null) {
            params.put("battery_left", leftPower + "");
        }
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/uploadCloudData", params, new HttpManager.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                // Fields that were not sent show as null in this log line.
                Log.d("HttpModelImpl", "onOkHttpListenerCallback:" + "uploadCloudData: " + "mac->"
                        + params.get("mac") + ",brand->"
                        + params.get("brand") + ",account->"
                        + params.get("account") + ",happendtime->"
                        + params.get("happendtime") + ",tempreature->"
                        + params.get("tempreature") + ",humidity->"
                        + params.get("humidity") + ",kind->"
                        + params.get("kind") + ",used->"
                        + params.get("used") + ",battery_left->"
                        + params.get("battery_left")
                );
                if (success) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int errCode = jsonObject.getInt("code");
                        if (errCode == 0) {
                            callback.onResult(true, result);
                        } else {
                            arguments = jsonObject.getJSONArray("argument");
                            errorMessage = getErrorMessage(errCode, arguments);
                            callback.onResult(false, errorMessage);
                        }
                    } catch (JSONException e) {
                        callback.onResult(false, context.getString(R.string.networkerror));

                    }
                } else {
                    callback.onResult(false, context.getString(R.string.networkerror));
                }
            }
        });
    }

    /**
     * The top-level result field holds JSON text with the real code, so it is parsed again. On
     * code 0 only the first element of cloudDatas is used, stored under its MAC with some keys
     * renamed: used to use, battery_left to battery, firmWareVersion to firmware and dataform to
     * data_from. An empty array still reports success with an empty map.
     */
    @Override
    public void loadCloudData(String mac, String account, Date date, String kind, ServerApi.ProfileMapCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mac", mac);
        params.put("brand", "abellstar");
        params.put("account", account);
        params.put("eventtime", new utils().formatDate(date, "yyyy-MM-dd HH:mm:ss"));
        params.put("kind", kind);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/getCloudData", params,
                new HttpManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, String result) {
                        if (success) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String recode = jsonObject.getString("result");
                                JSONObject jsonObjectResult = new JSONObject(recode);
                                int errCode = jsonObjectResult.getInt("code");
                                if (errCode == 0) {
                                    // cloudDatas must exist on code 0, or getJSONArray throws and
                                    // the callback reports fail; other codes read arguments from
                                    // the inner object.
                                    JSONArray jsonArray = jsonObject.getJSONArray("cloudDatas");
                                    Map<String, Map<String, String>> dataSet = new HashMap<>();
                                    Map<String, String> macCloudData;
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        JSONObject cloudDataObj = jsonArray.getJSONObject(0);
                                        macCloudData = new HashMap<>();
                                        macCloudData.put("happendtime", cloudDataObj.getString("happendtime"));
                                        macCloudData.put("tempreature", cloudDataObj.getString("tempreature"));
                                        macCloudData.put("humidity", cloudDataObj.getString("humidity"));
                                        macCloudData.put("kind", cloudDataObj.getString("kind"));
                                        macCloudData.put("use", cloudDataObj.getString("used"));
                                        macCloudData.put("battery", cloudDataObj.getString("battery_left"));
                                        macCloudData.put("firmware", cloudDataObj.getString("firmWareVersion"));
                                        macCloudData.put("data_from", cloudDataObj.getString("dataform"));
                                        String msgMac = cloudDataObj.getString("mac");
                                        Log.d("HttpModelImpl", "onOkHttpListenerCallback: getCloudData:接收到" + msgMac + "在" + macCloudData.get("happendtime") + "的云数据：温度->"
                                                + macCloudData.get("tempreature") + ",湿度->"
                                                + macCloudData.get("humidity") + ",尿布用量->"
                                                + macCloudData.get("use") + ",电量->"
                                                + macCloudData.get("battery")
                                        );
                                        dataSet.put(msgMac, macCloudData);
                                    }
                                    callback.onCloudData(true, result, dataSet);
                                } else {
                                    arguments = jsonObjectResult.getJSONArray("arguments");
                                    errorMessage = getErrorMessage(errCode, arguments);
                                    callback.onCloudData(false, errorMessage, null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onCloudData(false, context.getString(R.string.fail), null);
                            }
                        } else {
                            callback.onCloudData(false, context.getString(R.string.networkerror), null);
                        }
                    }
                });
    }

    /**
     * Both dates are formatted as text before sending. The callback always receives a list, which
     * is empty on every failure.
     */
    @Override
    public void loadLocations(Date beginTime, Date endTime, String mac, ServerApi.LocationListCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("begintime", new utils().formatDate(beginTime, "yyyy-MM-dd HH:mm:ss"));
        params.put("endtime", new utils().formatDate(endTime, "yyyy-MM-dd HH:mm:ss"));
        params.put("brand", "abellstar");
        params.put("mac", mac);
        Log.d("HttpModelImpl", "getLongitudeAndLatitude: " + params.get("begintime") +
                "-" + params.get("endtime") +
                " mac:" + params.get("mac") +
                "(" + params.get("brand") + ")");
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/getLongitudeAndLatitude", params,
                new HttpManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, String result) {
                        List<LocationBean> beans = new ArrayList<>();
                        if (success) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject tmp = new JSONObject(jsonObject.getString("result"));
                                int lcode = tmp.getInt("code");
                                if (lcode == 0) {
                                    JSONArray arguments = jsonObject.getJSONArray("longitudeLatitudes");
                                    for (int i = 0; i < arguments.length(); i++) {
                                        JSONObject obj = arguments.getJSONObject(i);
                                        // longitudelatitude holds longitude then latitude
                                        // separated by a comma, so "120.5,30.2" gives longitude
                                        // 120.5 and latitude 30.2. A value with no comma throws
                                        // ArrayIndexOutOfBoundsException and a non-number throws
                                        // NumberFormatException, and either fails the whole list.
                                        // A time that does not parse is replaced by the current
                                        // time.
                                        String[] longitudeAndLatitude = obj.getString("longitudelatitude").split(",");
                                        String longitude = longitudeAndLatitude[0];
                                        String latitude = longitudeAndLatitude[1];
                                        Date date = new utils().parseDate(obj.getString("time"), "yyyy-MM-dd HH:mm:ss");
                                        if (date == null) {
                                            date = new Date();
                                        }
                                        LocationBean bean = new LocationBean()
                                                .setMac(obj.getString("mac"))
                                                .setLongitude(Double.valueOf(longitude))
                                                .setLatitude(Double.valueOf(latitude))
                                                .setTime(date);
                                        beans.add(bean);
                                    }
                                    // Sorted newest first; Collections.sort is stable, so entries
                                    // with equal times keep their received order.
                                    Collections.sort(beans, new Comparator<LocationBean>() {
                                        @Override
                                        public int compare(LocationBean o1, LocationBean o2) {
                                            if (o1.getTime() != null
                                                    && o2.getTime() != null) {
                                                if (o1.getTime().getTime() == o2.getTime().getTime()) {
                                                    return 0;
                                                } else {
                                                    long x = o2.getTime().getTime() - o1.getTime().getTime();
                                                    return x > 0 ? 1 : -1;
                                                }
                                            }
                                            return 0;
                                        }
                                    });
                                    callback.onLocations(true, result, beans);
                                } else {
                                    // This arguments is the shared field, not the array above,
                                    // which is scoped to the success branch; the error array is
                                    // read from the outer object.
                                    arguments = jsonObject.getJSONArray("argument");
                                    errorMessage = getErrorMessage(lcode, arguments);
                                    callback.onLocations(false, errorMessage, beans);
                                }
                            } catch (JSONException e) {

                                Log.d("HttpModelImpl", "onOkHttpListenerCallback: getLongitudeAndLatitude:" + e);
                                e.printStackTrace();
                                callback.onLocations(false, context.getString(R.string.fail), new ArrayList<>());
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Log.d("HttpModelImpl", "onOkHttpListenerCallback: getLongitudeAndLatitude:" + e);
                                e.printStackTrace();
                                callback.onLocations(false, context.getString(R.string.fail), new ArrayList<>());
                            } catch (NumberFormatException e) {
                                Log.d("HttpModelImpl", "onOkHttpListenerCallback: getLongitudeAndLatitude:" + e);
                                e.printStackTrace();
                                callback.onLocations(false, context.getString(R.string.fail), new ArrayList<>());
                            }
                        } else {
                            callback.onLocations(false, context.getString(R.string.networkerror), beans);
                        }
                    }

                });
    }

    /**
     * Same reply handling as recordMeasurement: code 0 passes the raw reply, otherwise the
     * argument template. The formatted time and msg are sent as given.
     */
    @Override
    public void uploadTestData(String mac, String account, Date date, String msg, ServerApi.SyncCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand", "abellstar");
        params.put("mac", mac);
        params.put("account", account);
        params.put("time", new utils().formatDate(date, "yyyy-MM-dd HH:mm:ss"));
        params.put("msg", msg);
        Log.d("HttpModelImpl", "uploadTestData: " + msg);
        httpRequester.postForm(ServerConfig.secondaryUrl + "/mobile/uploadTestData", params,
                new HttpManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, String result) {
                        if (!success) {
                            callback.onResult(false, context.getString(R.string.networkerror));
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int c = jsonObject.getInt("code");
                                if (c == 0) {
                                    callback.onResult(true, result);
                                } else {
                                    arguments = jsonObject.getJSONArray("argument");
                                    errorMessage = getErrorMessage(c, arguments);
                                    callback.onResult(false, errorMessage);
                                }
                            } catch (JSONException e) {
                                callback.onResult(false, context.getString(R.string.networkerror));

                            }
                        }
                    }
                });
    }


    /**
     * Builds a resource name from the code, so 222 looks up ServerCode_222 through DisplayUtils.
     * If getString cannot resolve the id it throws NotFoundException and the method returns an
     * empty string; a template without $$$ is returned as it is.
     */
    String getErrorMessage(int errorCode, JSONArray arguments) {
        String key = "ServerCode_" + errorCode;
        int id = DisplayUtils.getStringResourceId(MyApplication.getInstance(), key);
        String msg = "";
        try {
            msg = context.getString(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return "";
        }
        // Each argument replaces the next $$$ from the left, so "$$$ is bound to $$$" with M and X
        // becomes "M is bound to X". Extra arguments do nothing and missing ones leave $$$ in the
        // text; a null array or an element getString rejects returns the template unfilled.
        if (msg.contains("$$$")) {
            if (arguments == null) {
                Log.d("HttpModelImpl", "getErrorMessageByCode: 格式不对！");
                return msg;
            }
            List<String> value = new ArrayList<>();
            for (int i = 0; i < arguments.length(); i++) {
                try {
                    String temp = arguments.getString(i);
                    value.add(temp);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("HttpModelImpl", "getErrorMessageByCode: 格式不对！");
                    return msg;
                }
            }
            // All arguments are collected before any replacement, so a bad element stops the
            // method with the template untouched.
            String[] s = (String[]) value.toArray(new String[value.size()]);
            for (String replacement : s) {
                // quoteReplacement keeps a $ or backslash inside an argument literal instead of
                // letting replaceFirst read it as a group reference.
                msg = msg.replaceFirst("\\$\\$\\$", Matcher.quoteReplacement(replacement));
                Log.d("HttpModelImpl", "getErrorMessageByCode: 替换:" + msg);
            }
        }
        return msg;
    }

}
