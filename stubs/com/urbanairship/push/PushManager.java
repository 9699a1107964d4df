// Stand-in for Airship's PushManager: not served by the registry.
package com.urbanairship.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

    /**
     * What the SDK does when the user taps a posted notification: the listener hears of the open
     * first; unless it handled it, the push's deep link opens, or else the app's launcher.
     */
    public void onNotificationTapped(Context context, NotificationInfo info) {
        UAirship.record("notificationOpened " + info.getMessage().getSendId());
        if (notificationListener != null && notificationListener.onNotificationOpened(info)) {
            return;
        }
        String link = info.getMessage().getDeepLinkAction();
        Intent intent = link != null
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName())
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
