// Stand-in for Airship's Analytics: not served by the registry.
package com.urbanairship.analytics;

import com.urbanairship.UAirship;

public class Analytics {
    private String currentScreen;

    public void trackScreen(String screen) {
        currentScreen = screen;
        UAirship.record("screen " + screen);
    }

    public String getCurrentScreen() {
        return currentScreen;
    }
}
