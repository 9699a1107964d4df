// Stand-in for Airship's NotificationListener: not served by the registry.
package com.urbanairship.push;

public interface NotificationListener {
    void onNotificationPosted(NotificationInfo notificationInfo);

    /** Returns whether the listener handled the open; by default it leaves it to the SDK. */
    default boolean onNotificationOpened(NotificationInfo notificationInfo) {
        return false;
    }

    boolean onNotificationForegroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo actionButtonInfo);

    void onNotificationBackgroundAction(NotificationInfo notificationInfo, NotificationActionButtonInfo actionButtonInfo);

    void onNotificationDismissed(NotificationInfo notificationInfo);
}
