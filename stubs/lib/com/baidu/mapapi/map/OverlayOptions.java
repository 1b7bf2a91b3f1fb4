// Stand-in for the Baidu Map SDK's overlay options (the SDK is not served by Maven Central).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
