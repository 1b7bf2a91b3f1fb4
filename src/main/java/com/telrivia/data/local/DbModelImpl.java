/*
 * Implements DataDao as a local store on greenDAO. Each method fetches the DaoSession from the
 * MyApplication singleton and runs queries, deletes, inserts or updates against the generated
 * entity DAOs. The class has no fields, so all shared state lives in the database tables. Many
 * writes query the rows that match a key, delete them by id and insert replacements. Some carry
 * columns over from the deleted rows, such as the connection type, hardware version, new-add flag
 * or firmware skip version. deleteBabyWithDevices is the one method that opens an explicit
 * transaction. Every other step commits on its own.
 */
package com.telrivia.data.local;

import android.util.Log;

import com.telrivia.APP.MyApplication;
import com.telrivia.R;
import com.telrivia.bean.BabyBean;
import com.telrivia.bean.ConfirmEventBean;
import com.telrivia.bean.DeviceTestData;
import com.telrivia.bean.FavouritePhoneAndDeviceBean;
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
import com.anye.greendao.gen.BabyBeanDao;
import com.anye.greendao.gen.ConfirmEventBeanDao;
import com.anye.greendao.gen.DaoMaster;
import com.anye.greendao.gen.DeviceTestDataDao;
import com.anye.greendao.gen.FavouritePhoneAndDeviceBeanDao;
import com.anye.greendao.gen.G1BeanDao;
import com.anye.greendao.gen.HttpResendProbleEventBeanDao;
import com.anye.greendao.gen.PhoneAndDevicesBeanDao;
import com.anye.greendao.gen.SuggestBeanForDaoDao;
import com.anye.greendao.gen.TCPResendProbleEventBeanDao;
import com.anye.greendao.gen.personalInformationBeanDao;
import com.anye.greendao.gen.probleEventBeanDao;
import com.anye.greendao.gen.probleNormalDataBeanDao;
import com.anye.greendao.gen.userbeanDao;
import com.tool.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.Query;

public class DbModelImpl implements DataDao {

    @Override
    public void init() {
        // Creates any table the database lacks, so the loads that follow find every table.
        DaoMaster.createAllTables(MyApplication.getInstance().getDaoSession().getDatabase(), true);
    }

    /**
     * Looks up one device row by mac, matched against the Name column, and by owner. The favourite
     * table is searched when isFavourite is true, and the bound-device table otherwise. When
     * several rows match, the first in query order is returned. When none match, the result is
     * null.
     */
    @Override
    public IPhoneAndDeviceBean findPhoneAndDevice(String username, boolean isFavourite, String mac) {
        if (isFavourite) {
            List<FavouritePhoneAndDeviceBean> list = MyApplication.getInstance().getDaoSession()
                    .getFavouritePhoneAndDeviceBeanDao()
                    .queryBuilder()
                    .where(FavouritePhoneAndDeviceBeanDao.Properties.Name.eq(mac),
                            FavouritePhoneAndDeviceBeanDao.Properties.Owner.eq(username))
                    .build()
                    .list();
            if (list.size() > 0) {
                return list.get(0);
            }
            return null;
        }
        List<PhoneAndDevicesBean> list = MyApplication.getInstance().getDaoSession()
                .getPhoneAndDevicesBeanDao().queryBuilder()
                .where(PhoneAndDevicesBeanDao.Properties.Name.eq(mac),
                        PhoneAndDevicesBeanDao.Properties.Owner.eq(username))
                .build()
                .list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Removes bound-device rows that match all three of owner, babyId and mac. The same mac bound
     * to another baby or another owner stays. Each row goes by its own deleteByKey call, so
     * nothing happens when the query finds no rows.
     */
    @Override
    public void deleteDeviceBinding(String username, String babyId, String mac) {
        AbstractDao<PhoneAndDevicesBean, Long> phoneAndDevicesBeanDao = MyApplication.getInstance()
                .getDaoSession()
                .getPhoneAndDevicesBeanDao();
        List<PhoneAndDevicesBean> list2 = phoneAndDevicesBeanDao
                .queryBuilder()
                .where(PhoneAndDevicesBeanDao.Properties.Owner.eq(username),
                        PhoneAndDevicesBeanDao.Properties.BabyId.eq(babyId),
                        PhoneAndDevicesBeanDao.Properties.Name.eq(mac))
                .build()
                .list();
        if (list2 != null) {
            for (PhoneAndDevicesBean bean : list2){
                phoneAndDevicesBeanDao.deleteByKey(bean.getId());
            }
        }
    }

    @Override
    public userbean getCurrentUser() {
        // Returns the first user whose last-login flag is set. updateUser keeps that to one. After
        // clearLastLogin clears every flag, this returns null.
        List<userbean> list = MyApplication.getInstance().getDaoSession().getUserbeanDao().queryBuilder().build().list();
        for (userbean bean : list) {
            if (bean.isLastLogin()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Treats date as a prefix of Event_time. It returns events of one mac and one kind whose time
     * string begins with date, so a day string selects every event stamped on that day.
     */
    @Override
    public ArrayList<probleEventBean> getProbleEvents(String mac, String date, String eventKind) {
        // The trailing % makes the LIKE below a prefix match. Without it, LIKE would behave as an
        // exact comparison.
        String endDate = date + "%";
        return (ArrayList<probleEventBean>) MyApplication.getInstance().getDaoSession().getProbleEventBeanDao()
                .queryBuilder()
                .where(probleEventBeanDao.Properties.Mac.eq(mac),
                        probleEventBeanDao.Properties.Kind.eq(eventKind),
                        probleEventBeanDao.Properties.Event_time.like(endDate)).build()
                .list();
    }

    /**
     * The bound-device table is checked first. Its nickname wins, and the favourite table is
     * queried only when no bound row matches mac and owner. When neither table has the device, the
     * result is an empty string, not null.
     */
    @Override
    public String getDeviceName(String mac, String owner) {
        List<PhoneAndDevicesBean> list = MyApplication.getInstance().getDaoSession()
                .getPhoneAndDevicesBeanDao().queryBuilder()
                .where(PhoneAndDevicesBeanDao.Properties.Name.eq(mac),
                        PhoneAndDevicesBeanDao.Properties.Owner.eq(owner)).build().list();
        if (list.size() > 0) {
            return list.get(0).getNickName();
        }
        List<FavouritePhoneAndDeviceBean> favouriteList = MyApplication.getInstance().getDaoSession()
                .getFavouritePhoneAndDeviceBeanDao()
                .queryBuilder()
                .where(FavouritePhoneAndDeviceBeanDao.Properties.Name.eq(mac),
                        FavouritePhoneAndDeviceBeanDao.Properties.Owner.eq(owner))
                .build()
                .list();
        if (favouriteList.size() > 0) {
            return favouriteList.get(0).getNickName();
        }
        return "";
    }

    /**
     * Returns the bound devices of one owner and one baby. getDevices returns the same table
     * filtered by owner alone, across all of that owner's babies.
     */
    @Override
    public List<PhoneAndDevicesBean> getPhoneAndDevicesList(String owner, String babyId) {
        return MyApplication.getInstance().getDaoSession().getPhoneAndDevicesBeanDao().queryBuilder()
                .where(PhoneAndDevicesBeanDao.Properties.Owner.eq(owner),
                        PhoneAndDevicesBeanDao.Properties.BabyId.eq(babyId)).build().list();
    }

    /**
     * A null username returns a fresh empty list, so the query is never built with a null bind
     * value. Otherwise rows for that user come back in descending Event_time order.
     */
    @Override
    public List<HttpResendProbleEventBean> getHttpResendEvents(String username) {
        if (username == null) {
            return new ArrayList<>();
        }

        return MyApplication.getInstance().getDaoSession().getHttpResendProbleEventBeanDao().queryBuilder()
                .where(HttpResendProbleEventBeanDao.Properties.EventUser.eq(username))
                .orderDesc(HttpResendProbleEventBeanDao.Properties.Event_time)
                .build()
                .list();
    }

    /**
     * The double cast through the raw List reinterprets the probleEventBean list as a list of the
     * interface type. Only rows whose IsRead is false and whose Mac matches are returned.
     */
    @Override
    public List<IProbleEventBean> getUnreadEvents(String mac) {
        return (List<IProbleEventBean>) (List) MyApplication.getInstance().getDaoSession().getProbleEventBeanDao()
                .queryBuilder()
                .where(probleEventBeanDao.Properties.Mac.eq(mac),probleEventBeanDao.Properties.IsRead.eq(false)).build()
                .list();
    }

    /**
     * Deletes every suggestion stored under this account, with one deleteByKey per row.
     */
    @Override
    public void deleteSuggestions(String username) {
        AbstractDao<SuggestBeanForDao, Long> dao = MyApplication.getInstance().getDaoSession().getSuggestBeanForDaoDao();
        ArrayList<SuggestBeanForDao> suggestBeanForDaos = (ArrayList<SuggestBeanForDao>) dao.queryBuilder().where(SuggestBeanForDaoDao.Properties.Account.eq(username)).build().list();
        for (SuggestBeanForDao bean : suggestBeanForDaos){
            dao.deleteByKey(bean.getId());
        }
    }

    /**
     * Removes every G1 row of username, whatever its mac. deleteG1Bean narrows the same delete to
     * a single mac.
     */
    @Override
    public void deleteG1Beans(String username) {
        AbstractDao<G1Bean, Long> g1BeanDao = MyApplication.getInstance().getDaoSession().getG1BeanDao();
        List<G1Bean> g1Beans = g1BeanDao.queryBuilder().where(G1BeanDao.Properties.Username.eq(username)).build().list();
        if (g1Beans != null) {
            if (g1Beans.size() > 0) {
                for (G1Bean bean : g1Beans){
                    g1BeanDao.delete(bean);
                }
            }
        }

    }

    /**
     * The raw cast lets the PhoneAndDevicesBean list be returned as the interface type. It covers
     * every baby of the owner.
     */
    @Override
    public ArrayList<IPhoneAndDeviceBean> getDevices(String username) {
        return (ArrayList) MyApplication.getInstance().getDaoSession()
                .getPhoneAndDevicesBeanDao().queryBuilder()
                .where(PhoneAndDevicesBeanDao.Properties.Owner.eq(username))
                .build()
                .list();
    }

    /**
     * Purges resend rows with Event_time at or before date, for all users at once. The comparison
     * works on the stored values, so for time strings of one fixed width written year first it
     * keeps the later events. A null date skips the purge entirely.
     */
    @Override
    public void deleteHttpResendEventsUntil(String date) {
        if (date != null) {
            AbstractDao<HttpResendProbleEventBean, Long> httpResendProbleEventBeanDao = MyApplication.getInstance().getDaoSession()
                    .getHttpResendProbleEventBeanDao();
            List<HttpResendProbleEventBean> list = httpResendProbleEventBeanDao.queryBuilder()
                    .where(HttpResendProbleEventBeanDao.Properties.Event_time.le(date)).build().list();
            for (HttpResendProbleEventBean bean : list) {
                httpResendProbleEventBeanDao.deleteByKey(bean.getId());
            }
        }
    }

    /**
     * Wipes what is recorded for one mac in two tables: the events first, then the normal-data
     * rows. Binding, favourite and G1 rows for that mac are not touched. Each event's message is
     * logged just before its row is deleted.
     */
    @Override
    public void deleteDeviceData(String mac) {
        AbstractDao<probleEventBean, Long> eventDao = MyApplication.getInstance().getDaoSession().getProbleEventBeanDao();
        List<probleEventBean> list = eventDao.queryBuilder().where(
                probleEventBeanDao.Properties.Mac.eq(mac)
        ).build().list();
        for (probleEventBean bean : list) {
            Log.d("dbModelImpl", "deleteDeviceAllEventAndNormalDataBean: " + bean.getMsg());
            eventDao.deleteByKey(bean.getId());
        }
        AbstractDao<probleNormalDataBean, Long> normalDataDao = MyApplication.getInstance().getDaoSession().getProbleNormalDataBeanDao();
        List<probleNormalDataBean> list1 = normalDataDao.queryBuilder().where(
                probleNormalDataBeanDao.Properties.Mac.eq(mac)
        ).build().list();
        for (probleNormalDataBean bean : list1) {
            normalDataDao.deleteByKey(bean.getId());
        }

    }

    @Override
    public void markEventsRead(String mac) {
        // Rows are kept. Only IsRead flips to true, so getUnreadEvents no longer returns them,
        // while getEvents still does.
        AbstractDao<probleEventBean, Long> eventDao = MyApplication.getInstance().getDaoSession().getProbleEventBeanDao();
        List<probleEventBean> list = eventDao
                .queryBuilder()
                .where(probleEventBeanDao.Properties.Mac.eq(mac), probleEventBeanDao.Properties.IsRead.eq(false))
                .build()
                .list();
        for (probleEventBean bean : list) {
            bean.setIsRead(true);
            eventDao.update(bean);
        }
    }

    /**
     * Purges TCP resend rows across all users. The same row ids come from insertTcpResendEvent.
     */
    @Override
    public void deleteTcpResendEventsUntil(String date) {
        AbstractDao<TCPResendProbleEventBean, Long> tCPResendProbleEventBeanDao = MyApplication.getInstance().getDaoSession()
                .getTCPResendProbleEventBeanDao();
        // Same string comparison on Event_time as deleteHttpResendEventsUntil, but applied to the TCP resend
        // table and with no null check on date.
        List<TCPResendProbleEventBean> list = tCPResendProbleEventBeanDao.queryBuilder()
                .where(TCPResendProbleEventBeanDao.Properties.Event_time.le(date)).build().list();
        for (TCPResendProbleEventBean bean : list) {
            tCPResendProbleEventBeanDao.deleteByKey(bean.getId());
        }
    }

    /**
     * Returns the babies stored under one account. insertBabies and replaceBaby are the writers of
     * these rows.
     */
    @Override
    public List<BabyBean> getBabies(String username) {
        return MyApplication.getInstance().getDaoSession().getBabyBeanDao().queryBuilder()
                .where(BabyBeanDao.Properties.Account.eq(username)).build().list();
    }

    /**
     * Uses the same null guard as getHttpResendEvents, but sets no ordering, so rows come back in
     * the database's default order.
     */
    @Override
    public List<TCPResendProbleEventBean> getTcpResendEvents(String username) {
        if (username == null) {
            return new ArrayList<>();
        }

        return MyApplication.getInstance().getDaoSession().getTCPResendProbleEventBeanDao()
                .queryBuilder()
                .where(TCPResendProbleEventBeanDao.Properties.EventUser.eq(username)).build().list();
    }

    /**
     * greenDAO deletes an entity by its key, so bean needs the row id. updateUser fills that id in
     * when it inserts a new user.
     */
    @Override
    public void deleteUser(userbean bean) {
        MyApplication.getInstance().getDaoSession().getUserbeanDao().delete(bean);
    }

    /**
     * Sorts newest InsertDate first. updateUser stamps InsertDate with the current time each time
     * a stored user logs in again, so the most recently logged-in known account leads the list.
     */
    @Override
    public List<userbean> getAllUsers() {
        return MyApplication.getInstance().getDaoSession().getUserbeanDao().queryBuilder()
                .orderDesc(userbeanDao.Properties.InsertDate).build().list();
    }

    /**
     * Returns every event of a mac, read or unread, newest Event_time first. markEventsRead does
     * not shrink this list.
     */
    @Override
    public ArrayList<IProbleEventBean> getEvents(String mac) {
        return (ArrayList) MyApplication.getInstance().getDaoSession().getProbleEventBeanDao()
                .queryBuilder()
                .where(probleEventBeanDao.Properties.Mac.eq(mac))
                .orderDesc(probleEventBeanDao.Properties.Event_time)
                .build()
                .list();
    }

    /**
     * Removes one baby of an account and every device bound to that baby, using raw SQL inside one
     * transaction. If either statement throws, the exception is printed and
     * setTransactionSuccessful is skipped. endTransaction in finally then rolls back, so neither
     * table loses rows. Column names come from the generated Properties, while the table names are
     * written as literals.
     */
    @Override
    public void deleteBabyWithDevices(String username, String babyId) {
        AbstractDaoSession daoSession = MyApplication.getInstance().getDaoSession();
        String sql1 = "delete from BABY_BEAN where "
                + BabyBeanDao.Properties.Account.columnName + " = ? and "
                + BabyBeanDao.Properties.BabyId.columnName + " = ?;";
        String sql2 = "delete from PHONE_AND_DEVICES_BEAN where "
                + PhoneAndDevicesBeanDao.Properties.Owner.columnName + " = ? and "
                + PhoneAndDevicesBeanDao.Properties.BabyId.columnName + " = ?;";

        // The two ? placeholders in each statement are bound in order from the array: username
        // first, then babyId.
        daoSession.getDatabase().beginTransaction();
        try{
            daoSession.getDatabase().execSQL(sql1, new Object[]{username, babyId});
            daoSession.getDatabase().execSQL(sql2, new Object[]{username, babyId});

            daoSession.getDatabase().setTransactionSuccessful();
        }catch (Exception e){

            e.printStackTrace();

        }finally {

            daoSession.getDatabase().endTransaction();
        }
    }

    @Override
    public ArrayList<SuggestBeanForDao> getSuggestions(String username) {
        return (ArrayList<SuggestBeanForDao>) MyApplication.getInstance().getDaoSession()
                .getSuggestBeanForDaoDao()
                .queryBuilder()
                .where(SuggestBeanForDaoDao.Properties.Account.eq(username))
                .build()
                .list();
    }

    public List<SuggestBeanForDao> querySuggestions(SuggestBeanForDao suggest) {
        return (ArrayList<SuggestBeanForDao>) MyApplication.getInstance().getDaoSession()
                .getSuggestBeanForDaoDao()
                .queryBuilder()
                .where(SuggestBeanForDaoDao.Properties.Account.eq(suggest.getAccount()),
                        SuggestBeanForDaoDao.Properties.Addtime.eq(suggest.getAddtime()))
                .build()
                .list();
    }

    /**
     * Only rows in MODE_INT.NORMAL mode count. Of those, the first match is returned, or null when
     * there is none.
     */
    @Override
    public ConfirmEventBean getConfirmEvent(String username, String mac) {
        List<ConfirmEventBean> list = MyApplication.getInstance().getDaoSession().getConfirmEventBeanDao()
                .queryBuilder()
                .where(ConfirmEventBeanDao.Properties.Username.eq(username),
                        ConfirmEventBeanDao.Properties.Mac.eq(mac),
                        ConfirmEventBeanDao.Properties.Mode.eq(ConfirmEventBean.MODE_INT.NORMAL)).build().list();
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Removes the NORMAL-mode confirm rows for username and mac. Rows in any other mode stay.
     */
    @Override
    public void deleteConfirmEvent(String username, String mac) {
        AbstractDao<ConfirmEventBean, Long> confirmEventBeanDao = MyApplication.getInstance().getDaoSession()
                .getConfirmEventBeanDao();
        List<ConfirmEventBean> list = confirmEventBeanDao.queryBuilder()
                .where(ConfirmEventBeanDao.Properties.Username.eq(username),
                        ConfirmEventBeanDao.Properties.Mac.eq(mac),
                        ConfirmEventBeanDao.Properties.Mode.eq(ConfirmEventBean.MODE_INT.NORMAL)).build().list();
        if (list != null) {
            if (list.size() > 0) {
                for (ConfirmEventBean bean : list) {
                    confirmEventBeanDao.deleteByKey(bean.getId());
                }
            }
        }
    }

    /**
     * Deletes the G1 rows of one user and one mac, passing each entity so that greenDAO deletes by
     * its key.
     */
    @Override
    public void deleteG1Bean(String currentUser, String mac) {
        AbstractDao<G1Bean, Long> g1BeanDao = MyApplication.getInstance().getDaoSession()
                .getG1BeanDao();
        List<G1Bean> list = g1BeanDao.queryBuilder().where(G1BeanDao.Properties.Username.eq(currentUser),
                G1BeanDao.Properties.Mac.eq(mac)).build().list();
        if (list != null) {
            if (list.size() > 0) {
                for (G1Bean bean : list) {
                    g1BeanDao.delete(bean);
                }
            }
        }
    }

    /**
     * Works as get-or-create. In greenDAO, unique() throws when more than one row matches, and
     * insertPersonalInfo keeps each name to one row by deleting before it inserts. When no row
     * exists, a bean carrying only the name is stored and returned, so the result is never null.
     */
    @Override
    public personalInformationBean getPersonalInfo(String username) {
        personalInformationBean infoBean = MyApplication.getInstance().getDaoSession().getPersonalInformationBeanDao().queryBuilder()
                .where(personalInformationBeanDao.Properties.Name.eq(username))
                .build()
                .unique();
        if (infoBean == null) {
            Log.d("dbModelImpl", "getPersonalInformationBean: 获取为空，添加进去");
            infoBean = new personalInformationBean();
            infoBean.setName(username);
            insertPersonalInfo(infoBean);
        }
        return infoBean;
    }

    /**
     * Marks the user in bean as the last login and clears that flag on every other stored user.
     * When a stored row has the same username, that row gets the new password and a fresh
     * InsertDate and becomes the return value, so other fields of the passed bean are not written.
     * Example: stored users a (flag on) and b. A call for b turns a off and b on, and returns the
     * stored b.
     */
    @Override
    public userbean updateUser(userbean bean) {
        AbstractDao<userbean, Long> userdao = MyApplication.getInstance().getDaoSession().getUserbeanDao();
        List<userbean> users = userdao.queryBuilder().build().list();
        boolean flag = false;
        for (userbean user : users) {
            // Usernames are compared with equals, so the match is case-sensitive.
            if (!user.getUsername().equals(bean.getUsername())) {
                //放弃旧用户的最后登录标志位
                user.setLastLogin(false);
                userdao.update(user);
            } else {
                flag = true;
                user.setLastLogin(true);
                user.setInsertDate(new Date());
                user.setPassword(bean.getPassword());
                userdao.update(user);
                bean = user;
            }
        }
        // No stored row had this username, so the bean is inserted as a new user with the flag
        // already set.
        if (!flag) {
            bean.setLastLogin(true);
            // insert returns the generated row id. Setting it on the bean lets the returned object
            // be used later with saveUser or deleteUser.
            bean.setId(userdao.insert(bean));
        }
        return bean;
    }

    /**
     * Stores version as NoUpdateFwVersion on the user's G1 rows for mac. replaceG1Bean and
     * replaceG1Beans copy this value across their delete-and-insert, so it survives a refresh of
     * the G1 list.
     */
    @Override
    public void setG1NoUpdateFwVersion(String username, String mac, String version) {
        AbstractDao<G1Bean, Long> g1BeanDao = MyApplication.getInstance().getDaoSession()
                .getG1BeanDao();
        List<G1Bean> list = g1BeanDao.queryBuilder().where(G1BeanDao.Properties.Username.eq(username),
                G1BeanDao.Properties.Mac.eq(mac)).build().list();
        if (list != null) {
            if (list.size() > 0) {
                for (G1Bean bean : list) {
                    bean.setNoUpdateFwVersion(version);
                    g1BeanDao.update(bean);
                }
            }
        }
    }

    /**
     * Replaces the whole bound-device set of one owner and baby with beans. Before the old rows
     * are deleted, their LastConnType, HardwareVer and IsNewAdd are remembered per Name. These are
     * copied onto incoming beans with the same name, overriding what those beans carried. Example:
     * old row X has LastConnType 2 and incoming X has 0, so X is inserted with 2. Names absent
     * from beans are dropped, and a null beans just clears the set.
     */
    @Override
    public void updatePhoneDevices(String username, String babyId, ArrayList<IPhoneAndDeviceBean> beans) {
        AbstractDao<PhoneAndDevicesBean, Long> phoneAndDevicesBeanDao = MyApplication.getInstance()
                .getDaoSession()
                .getPhoneAndDevicesBeanDao();
        List<PhoneAndDevicesBean> list = phoneAndDevicesBeanDao.queryBuilder()
                .where(PhoneAndDevicesBeanDao.Properties.Owner.eq(username),
                        PhoneAndDevicesBeanDao.Properties.BabyId.eq(babyId)).build().list();
        // The maps are keyed by Name. If two old rows share a name, the later row in the list
        // overwrites the earlier one.
        Map<String, Integer> lastConnTypeMap = new HashMap<String, Integer>();
        Map<String, Integer> hardwareVerMap = new HashMap<String, Integer>();
        Map<String, Integer> isNewAddMap = new HashMap<String, Integer>();
        if (list != null) {
            for (PhoneAndDevicesBean bean : list) {
                lastConnTypeMap.put(bean.getName(), bean.getLastConnType());
                hardwareVerMap.put(bean.getName(), bean.getHardwareVer());
                isNewAddMap.put(bean.getName(), bean.getIsNewAdd());
                phoneAndDevicesBeanDao.deleteByKey(bean.getId());
            }
        }

        if (beans != null) {
            for (IPhoneAndDeviceBean bean : beans) {
                if (lastConnTypeMap.containsKey(bean.getName())) {
                    bean.setLastConnType(lastConnTypeMap.get(bean.getName()));
                }
                if (hardwareVerMap.containsKey(bean.getName())) {
                    bean.setHardwareVer(hardwareVerMap.get(bean.getName()));
                }
                //设置isNewAdd
                if (isNewAddMap.containsKey(bean.getName())) {
                    bean.setIsNewAdd(isNewAddMap.get(bean.getName()));
                }
                // The cast requires every element of beans to be a PhoneAndDevicesBean, even
                // though the list is typed by the interface.
                phoneAndDevicesBeanDao.insert((PhoneAndDevicesBean) bean);
            }
        }
    }

    /**
     * Caps the result at 500 rows in query order, since no ordering is set. With 720 stored rows,
     * it returns indexes 0 to 499 as a subList view of the full list.
     */
    @Override
    public List<DeviceTestData> getAllDeviceTestData() {
        List<DeviceTestData> list = MyApplication.getInstance().getDaoSession().getDeviceTestDataDao()
                .queryBuilder()
                .build()
                .list();
        // At 500 rows or fewer, the full list is returned unchanged.
        if (list.size() <= 500) {
            return list;
        }
        return list.subList(0, 500);
    }

    /**
     * Keeps every user row and flips only the flag, with one update per user.
     */
    @Override
    public void clearLastLogin() {
        AbstractDao<userbean, Long> userdao = MyApplication.getInstance().getDaoSession().getUserbeanDao();
        List<userbean> users = userdao.queryBuilder().build().list();
        for (userbean user : users) {
            user.setLastLogin(false);
            userdao.update(user);
        }
    }

    /**
     * The query does not filter on username, so every user's G1 row with this mac gets the new
     * name.
     */
    @Override
    public void renameG1(String mac, String name) {
        AbstractDao<G1Bean, Long> g1BeanDao = MyApplication.getInstance().getDaoSession()
                .getG1BeanDao();
        List<G1Bean> list = g1BeanDao.queryBuilder().where(G1BeanDao.Properties.Mac.eq(mac)).build().list();
        if (list != null) {
            if (list.size() > 0) {
                for (G1Bean bean : list) {
                    bean.setName(name);
                    g1BeanDao.update(bean);
                }
            }
        }
    }

    /**
     * Returns every G1 row stored for username, in query order.
     */
    @Override
    public List<G1Bean> getG1Beans(String username) {
        return MyApplication.getInstance().getDaoSession().getG1BeanDao()
                .queryBuilder()
                .where(G1BeanDao.Properties.Username.eq(username))
                .build()
                .list();
    }

    /**
     * Returns the first G1 row for user and mac, or null when there is none.
     */
    @Override
    public G1Bean getG1Bean(String username, String mac) {
        List<G1Bean> list = MyApplication.getInstance().getDaoSession().getG1BeanDao()
                .queryBuilder()
                .where(G1BeanDao.Properties.Username.eq(username),
                        G1BeanDao.Properties.Mac.eq(mac))
                .build()
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Deduplicates on mac, msg and Event_time. When a stored row has all three values, the event
     * is only logged, not inserted. EventUser is not part of this check, whereas
     * deleteHttpResendEvent and insertTcpResendEvent also match on EventUser.
     */
    @Override
    public void insertHttpResendEvent(HttpResendProbleEventBean event) {
        if (event == null) {
            return;
        }
        AbstractDao<HttpResendProbleEventBean, Long> recordDao = MyApplication.getInstance().getDaoSession()
                .getHttpResendProbleEventBeanDao();
        List<HttpResendProbleEventBean> list = recordDao
                .queryBuilder()
                .where(HttpResendProbleEventBeanDao.Properties.Mac.eq(event.getMac()), HttpResendProbleEventBeanDao.Properties.Msg.eq(event.getMsg()),
                        HttpResendProbleEventBeanDao.Properties.Event_time.eq(event.getEvent_time()))
                .build()
                .list();
        if (list == null || list.size() == 0) {
            recordDao.insert(event);
        } else {
            Log.d("dbModelImpl", "inSertHttpResendProbleEvent: 事件已经存在，不需插入");
        }
    }

    /**
     * The id is the value that insertTcpResendEvent returned. An id that matches no row deletes
     * nothing.
     */
    @Override
    public void deleteTcpResendEventById(long id) {
        MyApplication.getInstance().getDaoSession().getTCPResendProbleEventBeanDao().deleteByKey(id);
    }

    /**
     * Upserts a single device. Rows that match owner, babyId and the bean's name are deleted, and
     * then bean is inserted as it is. Unlike updatePhoneDevices, no column carries over from the
     * deleted row, and bean must be a PhoneAndDevicesBean for the cast.
     */
    @Override
    public void updateDeviceBinding(String username, String babyId, IPhoneAndDeviceBean bean) {
        AbstractDao<PhoneAndDevicesBean, Long> phoneAndDevicesBeanDao = MyApplication.getInstance()
                .getDaoSession()
                .getPhoneAndDevicesBeanDao();
        List<PhoneAndDevicesBean> list = phoneAndDevicesBeanDao
                .queryBuilder()
                .where(PhoneAndDevicesBeanDao.Properties.Owner.eq(username),
                        PhoneAndDevicesBeanDao.Properties.BabyId.eq(babyId),
                        PhoneAndDevicesBeanDao.Properties.Name.eq(bean.getName()))
                .build()
                .list();
        if (list != null) {
            for (PhoneAndDevicesBean b : list) {
                phoneAndDevicesBeanDao.deleteByKey(b.getId());
            }
        }
        phoneAndDevicesBeanDao.insert((PhoneAndDevicesBean) bean);
    }

    /**
     * Returns the newest normal-data row for mac by Time, skipping rows whose Address is empty.
     * Under SQL comparison rules, rows with a NULL Address fail notEq as well. The result is null
     * when no row qualifies.
     */
    @Override
    public probleNormalDataBean getNormalData(String mac) {
        ArrayList<probleNormalDataBean> list = (ArrayList<probleNormalDataBean>) MyApplication.getInstance()
                .getDaoSession()
                .getProbleNormalDataBeanDao()
                .queryBuilder()
                .where(probleNormalDataBeanDao.Properties.Mac.eq(mac), probleNormalDataBeanDao.Properties.Address.notEq(""))
                .orderDesc(probleNormalDataBeanDao.Properties.Time)
                .build()
                .list();
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Deletes normal-data rows whose Time is at or before a cutoff six calendar months back from
     * now. Calendar clamps the day of month: when the earlier month is shorter, a cutoff taken on
     * the 31st lands on that month's last day.
     */
    @Override
    public void deleteOldNormalData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -6);//设置为六个月以前
        Log.d("dbModelImpl", "checkExpiredData: " + new utils().formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
        AbstractDao<probleNormalDataBean, Long> normalDataDao = MyApplication.getInstance().getDaoSession().getProbleNormalDataBeanDao();
        // Time is compared as a Date here, unlike the Event_time string comparisons used for
        // events.
        List<probleNormalDataBean> list = normalDataDao.queryBuilder()
                .where(probleNormalDataBeanDao.Properties.Time.le(calendar.getTime()))
                .build()
                .list();
        for (probleNormalDataBean bean : list) {
            normalDataDao.deleteByKey(bean.getId());
        }
    }

    /**
     * Writes bean into its own table when its type matches isFavourite. It then copies IsCharge,
     * IsStool and HardwareVer onto every row with the same mac in both the bound and favourite
     * tables, whatever the owner or baby. Only the fields that are non-null in bean are copied. If
     * type and flag disagree, there is no direct update, but the copy still runs.
     */
    @Override
    public void updateDeviceState(boolean isFavourite, IPhoneAndDeviceBean bean) {

        String mac = bean.getName();
        AbstractDao<PhoneAndDevicesBean, Long> g1BeanDao2 = MyApplication.getInstance().getDaoSession().getPhoneAndDevicesBeanDao();
        Query<PhoneAndDevicesBean> converterQuery2 = g1BeanDao2.queryBuilder().
                where(PhoneAndDevicesBeanDao.Properties.Name.eq(mac))
                .build();
        AbstractDao<FavouritePhoneAndDeviceBean, Long> g1BeanDao = MyApplication.getInstance().getDaoSession().getFavouritePhoneAndDeviceBeanDao();
        Query<FavouritePhoneAndDeviceBean> converterQuery = g1BeanDao.queryBuilder().
                where(FavouritePhoneAndDeviceBeanDao.Properties.Name.eq(mac))
                .build();
        if (!isFavourite && bean instanceof PhoneAndDevicesBean) {
            g1BeanDao2.update((PhoneAndDevicesBean) bean);
        } else if (isFavourite && bean instanceof FavouritePhoneAndDeviceBean) {
            g1BeanDao.update((FavouritePhoneAndDeviceBean) bean);
        }

        // The queries were only prepared when they were built. list() runs them here, after the
        // direct update, so the row just written is included.
        List<PhoneAndDevicesBean> list2 = converterQuery2.list();
        List<FavouritePhoneAndDeviceBean> list = converterQuery.list();
        if (list2 != null) {
            if (list2.size() > 0) {
                for (PhoneAndDevicesBean g1Bean : list2) {
                    // A null field in bean means no change, so a partial bean overwrites only what
                    // it carries.
                    if (bean.getIsCharge() != null) {
                        g1Bean.setIsCharge(bean.getIsCharge());
                    }
                    if (bean.getIsStool() != null) {
                        g1Bean.setIsStool(bean.getIsStool());
                    }
                    if (bean.getHardwareVer() != null) {
                        g1Bean.setHardwareVer(bean.getHardwareVer());
                    }
                    g1BeanDao2.update(g1Bean);
                }

            }
        }
        if (list != null) {
            if (list.size() > 0) {
                for (FavouritePhoneAndDeviceBean g1Bean : list) {
                    if (bean.getIsCharge() != null) {
                        g1Bean.setIsCharge(bean.getIsCharge());
                    }
                    if (bean.getIsStool() != null) {
                        g1Bean.setIsStool(bean.getIsStool());
                    }
                    if (bean.getHardwareVer() != null) {
                        g1Bean.setHardwareVer(bean.getHardwareVer());
                    }
                    g1BeanDao.update(g1Bean);
                }
            }
        }
    }

    /**
     * Returns the first baby for account and babyId, or null when no row matches.
     */
    @Override
    public BabyBean getBaby(String account, String babyId) {
        List<BabyBean> list = MyApplication.getInstance().getDaoSession().getBabyBeanDao()
                .queryBuilder()
                .where(BabyBeanDao.Properties.Account.eq(account),
                        BabyBeanDao.Properties.BabyId.eq(babyId))
                .build()
                .list();
        if (list == null || list.size() <= 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * Favourites are filtered by owner alone. This table's queries use no baby column.
     */
    @Override
    public ArrayList<IPhoneAndDeviceBean> getFavouriteDevices(String username) {
        return (ArrayList) MyApplication.getInstance().getDaoSession()
                .getFavouritePhoneAndDeviceBeanDao()
                .queryBuilder()
                .where(FavouritePhoneAndDeviceBeanDao.Properties.Owner.eq(username))
                .build()
                .list();
    }

    /**
     * Replaces every favourite of username with beans. From an old row with the same name,
     * LastConnType, IsStool, HardwareVer and IsNewAdd are copied whenever that row existed,
     * overriding the incoming values. NickName is taken from the old row only when the incoming
     * one is null or empty. Each bean must be a FavouritePhoneAndDeviceBean for the final insert.
     */
    @Override
    public void updateFavouriteDevices(String username, ArrayList<IPhoneAndDeviceBean> beans) {
        AbstractDao<FavouritePhoneAndDeviceBean, Long> g1BeanDao = MyApplication.getInstance().getDaoSession().getFavouritePhoneAndDeviceBeanDao();
        List<FavouritePhoneAndDeviceBean> list = g1BeanDao.queryBuilder().
                where(FavouritePhoneAndDeviceBeanDao.Properties.Owner.eq(username))
                .build()
                .list();
        Map<String, Integer> lastConnTypeMap = new HashMap<String, Integer>();
        Map<String, String> nickNameMap = new HashMap<String, String>();
        Map<String, Integer> stoolMap = new HashMap<String, Integer>();
        Map<String, Integer> hardwareVerMap = new HashMap<String, Integer>();
        Map<String, Integer> isNewAddMap = new HashMap<String, Integer>();
        if (list != null) {
            for (FavouritePhoneAndDeviceBean bean : list) {
                lastConnTypeMap.put(bean.getName(), bean.getLastConnType());
                nickNameMap.put(bean.getName(), bean.getNickName());
                stoolMap.put(bean.getName(), bean.getIsStool());
                hardwareVerMap.put(bean.getName(), bean.getHardwareVer());
                //设置isNewAdd
                isNewAddMap.put(bean.getName(), bean.getIsNewAdd());
                g1BeanDao.deleteByKey(bean.getId());
            }
        }

        if (beans != null) {
            for (IPhoneAndDeviceBean bean : beans) {
                if (lastConnTypeMap.containsKey(bean.getName())) {
                    bean.setLastConnType(lastConnTypeMap.get(bean.getName()));
                }
                // Example: incoming X has an empty nickname and the old row X has a non-empty
                // nickname, so that stored name is kept. When there was no old row, or its
                // nickname was empty too, the app_name string resource is used instead.
                if (bean.getNickName() == null || bean.getNickName().equals("")) {
                    String nickName = nickNameMap.get(bean.getName());
                    if (nickName == null || nickName.equals("")) {
                        bean.setNickName(MyApplication.getInstance().getApplicationContext().getString(R.string.app_name));
                    } else {
                        bean.setNickName(nickNameMap.get(bean.getName()));
                    }
                }
                if (stoolMap.containsKey(bean.getName())) {
                    bean.setIsStool(stoolMap.get(bean.getName()));
                }

                if (hardwareVerMap.containsKey(bean.getName())) {
                    bean.setHardwareVer(hardwareVerMap.get(bean.getName()));
                }
                //设置isNewAdd
                if (isNewAddMap.containsKey(bean.getName())) {
                    bean.setIsNewAdd(isNewAddMap.get(bean.getName()));
                }
                g1BeanDao.insert((FavouritePhoneAndDeviceBean) bean);
            }
        }
    }

    /**
     * Deletes the owner's favourite rows whose Name equals mac. Bound-device rows for the same mac
     * stay.
     */
    @Override
    public void deleteFavouriteDevice(String username, String mac) {
        AbstractDao<FavouritePhoneAndDeviceBean, Long> g1BeanDao = MyApplication.getInstance().getDaoSession().getFavouritePhoneAndDeviceBeanDao();
        List<FavouritePhoneAndDeviceBean> list = g1BeanDao
                .queryBuilder()
                .where(FavouritePhoneAndDeviceBeanDao.Properties.Owner.eq(username),
                        FavouritePhoneAndDeviceBeanDao.Properties.Name.eq(mac))
                .build()
                .list();
        if (list != null) {
            for (FavouritePhoneAndDeviceBean b : list) {
                g1BeanDao.deleteByKey(b.getId());
            }
        }
    }

    /**
     * Performs a plain update by key. Unlike updateUser, it never inserts and leaves other users'
     * flags alone.
     */
    @Override
    public void saveUser(userbean userbean) {
        MyApplication.getInstance().getDaoSession().getUserbeanDao().update(userbean);
    }

    /**
     * Deduplicates on mac, kind and Event_time. A matching stored row turns the call into a silent
     * no-op, and that row's message and read state are left as they are.
     */
    @Override
    public void insertEvent(probleEventBean event) {
        if (event == null) {
            return;
        }
        AbstractDao<probleEventBean, Long> recordDao = MyApplication.getInstance().getDaoSession().getProbleEventBeanDao();
        List<probleEventBean> list = recordDao.queryBuilder().where(probleEventBeanDao.Properties.Mac.eq(event.getMac()),
                probleEventBeanDao.Properties.Kind.eq(event.getKind()),
                probleEventBeanDao.Properties.Event_time.eq(event.getEvent_time())).build().list();
        if (list == null || list.size() == 0) {
            recordDao.insert(event);
        }
    }

    /**
     * Matches on mac, msg, EventUser and Event_time rather than on id. A bean without its id still
     * removes the stored row, and every row equal on all four values goes with it.
     */
    @Override
    public void deleteHttpResendEvent(HttpResendProbleEventBean record) {
        if (record == null) {

            return;

        }
        AbstractDao<HttpResendProbleEventBean, Long> recordDao = MyApplication.getInstance().getDaoSession()
                .getHttpResendProbleEventBeanDao();

        List<HttpResendProbleEventBean> list = recordDao
                .queryBuilder()
                .where(HttpResendProbleEventBeanDao.Properties.Mac.eq(record.getMac()), HttpResendProbleEventBeanDao.Properties.Msg.eq(record.getMsg()),
                        HttpResendProbleEventBeanDao.Properties.EventUser.eq(record.getEventUser()), HttpResendProbleEventBeanDao.Properties.Event_time.eq(record.getEvent_time()))
                .build()
                .list();
        for (HttpResendProbleEventBean bean : list) {
            recordDao.deleteByKey(bean.getId());
        }
    }

    /**
     * Returns the new row id from insert. It returns 0 when record is null or when a row with the
     * same mac, msg, EventUser and Event_time already exists. A duplicate therefore yields 0, not
     * the existing row's id.
     */
    @Override
    public long insertTcpResendEvent(TCPResendProbleEventBean record) {
        if (record == null) {
            return 0L;
        }


        AbstractDao<TCPResendProbleEventBean, Long> recordDao = MyApplication.getInstance().getDaoSession().getTCPResendProbleEventBeanDao();
        List<TCPResendProbleEventBean> list = recordDao
                .queryBuilder()
                .where(TCPResendProbleEventBeanDao.Properties.Mac.eq(record.getMac()), TCPResendProbleEventBeanDao.Properties.Msg.eq(record.getMsg()),
                        TCPResendProbleEventBeanDao.Properties.EventUser.eq(record.getEventUser()), TCPResendProbleEventBeanDao.Properties.Event_time.eq(record.getEvent_time()))
                .build()
                .list();
        if (list == null || list.size() == 0) {
            return recordDao.insert(record);

        } else {

            Log.d("dbModelImpl", "inSertHttpResendProbleEvent: 事件已经存在，不需插入");

        }

        return 0L;
    }

    /**
     * Id is the key that the delete methods use. At most one row can match, and unique() gives
     * null when none does.
     */
    @Override
    public TCPResendProbleEventBean getTcpResendEvent(long resendId) {
        return (TCPResendProbleEventBean) MyApplication.getInstance().getDaoSession().getTCPResendProbleEventBeanDao().queryBuilder().where(TCPResendProbleEventBeanDao.Properties.Id.eq(resendId)).build().unique();
    }

    /**
     * Delegates to insertEvent for each element, so duplicates and null elements are skipped one
     * by one. The list itself must not be null.
     */
    @Override
    public void insertEvents(ArrayList<probleEventBean> events) {
        for (probleEventBean bean : events) {
            insertEvent(bean);
        }
    }

    /**
     * In SQL, between includes both ends and compares Event_time against the given strings. A bare
     * day string used as endDate sorts before the longer time strings of that same day, so those
     * times fall outside the range.
     */
    @Override
    public ArrayList<IProbleEventBean> getEventList(String mac, String beginDate, String endDate, String kind) {
        return (ArrayList) MyApplication.getInstance().getDaoSession().getProbleEventBeanDao()
                .queryBuilder()
                .where(probleEventBeanDao.Properties.Mac.eq(mac),
                        probleEventBeanDao.Properties.Kind.eq(kind),
                        probleEventBeanDao.Properties.Event_time.between(beginDate, endDate)).build()
                .list();
    }

    /**
     * Has no duplicate check, unlike insertEvent. A null bean is ignored.
     */
    @Override
    public void insertNormalData(probleNormalDataBean normalDatabean) {
        if (normalDatabean != null) {
            AbstractDao<probleNormalDataBean, Long> normalDataBeanDao = MyApplication.getInstance().getDaoSession().getProbleNormalDataBeanDao();
            normalDataBeanDao.insert(normalDatabean);
        }
    }

    /**
     * Parses day as yyyy-MM-dd through utils and spans from that date to one calendar day later.
     * between includes both ends, so a row whose Time equals dateEnd is returned as well.
     */
    @Override
    public ArrayList<probleNormalDataBean> getNormalDataList(String day, String mac, int order) {
        Date date = new utils().parseDate(day, "yyyy-MM-dd");
        Calendar instanceEnd = Calendar.getInstance();
        instanceEnd.setTime(date);
        // DAY_OF_MONTH addition rolls over into the next month or year, so the last day of a month
        // still gets a valid end.
        instanceEnd.add(Calendar.DAY_OF_MONTH, 1);
        Date dateEnd = instanceEnd.getTime();
        AbstractDao<probleNormalDataBean, Long> g1BeanDao = MyApplication.getInstance().getDaoSession().getProbleNormalDataBeanDao();
        // order only picks the sort direction: 0 gives oldest first, any other value gives newest
        // first. Rows with an empty Address are excluded in both
        // cases.
        return (ArrayList<probleNormalDataBean>) (order == 0 ? g1BeanDao.queryBuilder().
                where(probleNormalDataBeanDao.Properties.Mac.eq(mac),
                        probleNormalDataBeanDao.Properties.Address.notEq(""),
                        probleNormalDataBeanDao.Properties.Time.between(date, dateEnd))
                .orderAsc(probleNormalDataBeanDao.Properties.Time)
                .build() :
                g1BeanDao.queryBuilder().
                        where(probleNormalDataBeanDao.Properties.Mac.eq(mac),
                                probleNormalDataBeanDao.Properties.Address.notEq(""),
                                probleNormalDataBeanDao.Properties.Time.between(date, dateEnd))
                        .orderDesc(probleNormalDataBeanDao.Properties.Time)
                        .build())
                .list();
    }

    /**
     * Replaces by name. Any rows with the same Name are deleted, then infoBean is inserted, which
     * keeps the unique() lookup in getPersonalInfo to one row. A null infoBean returns early.
     */
    @Override
    public void insertPersonalInfo(personalInformationBean infoBean) {
        if (infoBean == null) {
            return;
        }
        AbstractDao<personalInformationBean, Long> infoBeanDao = MyApplication.getInstance().getDaoSession().getPersonalInformationBeanDao();
        List<personalInformationBean> list = infoBeanDao.queryBuilder().where(personalInformationBeanDao.Properties.Name.eq(infoBean.getName())).build().list();
        if (list != null) {
            if (list.size() > 0) {
                for (personalInformationBean bean : list) {
                    infoBeanDao.deleteByKey(bean.getId());
                }
            }
        }
        if (infoBean != null) {
            infoBeanDao.insert(infoBean);
        }
    }

    /**
     * Skips the insert when querySuggestions finds a suggestion with the same Account and Addtime.
     */
    @Override
    public void insertSuggestion(SuggestBeanForDao bean) {
        List<SuggestBeanForDao> list = querySuggestions(bean);
        if (list.size() > 0) {
            return;
        }
        if (bean != null) {
            MyApplication.getInstance().getDaoSession().getSuggestBeanForDaoDao().insert(bean);
        }
    }

    /**
     * Keeps one row per mac, username and msg. A matching row is deleted, and a fresh one is
     * inserted with the current time in milliseconds. The single Date taken at the start supplies
     * both the stored time and the logged value.
     */
    @Override
    public void insertDeviceTestData(String mac, String username, String msg) {
        Date date = new Date();
        AbstractDao<DeviceTestData, Long> deviceTestbeanDao = MyApplication.getInstance().getDaoSession().getDeviceTestDataDao();
        List<DeviceTestData> list = deviceTestbeanDao.queryBuilder()
                .where(DeviceTestDataDao.Properties.Mac.eq(mac),
                        DeviceTestDataDao.Properties.Username.eq(username),
                        DeviceTestDataDao.Properties.Msg.eq(msg))
                .build()
                .list();
        if (list != null) {
            if (list.size() > 0) {
                for (DeviceTestData bean : list) {
                    deviceTestbeanDao.deleteByKey(bean.getId());
                }
            }
        }
        DeviceTestData deviceTestData = new DeviceTestData();
        deviceTestData.setMac(mac);
        deviceTestData.setMsg(msg);
        deviceTestData.setUsername(username);
        deviceTestData.setTime(date.getTime());
        deviceTestbeanDao.insert(deviceTestData);
        Log.d("dbModelImpl", "insertDeviceTestData: 已插入数据:" + date.getTime());
    }

    @Override
    public void trimDeviceTestData() {
        AbstractDao<DeviceTestData, Long> deviceTestbeanDao = MyApplication.getInstance().getDaoSession().getDeviceTestDataDao();
        List<DeviceTestData> datas = deviceTestbeanDao.queryBuilder().build().list();
        // The largest id is used as "newest". insertDeviceTestData deletes and re-inserts on every
        // write, so a refreshed record always gets a fresh, higher id.
        long id = 0L;
        for (DeviceTestData bean : datas) {
            if (bean.getId() > id) {
                id = bean.getId();
            }
        }

        // keep only the records whose id lies within 6000 of the newest one
        if (id > 6000L) {
            // Example: with a highest id of 9000, the cutoff is 3000 and rows with ids below it
            // are deleted, so ids 3000 through 9000 remain, at most 6001 rows. When the highest id
            // is 6000 or less, nothing is deleted.
            List<DeviceTestData> dList = deviceTestbeanDao.queryBuilder()
                    .where(DeviceTestDataDao.Properties.Id.lt(id - 6000L)).build()
                    .list();
            for (DeviceTestData bean : dList) {
                deviceTestbeanDao.deleteByKey(bean.getId());
            }
        }
    }

    /**
     * Deletes a single test record by its id. An id that matches no row deletes nothing.
     */
    @Override
    public void deleteDeviceTestData(Long id) {
        MyApplication.getInstance().getDaoSession().getDeviceTestDataDao().deleteByKey(id);
    }

    /**
     * Replaces the NORMAL-mode confirm event for username and mac with one new row. Rows in other
     * modes are kept.
     */
    @Override
    public void replaceConfirmEvent(String mac, String username, String msg, String addtime, String kind) {
        AbstractDao<ConfirmEventBean, Long> confirmEventBeanDao = MyApplication.getInstance().getDaoSession().getConfirmEventBeanDao();
        List<ConfirmEventBean> list = confirmEventBeanDao.queryBuilder()
                .where(ConfirmEventBeanDao.Properties.Username.eq(username),
                        ConfirmEventBeanDao.Properties.Mac.eq(mac),
                        ConfirmEventBeanDao.Properties.Mode.eq(ConfirmEventBean.MODE_INT.NORMAL)).build().list();
        if (list != null) {
            if (list.size() > 0) {
                for (ConfirmEventBean bean : list) {
                    confirmEventBeanDao.deleteByKey(bean.getId());
                }
            }
        }
        // A null id lets greenDAO assign a new key on insert. The last two constructor arguments
        // are passed as 0.
        ConfirmEventBean confirmEventBean = new ConfirmEventBean(null, mac, username, msg, addtime, kind, 0, 0);
        confirmEventBeanDao.insert(confirmEventBean);
    }


    /**
     * Deletes any rows for this account and babyId, then inserts one new row.
     */
    @Override
    public void replaceBaby(String account, String babyId, String babyName, int sex, String birthday, String headPath, int no) {
        AbstractDao<BabyBean, Long> babyBeanDao = MyApplication.getInstance().getDaoSession().getBabyBeanDao();
        List<BabyBean> list = babyBeanDao.queryBuilder().where(BabyBeanDao.Properties.Account.eq(account),
                BabyBeanDao.Properties.BabyId.eq(babyId)).build().list();
        if (list != null) {
            for (BabyBean bean : list) {
                babyBeanDao.delete(bean);
            }
        }
        // The constructor takes headPath before birthday, the reverse of this method's parameter
        // order.
        BabyBean babyBean = new BabyBean(null, account, babyId, babyName, sex, headPath, birthday, no);
        babyBeanDao.insert(babyBean);
    }

    /**
     * Account is not in the filter, so every baby row with this babyId is updated, across all
     * accounts. list() runs straight from the builder, without a separate build step.
     */
    @Override
    public void updateBabyDetails(String babyId, String babyName, int sex, String birthday, String picPath) {
        AbstractDao<BabyBean, Long> babyBeanDao = MyApplication.getInstance().getDaoSession().getBabyBeanDao();
        List<BabyBean> list = babyBeanDao.queryBuilder()
                .where(BabyBeanDao.Properties.BabyId.eq(babyId)).list();

        if (list != null) {
            if (list.size() > 0) {
                for(int i = 0; i < list.size(); i++){
                    list.get(i).setBabyName(babyName);
                    list.get(i).setSex(sex);
                    list.get(i).setBirthday(birthday);
                    list.get(i).setPicPath(picPath);
                    babyBeanDao.update(list.get(i));
                }
            }
        }
    }

    /**
     * Replaces the account's whole baby list. Old rows are deleted first, then each given bean is
     * inserted and gets its generated id set on it. A null babies leaves the account with no
     * babies.
     */
    @Override
    public void insertBabies(String account, List<BabyBean> babies) {
        AbstractDao<BabyBean, Long> babyBeanDao = MyApplication.getInstance().getDaoSession().getBabyBeanDao();

        List<BabyBean> list = babyBeanDao.queryBuilder().where(BabyBeanDao.Properties.Account.eq(account)).build().list();
        if (list != null) {
            if (list.size() > 0) {
                for (BabyBean bean : list) {
                    babyBeanDao.delete(bean);
                }
            }
        }

        if (babies != null) {
            for (BabyBean bean : babies) {
                bean.setId(babyBeanDao.insert(bean));
            }

        }
    }

    /**
     * Rewrites the user's G1 row for mac with a new name and online value. NoUpdateFwVersion is
     * kept from the deleted row. If several rows matched, the value from the last one in the list
     * wins.
     */
    @Override
    public void replaceG1Bean(String userName, String mac, String name, int online) {
        AbstractDao<G1Bean, Long> g1BeanDao = MyApplication.getInstance().getDaoSession().getG1BeanDao();
        List<G1Bean> list = g1BeanDao.queryBuilder().where(G1BeanDao.Properties.Username.eq(userName), G1BeanDao.Properties.Mac.eq(mac)).build().list();
        // Stays null when no row existed, so a new device starts without a skip version.
        String availableTime = null;
        if (list != null && list.size() > 0) {
            for (G1Bean bean : list) {
                availableTime = bean.getNoUpdateFwVersion();
                g1BeanDao.delete(bean);

            }
        }

        G1Bean g1Bean = new G1Bean(null, userName, mac, name, availableTime);
        // online is a public field, set directly because the constructor does not take it.
        g1Bean.online = online;
        g1BeanDao.insert(g1Bean);
    }

    /**
     * Replaces the user's whole G1 list from three parallel lists, where index i across them
     * describes one device. Example: stored A has a skip version and the incoming macs are A and
     * B, so A keeps its value and B gets none.
     */
    @Override
    public void replaceG1Beans(String username, List<String> macList, List<String> nameList, List<Integer> onlineList) {

        if (macList == null || nameList == null || onlineList == null) {
            return;
        }
        // Returns before touching the database when any list is null or the lengths differ, so the
        // index loop below cannot run past a shorter list.
        if (macList.size() != nameList.size() || nameList.size() != onlineList.size()) {
            return;
        }
        // Keyed by mac. A mac missing from this map yields null for the new row.
        Map<String, String> availableMap = new HashMap<String, String>();
        AbstractDao<G1Bean, Long> g1BeanDao = MyApplication.getInstance().getDaoSession().getG1BeanDao();
        List<G1Bean> list = g1BeanDao.queryBuilder().where(G1BeanDao.Properties.Username.eq(username)).build().list();
        if (list != null) {
            if (list.size() > 0) {
                for (G1Bean bean : list) {
                    availableMap.put(bean.getMac(), bean.getNoUpdateFwVersion());
                    g1BeanDao.delete(bean);
                }
            }
        }
        for (int i = 0; i < macList.size(); i++) {
            G1Bean g1Bean = new G1Bean(null, username, macList.get(i), nameList.get(i), availableMap.get(macList.get(i)));
            g1Bean.online = onlineList.get(i).intValue();
            g1BeanDao.insert(g1Bean);
        }
    }

    /**
     * Sets one online value on every G1 row of username, with one update per row.
     */
    @Override
    public void setG1sOnline(String username, int online) {
        AbstractDao<G1Bean, Long> g1BeanDao = MyApplication.getInstance().getDaoSession().getG1BeanDao();
        List<G1Bean> list = g1BeanDao.queryBuilder().where(G1BeanDao.Properties.Username.eq(username)).build().list();
        if (list != null) {
            if (list.size() > 0) {
                for (G1Bean bean : list) {
                    bean.online = online;
                    g1BeanDao.update(bean);
                }
            }
        }
    }
}
