/*
 * Declares local storage operations for user accounts and personal details, babies, phone and
 * device records, G1 records, per-device events and normal data, HTTP and TCP resend records,
 * device test data and suggestions. Most lookups take a username or account string together with a
 * device mac or a baby id. Dates are passed as Strings rather than date types. The interface fixes
 * only parameter and return types, and implementations decide how records are stored and ordered.
 */
package com.telrivia.data.local;

import com.telrivia.bean.BabyBean;
import com.telrivia.bean.ConfirmEventBean;
import com.telrivia.bean.DeviceTestData;
import com.telrivia.bean.G1Bean;
import com.telrivia.bean.HttpResendProbleEventBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.bean.SuggestBeanForDao;
import com.telrivia.bean.TCPResendProbleEventBean;
import com.telrivia.bean.personalInformationBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.probleNormalDataBean;
import com.telrivia.bean.userbean;

import java.util.ArrayList;
import java.util.List;

public interface DataDao {
    void init();

    List<userbean> getAllUsers();

    userbean getCurrentUser();

    personalInformationBean getPersonalInfo(String username);

    /**
     * The cutoff is a date String, in the same form that deleteHttpResendEventsUntil takes.
     */
    void deleteTcpResendEventsUntil(String date);

    List<BabyBean> getBabies(String username);

    BabyBean getBaby(String account, String babyId);

    /**
     * Returns the interface type IPhoneAndDeviceBean, and getPhoneAndDevicesList is the only
     * method that returns the concrete PhoneAndDevicesBean.
     */
    IPhoneAndDeviceBean findPhoneAndDevice(String username, boolean isFavourite, String mac);

    ArrayList<IPhoneAndDeviceBean> getFavouriteDevices(String username);

    G1Bean getG1Bean(String username, String mac);

    List<G1Bean> getG1Beans(String username);

    ArrayList<probleNormalDataBean> getNormalDataList(String day, String mac, int order);

    /**
     * beginDate and endDate are Strings that bound the range and kind is a String filter, whereas
     * getProbleEvents takes a single date.
     */
    ArrayList<IProbleEventBean> getEventList(String mac, String beginDate, String endDate, String kind);

    void deleteUser(userbean bean);

    /**
     * Unlike saveUser, which returns nothing, this returns a userbean.
     */
    userbean updateUser(userbean bean);

    void setG1sOnline(String username, int online);

    void updateDeviceBinding(String username, String babyId, IPhoneAndDeviceBean bean);

    void deleteFavouriteDevice(String username, String mac);

    void renameG1(String mac, String name);

    void deleteDeviceBinding(String username, String babyId, String mac);

    void deleteConfirmEvent(String username, String mac);

    void insertPersonalInfo(personalInformationBean infoBean);

    void insertBabies(String account, List<BabyBean> babies);

    /**
     * Macs, names and online states arrive as three separate lists, parallel by index.
     */
    void replaceG1Beans(String username, List<String> macList, List<String> nameList, List<Integer> onlineList);

    void insertDeviceTestData(String mac, String username, String msg);

    void replaceConfirmEvent(String mac, String username, String msg, String addtime, String kind);

    void updatePhoneDevices(String username, String babyId, ArrayList<IPhoneAndDeviceBean> beans);

    void insertNormalData(probleNormalDataBean normalDatabean);

    void insertEvent(probleEventBean event);

    /**
     * Takes an ArrayList of the concrete probleEventBean, while three of the four event read
     * methods return IProbleEventBean.
     */
    void insertEvents(ArrayList<probleEventBean> events);

    void deleteDeviceData(String mac);

    void deleteHttpResendEventsUntil(String date);

    void deleteSuggestions(String username);

    void deleteG1Beans(String username);

    String getDeviceName(String mac, String owner);

    ConfirmEventBean getConfirmEvent(String username, String mac);

    void insertHttpResendEvent(HttpResendProbleEventBean event);

    /**
     * Only the TCP variant returns a long. getTcpResendEvent and deleteTcpResendEventById also take
     * a long, while HTTP resend events are deleted by bean.
     */
    long insertTcpResendEvent(TCPResendProbleEventBean record);

    List<HttpResendProbleEventBean> getHttpResendEvents(String username);

    List<TCPResendProbleEventBean> getTcpResendEvents(String username);

    TCPResendProbleEventBean getTcpResendEvent(long resendId);

    List<IProbleEventBean> getUnreadEvents(String mac);

    ArrayList<IProbleEventBean> getEvents(String mac);

    ArrayList<probleEventBean> getProbleEvents(String mac, String date, String eventKind);

    probleNormalDataBean getNormalData(String mac);

    ArrayList<IPhoneAndDeviceBean> getDevices(String username);

    /**
     * The id is a boxed Long, so a null id compiles here, whereas deleteTcpResendEventById takes a
     * primitive long.
     */
    void deleteDeviceTestData(Long id);

    void saveUser(userbean userbean);

    void trimDeviceTestData();

    void clearLastLogin();

    void deleteOldNormalData();

    ArrayList<SuggestBeanForDao> getSuggestions(String username);

    void insertSuggestion(SuggestBeanForDao bean);

    void markEventsRead(String mac);

    List<PhoneAndDevicesBean> getPhoneAndDevicesList(String owner, String babyId);

    List<DeviceTestData> getAllDeviceTestData();

    void deleteHttpResendEvent(HttpResendProbleEventBean record);

    void setG1NoUpdateFwVersion(String username, String mac, String version);

    /**
     * Takes every baby field separately, where insertBabies takes BabyBean objects.
     * updateBabyDetails takes the same fields except account and no.
     */
    void replaceBaby(String account, String babyId, String babyName, int sex, String birthday, String headPath, int no);

    void deleteBabyWithDevices(String username, String babyId);

    List<SuggestBeanForDao> querySuggestions(SuggestBeanForDao suggest);

    void deleteG1Bean(String currentUser, String mac);

    void deleteTcpResendEventById(long id);

    void updateDeviceState(boolean isFavourite, IPhoneAndDeviceBean bean);

    /**
     * Both this and updatePhoneDevices take an ArrayList of IPhoneAndDeviceBean, and only
     * updatePhoneDevices also takes a babyId.
     */
    void updateFavouriteDevices(String username, ArrayList<IPhoneAndDeviceBean> beans);

    void updateBabyDetails(String babyId, String babyName, int sex, String birthday, String picPath);

    /**
     * Single-record form of replaceG1Beans, taking one mac, name and online value instead of
     * parallel lists.
     */
    void replaceG1Bean(String userName, String mac, String name, int online);
}
