package com.telrivia.presenter.contract;

/**
 * Three signals without arguments: open, close and toggle.
 */
public interface ToggleCallback {
    void onOpen();
    void onToggle();
    void onClose();
}
