package com.telrivia.config;

/**
 * Notification channel ids and the ids of the foreground services' notifications. Alert ids in
 * NotificationService count up from 2 and skip FOREGROUND_NOTIFY_ID; NOTIFICATION_ID (BLEService)
 * lies below them.
 */
public class NotificationChannels {
    public static final String CHANNEL_ID = "BLEService";
    public static final String OTHER_CHANNEL_ID = "OtherNotification";
    /** NotificationService looks the important channel up under this id before ringing. */
    public static final String IMPORTANT_CHANNEL_ID = "NotificationService";
    public static final int NOTIFICATION_ID = 1;
    public static final int FOREGROUND_NOTIFY_ID = 1000;
}
