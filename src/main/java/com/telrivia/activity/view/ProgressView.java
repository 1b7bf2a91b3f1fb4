/*
 * Contract that shows an unread count and can be dismissed.
 */
package com.telrivia.activity.view;

/**
 * Progress 进度条接口
 */
public interface ProgressView {
    void showUnreadCount(int count);

    void dismiss();
}
