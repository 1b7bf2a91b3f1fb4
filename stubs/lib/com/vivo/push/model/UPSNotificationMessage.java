// Stand-in for the vivo push SDK's notification message (the SDK is not served).
package com.vivo.push.model;

public class UPSNotificationMessage {
}
