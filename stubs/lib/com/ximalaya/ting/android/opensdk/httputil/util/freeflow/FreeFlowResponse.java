/* Stand-in for the Ximalaya SDK's proxy challenge (not served): the fields UnicomProxyProvider reads. */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import java.util.List;
import java.util.Map;

public class FreeFlowResponse {
    public int code;
    public String method;
    public String url;
    public Map<String, List<String>> requestHeaders;
    public Map<String, List<String>> responseHeaders;
}
