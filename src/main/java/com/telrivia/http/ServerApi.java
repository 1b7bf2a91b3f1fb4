/*
 * Declares the client contract for remote account, baby, probe, G1 device, event and test-data
 * operations, with a nested callback type for each kind of reply. Every operation except
 * getPersonalPictureUrl returns void, so a caller sees its outcome only when the implementation
 * invokes the callback it was handed. The generic BeanListener is the one shared reply type,
 * carrying a string code and a typed response body. The interface holds no state and imposes no
 * call order; any sequencing between calls is left to implementations and callers.
 */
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
 * static, so code outside this type names them as ServerApi.XxxCallback.
 */
public interface ServerApi {
    /**
     * registAccount and fetchHelpItems both report through this type, so a message here may be a
     * registration reply or help content depending on which call received it.
     */
    interface RegisterCallback { void onResult(boolean success, String message); }
    /**
     * Only fetchUpdateNotice takes this type; updatePassword reports through ConfigCallback
     * instead.
     */
    interface PasswordCallback { void onResult(boolean success, String message); }
    interface DeviceStatusCallback {
        /**
         * fetchApkVersion's reply. forceUpdate is an int rather than a boolean, so which values
         * force an update is defined by the implementation. The release note comes as two separate
         * strings, cnVersionNote and enVersionNote.
         */
        void onApkVersion(boolean success,
                            int versionCode,
                            int forceUpdate,
                            String versionName,
                            String cnVersionNote,
                            String enVersionNote,
                            String message);
    }
    /**
     * checkAccountExists' reply. The answer travels in flag, apart from success, so a failed
     * request and a negative answer are told apart only by success.
     */
    interface FlagCallback { void onFlag(boolean success, String text, boolean flag); }
    interface DeviceConfigCallback {
        /**
         * fetchConfirmEventInfo's reply, with the same fields confirmEvent accepts. babySex
         * arrives here as a String although confirmEvent takes it as an Integer, so a caller that
         * feeds one into the other must convert it.
         */
        void onResult(boolean success,
                            String message,
                            int accurate,
                            String trueEventKind,
                            String trueEventDesc,
                            String trueEventVideo,
                            String diaperBrand,
                            String babyName,
                            String babySex,
                            String babyBornDate,
                            String ventilateMode);
    }
    interface NotifyCallback { void onResult(boolean success, String message); }
    interface ClearCallback { void onResult(boolean success, String message); }
    interface ScanCallback { void onResult(boolean success, String message); }
    interface DownloadCallback { void onResult(boolean success, String message); }
    interface ChangeCallback { void onResult(boolean success, String message); }
    /**
     * fetchNewestProbeVersion's reply, with a status string and the message in two forms, message
     * and englishMessage.
     */
    interface ReportCallback { void onResult(boolean success, String status, String message, String englishMessage); }
    interface UpdateCallback { void onResult(boolean success, String message); }
    interface ResultCallback { void onResult(boolean success, String message); }
    /**
     * downloadProbeFirmware's reply. The third argument is the path of the saved file, separate
     * from the message.
     */
    interface SubmitCallback { void onResult(boolean success, String message, String path); }
    interface AddCallback { void onResult(boolean success, String message); }
    interface DeleteCallback { void onResult(boolean success, String message); }
    interface CreateCallback { void onResult(boolean success, String message); }
    /**
     * checkTestAccount's reply, which carries the boolean enabled and no message text.
     */
    interface ToggleCallback { void onResult(boolean success, boolean enabled); }
    interface VerifyCallback { void onResult(boolean success, String message); }
    interface SwitchCallback { void onResult(boolean success, String message); }
    /**
     * EmptyCallback declares no methods, so nothing can be delivered back through it. A caller of
     * uploadTestInfo gets no result and no failure notice from this interface.
     */
    interface EmptyCallback { }
    /**
     * loadEvents' reply, holding concrete probleEventBean objects. loadTestEvents instead returns
     * IProbleEventBean elements through ProblemEventRefreshCallback, so the two lists cannot be
     * assigned to each other without copying.
     */
    interface ProblemEventsCallback { void onProblemEvents(boolean success, ArrayList<probleEventBean> list); }
    interface PlaybackCallback { void onResult(boolean success, String message); }
    interface RefreshCallback { void onResult(boolean success, String message); }
    interface SyncCallback { void onResult(boolean success, String message); }
    interface ShareCallback { void onResult(boolean success, String res); }
    interface SeenCallback { void onResult(boolean success, String message); }
    /**
     * uploadSuggestionPictures' reply. suggestTime is a third value delivered alongside the
     * message.
     */
    interface FileNameCallback { void onFileName(boolean success, String message, String suggestTime); }
    interface ProblemEventRefreshCallback {
        void onProblemEventsRefresh(boolean success,
                                    String message,
                                    ArrayList<IProbleEventBean> result);
    }
    interface PersonalInfoCallback { void onPersonalInfo(boolean success, String message, personalInformationBean bean); }
    interface MissingEventsCallback { void onMissingEvents(boolean success, String message, List<MissingEventBean> result); }
    interface SuggestionCallback { void onSuggestion(boolean success, String message, SuggestMessageBean msg); }
    interface UnbindCallback { void onResult(boolean success, String message); }
    /**
     * loadFavouriteDevices' reply, splitting results into phone-type and camera-type lists plus a
     * map of problem events keyed by string. SyncDeviceListCallback has the same signature but is
     * a distinct type, so one object can serve both methods only if it implements both interfaces.
     */
    interface DeviceListCallback {
        void onDeviceList(boolean success,
                          String message,
                          ArrayList<IPhoneAndDeviceBean> phones,
                          ArrayList<IcameraDeviceBean> cams,
                          Map<String, probleEventBean> problemEvents);
    }
    /**
     * fetchVentilateMode's reply. Apart from success it has only msg, so any mode value has to
     * arrive inside that string.
     */
    interface ResetCallback { void onResult(boolean success, String msg); }
    /**
     * T is bounded by BaseResponseBean. Where a method declares the raw BeanListener, T erases to
     * BaseResponseBean and passing a BeanListener<X> compiles with an unchecked warning. If the
     * implementation then delivers a body of another subtype, the cast in the generated bridge
     * method throws ClassCastException.
     */
    interface BeanListener<T extends BaseResponseBean> {
        void onResponse(boolean success, String code, T body);
    }
    /**
     * checkTesterPlanMember's reply. Membership is reported in flag, separately from success and
     * message.
     */
    interface CheckCallback { void onResult(boolean success, boolean flag, String message); }
    interface ProblemOutlineCallback { void onProblemOutline(boolean success, String message, ProbleOutLineEventListBean bean); }
    interface ProblemEventListCallback { void onResult(boolean success, String message, ArrayList<IProbleEventBean> list); }
    /**
     * fetchPersonalPictureName's reply. The third argument is the picture name, not a URL;
     * getPersonalPictureUrl gives the URL.
     */
    interface NameValueCallback { void onNameValue(boolean success, String message, String pictureName); }
    /**
     * loadDiaperBrands' reply, with the brand list, the custom brand and the currently chosen
     * brand delivered together.
     */
    interface StringListCallback { void onResult(boolean success, List<String> brands, String customBrand, String chosenBrand, String message); }
    interface ModifyCallback { void onResult(boolean success, String message); }
    interface SaveCallback { void onResult(boolean success, String message); }
    interface DeviceTestCallback { void onResult(boolean success, String message); }
    interface BindCallback { void onResult(boolean success, String message); }
    interface FileExportCallback { void onResult(boolean success, String filePath); }
    /**
     * addTestEvents' reply, whose second argument is named filename.
     */
    interface JsonImportCallback { void onResult(boolean success, String filename); }
    /**
     * loadLocations' reply. The second argument is named error, in contrast to the message field
     * of most other callbacks.
     */
    interface LocationListCallback { void onLocations(boolean success, String error, List<LocationBean> list); }
    interface SyncDeviceListCallback {
        void onDeviceList(boolean success,String message,ArrayList<IPhoneAndDeviceBean> list1,
                          ArrayList<IcameraDeviceBean> list2,Map<String, probleEventBean> problemEventMap);
    }
    /**
     * loadCloudData's reply, as a map whose values are themselves string-to-string maps.
     */
    interface ProfileMapCallback { void onCloudData(boolean success, String message, Map<String, Map<String, String>> result); }
    interface AccountListener { void onResult(boolean success, String message); }
    interface PlanListener { void onResult(boolean success, String planContent); }
    /**
     * createAuthCode's reply. The generated code comes as the third argument, after the message.
     */
    interface QrCodeListener { void onResponse(boolean success, String message, String code); }
    interface AuthorListListener { void onResponse(boolean success, String message, AuthorListBean bean); }
    interface ProbleEventListener { void onResult(boolean success, String message); }
    interface ConfigCallback { void onResult(boolean success, String message); }
    interface ActivateCallback { void onResult(boolean success, String message); }
    interface FileUploadCallback { void onResult(boolean success, String message); }
    interface PairCallback { void onResult(boolean success, String message); }

    /**
     * The raw BeanListener means the body type is not fixed at compile time; see BeanListener.
     */
    void unbindG1(String account, String g1Mac, BeanListener listener);
    void sendAuthCode(String authCode, String applier, UnbindCallback listener);
    void sendCameraAuthCode(String authCode, String applier, ClearCallback listener);
    void verifyLoginKey(String key, String account, String connObj, String brand, DownloadCallback listener);
    void loadFavouriteDevices(String requestUser, DeviceListCallback callback);
    void checkE1OnlineByG1(String account, String e1Mac, BeanListener listener);
    void submitSuggestion(String account, String suggestion, ChangeCallback listener);
    /**
     * poopTime is passed as a String, so its format is whatever the implementation expects.
     */
    void addInaccuratePoopEvent(String mac, String poopTime, String account, BeanListener listener);
    void checkAccountExists(String account, FlagCallback listener);
    void loadSuggestion(String account, SuggestionCallback listener);
    /**
     * One of the methods whose listener is parameterized, so onResponse receives an
     * InaccrateEventBean body without a cast.
     */
    void fetchInaccurateEvents(String account, String mac, BeanListener<InaccrateEventBean> listener);
    void submitFeedback(String account, String suggestion, String addTime, String remark, SeenCallback listener);
    /**
     * Takes an array of files in one call, and FileNameCallback reports once for the whole upload.
     */
    void uploadSuggestionPictures(File[] files, FileNameCallback callback);
    void loadProblemOutline(String requestUser, ProblemOutlineCallback callback);
    void loadPersonalInfo(String userName, PersonalInfoCallback listener);
    void updateUserInfo(String account, String userInfo, AddCallback listener);
    void uploadTestInfo(String account, String desc, String mac, String macVersion, String appVersion, EmptyCallback callback);
    void fetchApkVersion(DeviceStatusCallback callback);
    void fetchTesterPlan(String account, PlanListener listener);
    /**
     * isOn chooses between adding and removing the account; the outcome arrives through
     * AccountListener.
     */
    void setTesterPlanMember(String mac, String account, boolean isOn, AccountListener listener);
    void checkTesterPlanMember(String mac, String account, CheckCallback listener);
    void deleteAndroidDeviceToken(String account, BeanListener listener);
    void bindG1(String account, String g1Mac, String nick, BeanListener listener);
    void saveVentilateMode(String mac, String account, int ventilateMode, BindCallback listener);
    void fetchG1Status(String account, String g1Mac, BeanListener<GetG1StatusBean> listener);
    void setUrineDevice(String account, String babyId, String xMac, BeanListener listener);
    void addSmartLearningVentilate(String mac, String account, int ventilateMode, BeanListener listener);
    /**
     * gender is an int and birth a String. updateBaby takes the same fields plus babyId to name
     * the baby being changed.
     */
    void createBaby(String account, String babyName, int gender, String birth, File image, BeanListener listener);
    void fetchTotalQuantity(String account, BeanListener<GetTotalE1QtyBean> listener);
    void updateBaby(String account, String babyId, String babyName, int gender, String birth, File image, BeanListener listener);
    void fetchCloudOnlineStatus(String mac, CreateCallback callback);
    void deleteBaby(String account, String babyId, BeanListener listener);
    void fetchDefaultBaby(String account, BeanListener<DefaultBabyBean> listener);
    void addAccountPlatform(String account, BeanListener listener);
    void setStoolDevice(String account, String babyId, String dMac, BeanListener listener);
    void fetchDisplaySetting(String g1Mac, String userId, BeanListener<G1DisplaySettingBean> listener);
    void fetchBabyStatus(String account, String g1Mac, BeanListener<BabyDeviceStatusBean> listener);
    /**
     * Every reminder field, including times, interval and status, is passed as a String, so the
     * implementation defines their formats.
     */
    void setFeedingReminder(String account, String babyId, String g1Mac, String firstReminderTime, String reminderInterval, String effectiveStartTime, String effectiveEndTime, String status, BeanListener listener);
    void fetchVentilateMode(String mac, String account, ResetCallback listener);
    void loadDiaperBrands(String account, String mac, StringListCallback callback);
    void saveChosenDiaperBrand(String account, String mac, String chosenDiaperBrand, FileExportCallback callback);
    void saveCustomDiaperBrand(String account, String mac, String customizeDiaperBrand, FileUploadCallback listener);
    void fetchMacBySnCode(String account, String snCode, ResultCallback listener);
    /**
     * One call carries the full settings set, so changing a single setting still requires
     * supplying every other value.
     */
    void sendSettings(String mac, boolean brightScreen, boolean voiceSpeech,
                      int voiceSpeechNum, int voiceSpeechVolume,
                      boolean e1Disconnect, boolean msgDnd, String msgDndTime,
                      BeanListener listener);
    void uploadG1DisplayInfo(String mac, int info, BeanListener listener);
    void fetchFirmwareVersion(String g1Mac, BeanListener<G1VersionBean> listener);
    void fetchDeviceSetting(String mac, BeanListener<G1SettingBean> listener);
    /**
     * Longitude and latitude travel as one combined string, unlike loadLocations, which returns
     * LocationBean objects.
     */
    void uploadLocation(String account, Date time, String mac, String longitudeAndLatitude, SaveCallback callback);
    void fetchFeedingReminderByG1(String account, String g1Mac, BeanListener listener);
    void removeAuthorizedUser(String mac, String authorizedUser, ScanCallback listener);
    void deleteProbe(String requestOwner, String babyId, String mac, String requestOperation, NotifyCallback callback);
    /**
     * isStool selects the kind of probe being added. The babyId ties it to a baby, as
     * setStoolDevice and setUrineDevice do for existing devices.
     */
    void addProbe(String requestOwner, String mac, String nickName, boolean isStool, String babyId, SwitchCallback callback);
    void syncDeviceList(String owner, String babyId, SyncDeviceListCallback callback);
    void fetchBabyList(String account, BeanListener<BabyListBean> listener);
    void fetchG1Devices(String account, BeanListener<GetG1DevicesBean> listener);
    void uploadBabyFirstDisplay(String mac, String babyId, BeanListener listener);
    void checkE1BeenBound(String e1Mac, BeanListener listener);
    void editG1Nickname(String g1Mac, String newNick, BeanListener listener);
    void uploadG1Advice(String account, String userId, String advise, BeanListener listener);
    void fetchE1CloudLink(String mac, BeanListener<GetE1CloudLinkMacOrPhoneBean> listener);
    void fetchFeedingReminder(String account, String babyId, String g1Mac, BeanListener<GetFeedingReminderBean> listener);
    void fetchG1DeviceInfo(String g1Mac, BeanListener<G1DeviceInfoBean> listener);
    void checkHasG1Bind(String account, BeanListener listener);
    void checkG1BeenBound(String g1Mac, BeanListener listener);
    void uploadClientId(String account, String clientId, String platform, BeanListener listener);
    void deleteDiaperBrand(String account, String mac, int deletePreinstall, BeanListener listener);
    void deleteSmartVentilateMode(String mac, String account, BeanListener listener);
    void deleteInaccurateEvent(String account, String mac, BeanListener listener);
    void registAccount(String user, String passwd, String nick, String code, RegisterCallback listener);
    /**
     * The range bounds are Strings here, whereas loadLocations and loadCloudData take Date values.
     */
    void loadEvents(String begin, String end, String macAddress, ProblemEventsCallback callback);
    void uploadEvent(probleEventBean event, ProbleEventListener callback);
    void uploadMultiTestData(String account, List<DeviceTestData> list, DeviceTestCallback callback);
    void fetchUpdateNotice(PasswordCallback callback);
    void fetchHelpItems(RegisterCallback callback);
    void checkTestAccount(String account, ToggleCallback callback);
    void updatePassword(String userName, String passwd, String code, ConfigCallback callback);
    void sendVerificationEmail(String emailAddress, ActivateCallback listener);
    /**
     * Takes an org.json JSONArray directly, so the event list must already be in JSON form.
     */
    void addTestEvents(JSONArray arr, String account, JsonImportCallback callback);
    void loadTestEvents(String begin, String end, String macAdress, ProblemEventRefreshCallback callback);
    /**
     * babySex is a boxed Integer, so the signature admits null, while accurate is a primitive int
     * and must always be supplied. videoFile supplies the clip for the confirmed event.
     */
    void confirmEvent(String account, String mac, HttpProbleEventBean eventBean, int accurate, HttpProbleEventBean trueEventBean, String trueEventDesc, File videoFile, String diaperBrand, String babyName, Integer babySex, String babyBornDate, String ventilateMode, ShareCallback callback);
    void loadConfirmedEvents(String account, String mac, ProblemEventListCallback callback);
    void fetchConfirmEventInfo(String account, String mac, String eventTime, DeviceConfigCallback callback);
    void uploadMissingEvent(String account, String mac, String eventName, String eventTime, HttpProbleEventBean eventBean, String desc, File videoFile, ModifyCallback callback);
    void loadMissingEvents(String account, String mac, MissingEventsCallback callback);
    void deleteMissingEvent(String mac, String eventTime, DeleteCallback callback);
    void uploadPersonalPicture(String account, File file, RefreshCallback callback);
    void downloadPersonalImage(String userName, String filePath, UpdateCallback callback);
    /**
     * The only member that returns a value directly rather than through a callback.
     */
    String getPersonalPictureUrl(String userName);
    void fetchPersonalPictureName(String userName, NameValueCallback listener);
    void renameFavourite(String authorizedUser, String mac, String nick, VerifyCallback listener);
    void renameProbe(String requestUser, String mac, String newName, PairCallback listener);
    void createAuthCode(String mac, String requestOwner, QrCodeListener listener);
    void loadAuthors(String mac, String owner, AuthorListListener listener);
    void fetchNewestProbeVersion(String platform, ReportCallback listener);
    /**
     * saveDir and fileName name the destination, and SubmitCallback reports the resulting path.
     */
    void downloadProbeFirmware(String saveDir, String fileName, String platform, SubmitCallback callback);
    /**
     * Measurements are boxed Float values, so the signature admits null for any of them.
     */
    void recordMeasurement(String mac, String account, Date date, Float tempreature, Float humidity, String kind, Float useCount, Float leftPower, PlaybackCallback callback);
    void loadCloudData(String mac, String account, Date date, String kind, ProfileMapCallback callback);
    void loadLocations(Date beginTime, Date endTime, String mac, LocationListCallback callback);
    void uploadTestData(String mac, String account, Date date, String msg, SyncCallback callback);
}
