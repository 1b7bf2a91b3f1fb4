package com.telrivia.http;

import com.telrivia.bean.AuthorListBean;
import com.telrivia.bean.DeviceTestData;
import com.telrivia.bean.HttpProbleEventBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.Interface.IcameraDeviceBean;
import com.telrivia.bean.LocationBean;
import com.telrivia.bean.MissingEventBean;
import com.telrivia.bean.ProbleOutLineEventListBean;
import com.telrivia.bean.SuggestMessageBean;
import com.telrivia.bean.httpResponseBean.BabyDeviceStatusBean;
import com.telrivia.bean.httpResponseBean.BabyListBean;
import com.telrivia.bean.httpResponseBean.BaseResponseBean;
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
import com.telrivia.bean.personalInformationBean;
import com.telrivia.bean.probleEventBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Every remote operation reports through a callback rather than a return value, and each
 * callback's first argument is the success flag. What the remaining arguments hold when it is
 * false depends on the implementation. Nested callback interfaces are implicitly public and
 * static, so code outside this type names them as ServerApi.XxxCallback. They may be declared
 * before or after the method that uses them, as FileExportCallback, JsonImportCallback and
 * LocationListCallback are.
 */
public interface ServerApi {
    /**
     * Callbacks with the same shape, such as this one and PasswordCallback, are still distinct
     * types. A lambda can target any of them, but an object implementing one cannot be passed
     * where another is expected.
     */
    interface RegisterCallback { void onResult(boolean success, String message); }
    void registerUser(RegisterCallback cb);

    interface LoginCallback { void onResult(boolean success, String userId); }
    /**
     * The four String arguments are positional. Swapping email, password or token still compiles
     * without error.
     */
    void loginUser(String email, String password, String token, boolean rememberMe, String extra, LoginCallback cb);

    interface PasswordCallback { void onResult(boolean success, String message); }
    void changePassword(PasswordCallback cb);

    interface DeviceStatusCallback {
        void onDeviceStatus(boolean success,
                            int animalId,
                            int cameraState,
                            String arduinoStatus,
                            String timeValue,
                            String unitValue,
                            String statusWord);
    }
    void fetchDeviceStatus(DeviceStatusCallback cb);

    interface FlagCallback { void onFlag(boolean success, String text, boolean flag); }
    void updateFlag(String token,FlagCallback cb);

    interface DeviceConfigCallback {
        void onDeviceConfig(boolean success,
                            String message,
                            int animalId,
                            String timezone,
                            String rtspUrl,
                            String wakeTime,
                            String sleepTime,
                            String wifiSsid,
                            String statusWord,
                            String temperature,
                            String humidity);
    }
    void configureDevice(String deviceId, String token, String extra, DeviceConfigCallback cb);

    interface NotifyCallback { void onResult(boolean success, String message); }
    void notifyItem(String id, String timezone, String token,NotifyCallback cb);

    interface QueryCallback { void onResult(boolean success, String date, String message); }
    void queryItem(String id,QueryCallback cb);

    interface ClearCallback { void onResult(boolean success, String message); }
    void clearItem(String deviceId,String token, ClearCallback cb);

    interface ScanCallback { void onResult(boolean success, String message); }
    void scanDevice(String token,ScanCallback cb);

    interface DownloadCallback { void onResult(boolean success, String message); }
    void downloadFile(String id,String date,String token,DownloadCallback cb);

    interface ChangeCallback { void onResult(boolean success, String id); }
    void changeSetting(String timezone,String nickname,ChangeCallback cb);

    interface ReportCallback { void onResult(boolean success, String issueId, String eventId, String detail); }
    void reportIssue(String description,ReportCallback cb);

    interface UpdateCallback { void onResult(boolean success, String message); }
    void updateItem(String key,String value,UpdateCallback cb);

    interface ResultCallback { void onResult(boolean success, String message); }
    void sendRequest(String endpoint, String method,ResultCallback cb);

    interface SubmitCallback { void onResult(boolean success, String date, String message); }
    void submitItem(String id,String date,String timezone,SubmitCallback cb);

    interface AddCallback { void onResult(boolean success, String id); }
    void addItem(String date,String id,AddCallback cb);

    interface DeleteCallback { void onResult(boolean success, String id); }
    void deleteItem(String startDate,String endDate,DeleteCallback cb);

    interface CreateCallback { void onResult(boolean success, String id); }
    void createItem(String name,CreateCallback cb);

    interface ToggleCallback { void onResult(boolean success, boolean enabled); }
    void toggleSwitch(String status,ToggleCallback cb);

    interface CancelCallback { void onResult(boolean success, String code); }
    void cancelItem(String id,String timezone,CancelCallback cb);

    interface SendCallback { void onResult(boolean success, String id); }
    void sendItem(String id, String key, String value, SendCallback cb);

    interface ApplyCallback { void onResult(boolean success, String message); }
    void applyItem(String id, String key, String value, ApplyCallback cb);

    interface VerifyCallback { void onResult(boolean success, String message); }
    void verifyItem(String id, String key, String value, VerifyCallback cb);

    interface SwitchCallback { void onResult(boolean success, String timezone); }
    void switchItem(String id,String timezone,boolean enabled,SwitchCallback cb);

    /**
     * EmptyCallback declares no methods, so nothing can be delivered back through it. A caller of
     * sendEmpty gets no result and no failure notice from this interface.
     */
    interface EmptyCallback { }
    void sendEmpty(String cmd, String n, String start, String duration, String extra, EmptyCallback cb);
    /**
     * This is the only member that returns its result directly instead of through a callback.
     */
    String signUrl(String rawUrl);

    interface ProblemEventsCallback { void onProblemEvents(boolean success, ArrayList<probleEventBean> list); }
    void loadProblemEventsByDate(String id, String token, String date, ProblemEventsCallback cb);

    interface ConfirmCallback { void onResult(boolean success, String message); }
    void confirmItem(String code,String expected,String action,String level, ConfirmCallback cb);

    interface PlaybackCallback { void onResult(boolean success, String message); }
    /**
     * The measurements are boxed Floats, so a caller can pass null for any of them. An
     * implementation that unboxes one without a null check throws NullPointerException.
     */
    void recordMeasurement(String id, String type, Date date, Float weight, Float height, String category,
                           Float feedInput, Float dischargeInput, PlaybackCallback cb);

    interface RefreshCallback { void onResult(boolean success, String token); }
    void uploadFile(String path, File file, RefreshCallback cb);

    interface SyncCallback { void onResult(boolean success, String date); }
    void syncRecord(String email, String paramName, String start, String duration,SyncCallback cb);

    interface ResendCallback { void onResult(boolean success, String email); }
    void resendCode(String email,String type,String date,String eventId,ResendCallback cb);

    interface ShareCallback { void onResult(boolean success, String res); }
    /**
     * value is a boxed Integer and may be null in the same way. The two HttpProbleEventBean
     * parameters are separated only by index, so the compiler does not catch event and extraEvent
     * being swapped.
     */
    void submitFullEvent(String id, String token, HttpProbleEventBean event, int index,
                         HttpProbleEventBean extraEvent, String fileType, File imageFile, String action,
                         String key, Integer value, String imageDescription, String memo,
                         ShareCallback cb);

    interface SeenCallback { void onResult(boolean success, String date); }
    void markSeen(String messageId,String token,String method,String content,SeenCallback cb);

    interface FileNameCallback { void onFileName(boolean success, String path, String requestTime); }
    void uploadFiles(File[] files, FileNameCallback cb);

    interface ProbleEventRefreshCallback {
        void onProblemEventsRefresh(boolean success,
                                    String breedId,
                                    ArrayList<IProbleEventBean> result);
    }
    void loadRecords(String listName, String deviceType,String start,ProbleEventRefreshCallback cb);

    interface PersonalInfoCallback { void onPersonalInfo(boolean success, String email, personalInformationBean bean); }
    void loadPersonalInfo(String beanName, PersonalInfoCallback cb);

    interface AuthorListCallback { void onAuthorList(boolean success, String userId, AuthorListBean result); }
    void loadAuthors(String Name,String Token,AuthorListCallback cb);

    interface MissingEventsCallback { void onMissingEvents(boolean success, String userId, List<MissingEventBean> result); }
    void loadMissingEvents(String Name,String Token,MissingEventsCallback cb);

    interface SuggestionCallback { void onSuggestion(boolean success, String email, SuggestMessageBean msg); }
    void loadSuggestion(String beanName, SuggestionCallback cb);

    interface UnbindCallback { void onResult(boolean success, String id); }
    void unbindItem(String reason, String key, UnbindCallback cb);

    /**
     * This has the same parameter list as SyncDeviceListCallback, but the two types are not
     * interchangeable.
     */
    interface DeviceListCallback {
        void onDeviceList(boolean success,
                          String cameraId,
                          ArrayList<IPhoneAndDeviceBean> phones,
                          ArrayList<IcameraDeviceBean> cams,
                          Map<String, probleEventBean> problemEvents);
    }
    void loadDeviceList(String phoneId, String alwaysLogin, DeviceListCallback cb);

    interface ResetCallback { void onResult(boolean success, String msg); }
    void resetItem(String tempPwd, String newPwd, ResetCallback cb);

    /**
     * The body type is bounded by BaseResponseBean, so whatever T a caller picks, body can always
     * be read as a BaseResponseBean.
     */
    interface ResponseCallback<T extends BaseResponseBean> {
        void onResponse(boolean success, String code, T body);
    }
    /**
     * This method and the others that take a raw ResponseCallback accept a callback for any T
     * without a compile-time check. The callback's body type is then only an unchecked assumption,
     * and a mismatch shows up as a ClassCastException where the callback uses body as its own T.
     */
    void requestWithCount(String jsonBeanList, String count, int value, ResponseCallback cb);
    void sendWithExtra(String cmd,String n, ResponseCallback cb);
    void getStatus(String actionId,ResponseCallback cb);
    void deleteWithExtra(String path, String arg,ResponseCallback cb);
    void cancelWithExtra(String value,String from,ResponseCallback cb);
    void fetchWithExtra(String value, String from,ResponseCallback cb);
    void getStatusWith(String cmd, String n, String extra,ResponseCallback cb);
    void deleteRequest(String cmd, String n, String extra,ResponseCallback cb);
    void updateSettingsExtra(String endpoint, String date, String extra,ResponseCallback cb);
    void cancelRequest(String path, String arg, String extra,ResponseCallback cb);
    void checkFirmware(String version,String url,ResponseCallback cb);
    void getStatusExtra(String identifier, String area,ResponseCallback cb);
    void fetchCount(String command, String count,int index,ResponseCallback cb);
    void updateSettings(String method,String identifier, String extra,ResponseCallback cb);
    /**
     * All eight values are Strings, so a transposed argument still compiles. Keep the order tag,
     * summary, weight, height, feedInput, dischargeInput, startTime, endTime.
     */
    void sendFullRequest(String tag, String summary, String weight, String height, String feedInput, String dischargeInput, String startTime, String endTime, ResponseCallback cb);
    void sendCommand(String listName, String deviceType,ResponseCallback cb);
    void fetchProfile(String status,ResponseCallback cb);
    /**
     * There are four booleans and two ints here. Swapping any two parameters of the same type
     * still compiles, so call sites must follow this exact order: enabled, repeat, alarmId, day,
     * vibrate, disabled.
     */
    void sendSettings(String deviceId, boolean enabled, boolean repeat, int alarmId, int day, boolean vibrate, boolean disabled, String extra,ResponseCallback cb);
    void fetchProfileFor(String tag, String key, String extra,ResponseCallback cb);
    void fetchVersion(String cmd,ResponseCallback cb);
    void fetchMessages(String prefKey,ResponseCallback cb);
    void uploadFileWithName(String path, String beanName, int index, String fileType, File file, ResponseCallback cb);
    void uploadRecordWithFile(String id, String token, String type, int index, String fileType, File file, ResponseCallback cb);

    /**
     * The two booleans arrive in the order success, then flag. A lambda that reads them the other
     * way round still compiles.
     */
    interface CheckCallback { void onResult(boolean success, boolean flag, String message); }
    void checkItem(String dateStr,String timezone,CheckCallback cb);

    interface ProblemOutlineCallback { void onProblemOutline(boolean success, String id, ProbleOutLineEventListBean bean); }
    void loadProblemOutline(String timezone,ProblemOutlineCallback cb);

    interface ProblemEventListCallback { void onProblemEvents(boolean success, String id, ArrayList<IProbleEventBean> list); }
    void loadProblemEvents(String listName, String deviceType,ProblemEventListCallback cb);

    interface NameValueCallback { void onNameValue(boolean success, String key, String value); }
    void fetchNames(String listName, String id,NameValueCallback cb);

    interface StringListCallback { void onResult(boolean success, List<String> list, String epochMilli, String nanoValue1, String nanoValue2); }
    void loadStringList(String listName, String id,StringListCallback cb);

    interface ModifyCallback { void onResult(boolean success, String message); }
    void submitEventWithFile(String Name,String Timezone,String Token,String Type,HttpProbleEventBean Bean,String fileType,File file, ModifyCallback cb);

    void fetchSettings(String deviceId,ResponseCallback cb);

    interface SaveCallback { void onResult(boolean success, String message); }
    void saveRecord(String beanName, Date date, String deviceId,String fileType, SaveCallback cb);

    interface DeviceTestCallback { void onResult(boolean success, String message); }
    void runDeviceTest(String deviceId,List<DeviceTestData> testData, DeviceTestCallback cb);

    /**
     * Methods like this one fix the body type in the signature, so the compiler rejects a callback
     * written for a different bean type.
     */
    void fetchDeviceInfo(String deviceId,ResponseCallback<G1DeviceInfoBean> cb);

    void fetchFeedingReminder(String deviceId,String input, String isCharger,ResponseCallback<GetFeedingReminderBean> cb);

    void fetchCloudLink(String macAddress,ResponseCallback<GetE1CloudLinkMacOrPhoneBean> cb);

    void fetchTotalQuantity(String count,ResponseCallback<GetTotalE1QtyBean> cb);

    void fetchBabyStatus(String filename,String actionId,ResponseCallback<BabyDeviceStatusBean> cb);

    interface BindCallback { void onResult(boolean success, String message); }
    void bindDeviceWithCount(String deviceNum, String result, int deviceId, BindCallback cb);

    void fetchPagedList(String path, int value, ResponseCallback cb);

    void fetchDefaultBaby(String babyName,ResponseCallback<DefaultBabyBean> cb);

    void fetchDeviceList(String lookupId,ResponseCallback<GetG1DevicesBean> cb);

    void fetchInaccurateEvents(String token,String userId,ResponseCallback<InaccrateEventBean> cb);

    void fetchDeviceSetting(String deviceId,ResponseCallback<G1SettingBean> cb);

    void updateDeviceSetting(String deviceId,String settingKey,ResponseCallback cb);

    void fetchDeviceStatusByName(String deviceName,String requestTime,ResponseCallback<GetG1StatusBean> cb);

    void fetchBabyList(String userId,ResponseCallback<BabyListBean> cb);

    void exportFile(String beanName,String fileType,Date date,String extra, FileExportCallback cb);

    interface FileExportCallback { void onResult(boolean success, String filePath); }
    /**
     * This takes an org.json JSONArray directly, so callers must already hold parsed JSON rather
     * than text.
     */
    void importJson(JSONArray array,String filename, JsonImportCallback cb);

    interface JsonImportCallback { void onResult(boolean success, String filename); }
    void loadLocations(Date start,Date end ,String error, LocationListCallback cb);

    interface LocationListCallback { void onLocations(boolean success, String error, List<LocationBean> list); }
    void fetchDisplaySetting(String deviceId,String extra,ResponseCallback<G1DisplaySettingBean> cb);

    void fetchFirmwareVersion(String deviceId,ResponseCallback<G1VersionBean> cb);

    void syncDeviceList(String Name,SyncDeviceListCallback cb);

    interface SyncDeviceListCallback {
        void onDeviceList(boolean success,String lookupId,ArrayList<IPhoneAndDeviceBean> list1,
                          ArrayList<IcameraDeviceBean> list2,Map<String, probleEventBean> problemEventMap);
    }

    interface EventSubmitCallback { void onResult(boolean success, String message); }
    void submitProblemEvent(probleEventBean bean,EventSubmitCallback cb);

    void logout(String  period,LogoutCallback cb);
    interface LogoutCallback { void onResult(boolean success, String email); }

    void loadProfileMap(String listName,String period, Date date, String extra, ProfileMapCallback cb);

    interface ProfileMapCallback { void onProfileMap(boolean success, String listName, Map<String, Map<String, String>> result); }
}
