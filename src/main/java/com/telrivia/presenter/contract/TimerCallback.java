/*
 * Receives a timer's repeating ticks and its final timeout.
 */
package com.telrivia.presenter.contract;

public interface TimerCallback {
    void onTimeout();
    void onTick();
}
