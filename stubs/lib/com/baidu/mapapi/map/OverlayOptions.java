// Stand-in for the Baidu Map SDK's OverlayOptions (not served): what a map overlay is drawn from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
