// Stand-in for Airship's PushManager: not served by the registry.
package com.urbanairship.push;

import com.urbanairship.UAirship;

public class PushManager {
    private boolean userNotificationsEnabled;
    private NotificationListener notificationListener;

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
        UAirship.record("userNotificationsEnabled " + enabled);
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
        UAirship.record("notificationListener set");
    }

    public NotificationListener getNotificationListener() {
        return notificationListener;
    }
}
