package core.session;

import com.telrivia.bean.GeneralSettingBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.bean.userbean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the app keeps in memory while a user is signed in: the user, the general settings, each
 * probe's settings and its tester-plan and ventilate-mode states as the server last gave them, and
 * the account's flags. Screens and services store settings themselves (SharedPreferencesModel,
 * DbModelImpl); this is the copy they share. Logout clears it.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    /** Not known yet: the server hasn't been asked. */
    private static final int UNKNOWN = -1;

    private volatile userbean user;
    private volatile GeneralSettingBean generalSetting;
    private final Map<String, probleSettingBean> deviceSettings = new ConcurrentHashMap<>();
    /** mac -> 1 joined the tester plan, 0 not. */
    private final Map<String, Integer> joinStates = new ConcurrentHashMap<>();
    /** mac -> ventilate mode ("M3" -> 3; "1"/"2" -> 0). */
    private final Map<String, Integer> ventilateModes = new ConcurrentHashMap<>();
    private volatile boolean g1Enabled;
    private volatile boolean tester;
    private volatile boolean loggedIn;
    private volatile boolean needRefresh;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public userbean getUser() {
        return user;
    }

    public void setUser(userbean user) {
        this.user = user;
    }

    public GeneralSettingBean getGeneralSetting() {
        return generalSetting;
    }

    public void setGeneralSetting(GeneralSettingBean generalSetting) {
        this.generalSetting = generalSetting;
    }

    public probleSettingBean getDeviceSetting(String mac) {
        return mac == null ? null : deviceSettings.get(mac);
    }

    public void updateBean(String mac, probleSettingBean bean) {
        if (mac != null && bean != null) deviceSettings.put(mac, bean);
    }

    /** -1 until the server answered, then 1 (joined the tester plan) or 0. */
    public int getJoinState(String mac) {
        Integer state = mac == null ? null : joinStates.get(mac);
        return state == null ? UNKNOWN : state;
    }

    public void setJoinState(String mac, boolean joined) {
        if (mac != null) joinStates.put(mac, joined ? 1 : 0);
    }

    /** -1 until the server answered, else the ventilate mode. */
    public int getMarkValue(String mac) {
        Integer mode = mac == null ? null : ventilateModes.get(mac);
        return mode == null ? UNKNOWN : mode;
    }

    public void setVentilateMode(String mac, int mode) {
        if (mac != null) ventilateModes.put(mac, mode);
    }

    /** Forgets a probe that left the account. */
    public void removeDevice(String mac) {
        if (mac == null) return;
        deviceSettings.remove(mac);
        joinStates.remove(mac);
        ventilateModes.remove(mac);
    }

    /** Keeps the states of these probes only. */
    public void retainDevices(List<String> macs) {
        deviceSettings.keySet().retainAll(macs);
        joinStates.keySet().retainAll(macs);
        ventilateModes.keySet().retainAll(macs);
    }

    /** These probes' server states start again as not known; the replies fill them in. */
    public void initDevices(List<String> macs) {
        for (String mac : macs) {
            joinStates.remove(mac);
            ventilateModes.remove(mac);
        }
    }

    public boolean isG1Enabled() {
        return g1Enabled;
    }

    public void setG1Enabled(boolean g1Enabled) {
        this.g1Enabled = g1Enabled;
    }

    public boolean isTester() {
        return tester;
    }

    public void setTester(boolean tester) {
        this.tester = tester;
    }

    /** Signed in to the server (the TCP session's login went through). */
    public boolean isOnline() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** The device list changed and screens should load it again. */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** Logout: the probes' settings. */
    public void clearCache() {
        deviceSettings.clear();
    }

    /** Logout: the account's flags. */
    public void clearAccountData() {
        g1Enabled = false;
        tester = false;
    }

    /** Logout: the probes' server states. */
    public void clearRuntimeData() {
        joinStates.clear();
        ventilateModes.clear();
    }
}
