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

/**
 * Local storage contract. Most calls are scoped by userId and often by deviceId; times and dates
 * travel as String, with no format fixed here.
 */
public interface DataDao {
    List<userbean> getAllUsers();

    userbean getCurrentUser();

    personalInformationBean getPersonalInfo(String userId);

    void deletePersonalInfo(String userId);

    List<BabyBean> getBabies(String userId);

    BabyBean getBaby(String userId, String babyId);

    IPhoneAndDeviceBean findPhoneAndDevice(String userId, boolean isphone, String nickname);

    ArrayList<IPhoneAndDeviceBean> getPhoneAndDevices(String phone);

    G1Bean getG1Bean(String userId, String deviceId);

    List<G1Bean> getG1Beans(String userId);

    ArrayList<probleNormalDataBean> getNormalDataList(String userId,String deviceId,int type);

    ArrayList<IProbleEventBean> getEventList(String userId, String deviceId, String date, String babyId);

    /**
     * saveUser hands back a userbean, while insertUser returns nothing.
     */
    userbean saveUser(userbean user);

    void updateUser(userbean user);

    void updateDeviceStatus(String deviceId, int status);

    void updateDeviceBinding(boolean isphone, IPhoneAndDeviceBean device);

    void updatePhoneAndDevice(String userId, String deviceId, String nickName, int status);

    void updateDevice(String userId, String deviceId, IPhoneAndDeviceBean device);

    void deleteDevice(String userId, String deviceId);

    void clearDeviceRecords(String userId, String deviceId);

    void deleteDeviceData(String userId, String deviceId, String time);

    void deleteEvent(String userId, String deviceId, String time);

    void insertPersonalInfo(personalInformationBean info);

    void insertBabies(String userId, List<BabyBean> babies);

    /**
     * Ids, data and types arrive as three separate lists; nothing in the signature ties their
     * lengths together.
     */
    void insertDeviceData(String userId, List<String> deviceId, List<String> data,
                          List<Integer> type);

    void insertDeviceRecord(String userId, String deviceId, int type, String data, String time);

    void insertRecord(String userId, String deviceId, String type, String data, String time);

    void updateDevices(String userId, ArrayList<IPhoneAndDeviceBean> devices);

    void updatePhoneDevices(String userId, String phone, ArrayList<IPhoneAndDeviceBean> devices);

    void insertNormalData(probleNormalDataBean bean);

    void insertEvent(probleEventBean bean);

    void insertEvents(ArrayList<probleEventBean> bean);

    void deleteEventsByUser(String userId, String deviceId);

    void deleteEvents(String userId, String deviceId, String babyId);

    void deleteNormalData(String userId);

    void updateNickname(String userId, String nickname);

    void deleteUser(String userId);

    void deleteBaby(String userId);

    void deleteDevices(String userId);

    void deleteRecords(String userId);

    String getDeviceName(String userId, String deviceId);

    ConfirmEventBean getConfirmEvent(String userId, String deviceId);

    void insertHttpResendEvent(HttpResendProbleEventBean event);

    /**
     * Only the TCP variant returns a long. getTcpResendEvent and deleteTcpResendEvent also take a
     * long, while HTTP resend events are deleted by bean.
     */
    long insertTcpResendEvent(TCPResendProbleEventBean event);

    List<HttpResendProbleEventBean> getHttpResendEvents(String userId);

    List<TCPResendProbleEventBean> getTcpResendEvents(String userId);

    TCPResendProbleEventBean getTcpResendEvent(long id);

    List<IProbleEventBean> getProbleEventList(String userId);

    ArrayList<IProbleEventBean> getEvents(String userId);

    ArrayList<probleEventBean> getProbleEvents(String userId,String deviceId,
                                               String eventTime);

    probleNormalDataBean getNormalData(String userId);

    ArrayList<IPhoneAndDeviceBean> getDevices(String userId);

    /**
     * The boxed Long allows null; what happens then is left to the implementation.
     */
    void deleteById(Long id);

    void insertUser(userbean user);

    /**
     * These three take no userId, unlike the per-user deletes above.
     */
    void clearAll();

    void clearTables();

    void clearCache();

    ArrayList<SuggestBeanForDao> getSuggestions(String userId);

    void insertSuggestion(SuggestBeanForDao suggestBeanForDao);

    void deleteSuggestion(String userId, String deviceId);

    List<PhoneAndDevicesBean> getPhoneAndDevicesList(String phone,String userId);

    List<DeviceTestData> getAllDeviceTestData();

    void deleteHttpResendEvent(HttpResendProbleEventBean probleEvent);

    void deleteTcpResendEvent(long event);

    void insertProbleEvent(String userId, String deviceId, String eventType, int eventCode, String eventTime, String eventAudioPath, int eventId);
}
