// Stand-in for the Meizu push SDK's RegisterStatus (the SDK is not served).
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String pushId;

    public String getPushId() {
        return pushId;
    }
}
