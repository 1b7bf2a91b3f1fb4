// Stand-in for the Baidu Map SDK's coordinate types (the SDK is not served).
package com.baidu.mapapi;

public enum CoordType { GCJ02 }
