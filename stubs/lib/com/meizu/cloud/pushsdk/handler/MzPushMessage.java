// Stand-in for the Meizu push SDK's MzPushMessage (the SDK is not served).
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
}
