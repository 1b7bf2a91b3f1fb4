// Stand-in for SMSSDK (Mob's SMS verification SDK, not served by Maven Central). No SMS is sent: a
// code is made per number and written to the log ("SMSSDK" tag) as the delivered text message, and a
// submitted code is checked against it. Events reach the registered handlers on a worker thread, as
// the SDK's do; a failure carries a Throwable whose message is the JSON {"status","error"}.
package cn.smssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final String[] ZONES = {"86", "852", "853", "886", "1", "44", "49", "33", "81", "82", "61", "65"};
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getSupportedCountries() {
        List<HashMap<String, String>> countries = new ArrayList<>();
        for (String zone : ZONES) {
            HashMap<String, String> country = new HashMap<>();
            country.put("zone", zone);
            countries.add(country);
        }
        post(EVENT_GET_SUPPORTED_COUNTRIES, RESULT_COMPLETE, countries);
    }

    public static void getVerificationCode(String zone, String phone) {
        if (phone == null || !phone.matches("\\d{5,15}")) {
            post(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(603, "invalid phone number"));
            return;
        }
        String code = String.format("%04d", random.nextInt(10000));
        sentCodes.put(zone + phone, code);
        Log.i("SMSSDK", "SMS to +" + zone + " " + phone + ": verification code " + code);
        post(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static void submitVerificationCode(String zone, String phone, String code) {
        String sent = sentCodes.get(zone + phone);
        if (sent != null && sent.equals(code)) {
            sentCodes.remove(zone + phone);
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", zone);
            data.put("phone", phone);
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(468, "wrong verification code"));
        }
    }

    private static Throwable error(int status, String message) {
        return new Throwable("{\"status\":" + status + ",\"error\":\"" + message + "\"}");
    }

    private static void post(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // one handler that fails (a screen gone since it registered) keeps the others from nothing
                for (EventHandler handler : handlers) {
                    try {
                        handler.afterEvent(event, result, data);
                    } catch (RuntimeException e) {
                        Log.w("SMSSDK", "event handler failed", e);
                    }
                }
            }
        }).start();
    }
}
