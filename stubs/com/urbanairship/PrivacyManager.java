// Stand-in for Airship's PrivacyManager: not served by the registry.
package com.urbanairship;

public class PrivacyManager {
    public static final int FEATURE_NONE = 0;
    public static final int FEATURE_IN_APP_AUTOMATION = 1;
    public static final int FEATURE_MESSAGE_CENTER = 1 << 1;
    public static final int FEATURE_PUSH = 1 << 2;
    public static final int FEATURE_ANALYTICS = 1 << 4;
    public static final int FEATURE_TAGS_AND_ATTRIBUTES = 1 << 5;

    /**
     * Starts empty, unlike Airship, which enables every feature by default.
     */
    private int enabled;

    public void enable(int... features) {
        for (int feature : features) {
            enabled |= feature;
        }
        UAirship.record("privacy enable " + enabled);
    }

    public boolean isEnabled(int feature) {
        return (enabled & feature) == feature;
    }
}
