// Stand-in for the vivo push SDK's action listener (the SDK is not served).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
