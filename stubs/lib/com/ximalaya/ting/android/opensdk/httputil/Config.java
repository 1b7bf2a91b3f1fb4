/* Stand-in for the Ximalaya SDK's HTTP proxy settings (not served): the fields UnicomProxyProvider fills. */
package com.ximalaya.ting.android.opensdk.httputil;

public class Config {
    public boolean useProxy;
    public String proxyHost;
    public int proxyPort;
    public int httpsProxyPort;
    public int connectionTimeOut;
    public int readTimeOut;
    public int writeTimeOut;
    public int mobileNetworkType;
}
