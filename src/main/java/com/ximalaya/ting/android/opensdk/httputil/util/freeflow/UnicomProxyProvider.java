/*
 * Supplies proxy settings and proxy authentication headers so that HTTP and HTTPS traffic can be
 * sent through a fixed proxy host. createConfig uses getNetType on the active mobile network's
 * extra info to choose a host, then fixes the ports and timeouts. getHeader answers a proxy
 * challenge: when useBasic is set it returns a Basic credential built from APPKEY and KEY.
 * Otherwise it copies the request headers and adds a Digest header, built for a CONNECT tunnel on
 * 407 and for the request path on any other code. The Digest challenge fields and the nc counter
 * persist between calls on the singleton. init must run before createConfig.
 */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;
import com.ximalaya.ting.android.player.MD5;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicomProxyProvider implements IFreeFlowBase {


    private Context mContext;

    public static final String KEY = "YOUR_SECRET_KEY";
    public static final String APPKEY = "YOUR_APP_KEY";

    public static final int TYPE_OTHER = 0;
    public static final int TYPE_WAP = 1;
    public static final int TYPE_NET = 2;

    public static final int HTTP_AUTH_CODE = 401;
    public static final int HTTPS_AUTH_CODE = 407;

    private static final String HTTP_RES_HEADER = "WWW-Authenticate";
    private static final String HTTP_REQ_HEADER = "Authorization";
    private static final String TCP_RES_HEADER = "Proxy-Authenticate";
    private static final String TCP_REQ_HEADER = "Proxy-Authorization";

    public static boolean useBasic = false;

    /**
     * Shared nonce count: set to 1 whenever a fresh Digest challenge arrives, and incremented each
     * time the cached challenge is reused, so the second request on an old nonce sends 2.
     */
    public static AtomicInteger ncNum = new AtomicInteger(1);

    public String NET_PROXY_HOST = "freeflow-proxy.example";
    public String WAP_PROXY_HOST = "freeflow-proxy.example";

    /**
     * Basic scheme: the bytes of "APPKEY:KEY" (platform default charset) are base64-encoded and
     * prefixed with "Basic ".
     */
    private String getAuthorization() {
        return new StringBuilder().append("Basic ").append(BASE64Encoder.encode((APPKEY + ":" + KEY).getBytes())).toString();
    }

    /**
     * Fields of the most recent Digest challenge, kept so that a later response carrying no
     * challenge can still be signed; they are only changed inside the synchronized getHeader.
     */
    private String lastNonce;
    private String lastQop;
    private String lastRealm;
    private String lastAlgorithm;

    /**
     * Builds the response hash as MD5(MD5(A1):nonce:nc:cnonce:qop:MD5(A2)), where A1 is
     * APPKEY:realm:KEY and A2 is method:path, and formats it into a Digest header value.
     */
    private String getHttpAuthHeader(FreeFlowResponse response) {
        if (response == null)
            return null;
        String nonce = null;
        String qop = null;
        String realm = null;
        String algorithm = null;
        if(response.responseHeaders != null && response.responseHeaders.get(HTTP_RES_HEADER) != null) {
            List<String> wwwheaders = response.responseHeaders.get(HTTP_RES_HEADER);
            // When several Digest challenges are present, each one overwrites the cache, so the
            // last one is signed.
            for (String wwwhead : wwwheaders) {
                if (wwwhead.contains("Digest")) {
                    nonce = getHttpValue(wwwhead, "nonce");
                    qop = getHttpValue(wwwhead, "qop");
                    realm = getHttpValue(wwwhead, "realm");
                    algorithm = getHttpValue(wwwhead, "algorithm");
                    lastNonce = nonce;
                    lastQop = qop;
                    lastRealm = realm;
                    lastAlgorithm = algorithm;
                }
            }
        }
        int nc;

        String strNc = "00000001";
        // 没有新的质询时复用上次的参数，并递增 nc（8 位，左侧补零）
        if(nonce == null){
            nonce = lastNonce;
            qop = lastQop;
            realm = lastRealm;
            algorithm = lastAlgorithm;
            nc = ncNum.incrementAndGet();
            // Left-pads the counter to 8 digits, e.g. nc 12 gives count 6 and "00000012"; a value
            // already 8 or more digits long gets no padding.
            int count = 8 - (nc +"").length();

            StringBuilder sb = new StringBuilder();
            if(count > 0){
                for (int i =0;i < count; i++){
                    sb.append("0");
                }

            }
            sb.append(nc);
            strNc = sb.toString();

        } else {
            // A fresh nonce sends "00000001", and the reset makes the first reuse of that nonce
            // send 2.
            ncNum.set(1);
        }

        String httpVerb = response.method;
        String uri = "";
        if (response.url != null) {
            uri = Uri.parse(response.url).getEncodedPath();
        }
        // The client nonce is the MD5 of the current time in whole seconds, so requests within the
        // same second share it.
        String CNONCE = MD5.md5(System.currentTimeMillis() / 1000 + "");
        String A1 = APPKEY + ":" + realm + ":" + KEY;
        String A2 = httpVerb + ":" + uri;

        String f1 = MD5.md5(A1);
        String f2 = MD5.md5(A2);
        String response_src = f1 + ":" + nonce + ":" + strNc + ":" + CNONCE + ":" + qop + ":" + f2;
        String response_md5 = MD5.md5(response_src);

        // When hashing yields null, no header is returned and getHeader adds no auth entry.
        if (response_md5 == null)
            return null;
        String to_head;
        to_head = String.format("Digest username=\"%s\",", APPKEY);
        to_head += String.format("realm=\"%s\",", realm);
        to_head += String.format("nonce=\"%s\",", nonce);
        to_head += String.format("uri=\"%s\",", uri);
        to_head += String.format("algorithm=\"%s\",", algorithm);
        to_head += String.format("cnonce=\"%s\",", CNONCE);
        to_head += String.format("nc=%s,", strNc);
        to_head += String.format("qop=\"%s\",", qop);
        to_head += String.format("response=\"%s\"", response_md5);
        return to_head;
    }

    /**
     * Returns the text between the quotes of the first key="..." match; an unquoted or empty value
     * gives null, because the pattern needs at least one non-quote character.
     */
    private static String getHttpValue(String input, String key) {
        // 取出 key="value" 中引号内的 value
        Matcher m = Pattern.compile(key + "=\"[^\"]+\"").matcher(input);
        if (m.find()) {
            String g = m.group();
            Matcher vm = Pattern.compile("\"[^\"]+\"").matcher(g);
            if (vm.find()) {
                String v = vm.group();
                return v.substring(1, v.length() - 1);
            }
        }
        return null;
    }

    /**
     * Signs a CONNECT to host:port for a 407 from the tunnel proxy; it reads no cached challenge,
     * always sends nc "00000001" and writes no algorithm field.
     */
    private String getHttpsAuthHeader(FreeFlowResponse response) {
        if (response == null || response.responseHeaders == null)
            return null;

        String nonce = null;
        String qop = null;
        String realm = null;
        String host = null;
        int port = 0;
        String strNc = "00000001";
        String httpVerb = "CONNECT";
        List<String> httpsheaders = response.responseHeaders.get(TCP_RES_HEADER);
        if (response.url != null) {
            Uri uri = Uri.parse(response.url);
            host = uri.getHost();
            port = uri.getPort();
            // a URL without a port tunnels to the https default
            if (port == -1) port = 443;
        }
        String CNONCE = MD5.md5(System.currentTimeMillis() / 1000 + "");
        for (String sthead : httpsheaders) {
            if (sthead.contains("Digest")) {
                nonce = getHttpValue(sthead, "nonce");
                qop = getHttpValue(sthead, "qop");
                realm = getHttpValue(sthead, "realm");
            }
        }
        String A1 = APPKEY + ":" + realm + ":" + KEY;
        // For example A2 becomes "CONNECT:h:443", and the same host:port string is sent as uri.
        String A2 = httpVerb + ":" + String.format("%s:%d", host, port);
        String f1 = MD5.md5(A1);
        String f2 = MD5.md5(A2);
        String response_src = f1 + ":" + nonce + ":" + strNc + ":" + CNONCE + ":" + qop + ":" + f2;
        String response_md5 = MD5.md5(response_src);
        String uri = String.format("%s:%d", host, port);
        if (response_md5 == null)
            return null;
        String to_head;
        to_head = String.format("Digest username=\"%s\",", APPKEY);
        to_head += String.format("realm=\"%s\",", realm);
        to_head += String.format("nonce=\"%s\",", nonce);
        to_head += String.format("uri=\"%s\",", uri);
        to_head += String.format("cnonce=\"%s\",", CNONCE);
        to_head += String.format("nc=%s,", strNc);
        to_head += String.format("qop=\"%s\",", qop);
        to_head += String.format("response=\"%s\"", response_md5);
        return to_head;
    }

    /**
     * Keeps the application context, so the singleton never holds an Activity.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }


    public static UnicomProxyProvider getInstance() {
        return HolderClass.instance;
    }

    /**
     * Only TYPE_NET selects NET_PROXY_HOST; TYPE_WAP and TYPE_OTHER (no network, or not a mobile
     * network) take WAP_PROXY_HOST. HTTP goes to port 8080 and HTTPS to port 8143.
     */
    @Override
    public synchronized Config createConfig() {
        String strUC = null;
        int netType = getNetType(mContext);
        if (netType == TYPE_NET) {
            strUC = NET_PROXY_HOST;
        } else {
            // 网络未开启或者为wap网络
            strUC = WAP_PROXY_HOST;
        }

        Config config = new Config();
        config.useProxy = true;
        config.proxyHost = strUC;
        config.proxyPort = 8080;
        config.httpsProxyPort = 8143;
        config.connectionTimeOut = 5000;
        config.readTimeOut = 5000;
        config.writeTimeOut = 5000;
        config.mobileNetworkType = 1;
        return config;

    }

    /**
     * Copies the last value of each request header so the resent request keeps them; an auth
     * header added afterwards replaces any copied header of the same name. A code of 407 takes the
     * HTTPS path, and every other code, 401 included, takes the HTTP Digest path. Exceptions
     * thrown while building the auth header are printed, and the headers gathered so far are
     * returned.
     */
    @Override
    public synchronized Map<String, String> getHeader(FreeFlowResponse response) {
        Map<String, String> headers = new HashMap<String, String>();
        if (useBasic) {
            headers.put(HTTP_REQ_HEADER, getAuthorization());
            return headers;
        }
        if (response.requestHeaders != null && !response.requestHeaders.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : response.requestHeaders.entrySet()) {
                List<String> hList = entry.getValue();
                if (hList == null || hList.size() == 0)
                    continue;
                headers.put(entry.getKey(), hList.get(hList.size() - 1));
            }
        }
        try {
            if (response.code == HTTPS_AUTH_CODE) {
                String authHead = getHttpsAuthHeader(response);
                if (authHead != null) {
                    headers.put(TCP_REQ_HEADER, authHead);
                    headers.put("Proxy-Connection", "Keep-Alive");
                }
            } else {
                String authHead = getHttpAuthHeader(response);
                if (authHead != null) {
                    headers.put(HTTP_REQ_HEADER, authHead);
                    headers.put("Proxy-Connection", "Keep-Alive");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return headers;
    }

    /**
     * Class initialization creates the single instance lazily, on the first getInstance call.
     */
    private static class HolderClass {
        private static final UnicomProxyProvider instance = new UnicomProxyProvider();
    }

    /**
     * Wi-Fi or no available network gives TYPE_OTHER; on mobile, any extra info whose lowercase
     * form contains "net" gives TYPE_NET, e.g. "ABCNET". Anything else, including null extra info,
     * gives TYPE_WAP.
     */
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null || !ni.isAvailable())
            return TYPE_OTHER;// 网络未开启

        if (ni.getType() != ConnectivityManager.TYPE_MOBILE)
            return TYPE_OTHER;// 非移动网络

        String extInfo = null;
        if (ni.getExtraInfo() != null) {
            extInfo = ni.getExtraInfo().toLowerCase();
        }

        return (extInfo != null && extInfo.contains("net")) ? TYPE_NET : TYPE_WAP;
    }

}
