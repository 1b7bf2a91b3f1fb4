/* Stand-in for the Ximalaya SDK's free-flow proxy interface (not served): what UnicomProxyProvider implements. */
package com.ximalaya.ting.android.opensdk.httputil.util.freeflow;

import com.ximalaya.ting.android.opensdk.httputil.Config;

import java.util.Map;

public interface IFreeFlowBase {
    Config createConfig();

    Map<String, String> getHeader(FreeFlowResponse response);
}
