// Stand-in for the Xiaomi MiPush SDK's message (the SDK is not served).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;
    private String topic;
    private String alias;
    private String userAccount;

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
