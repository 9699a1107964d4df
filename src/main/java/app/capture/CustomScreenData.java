package app.capture;

import vars.CustomVar;

public final class CustomScreenData {

    public final String screenName;

    public final CustomVar[] customVars;

    /**
     * Both arguments must be non-null; the array is stored as given, not copied.
     */
    public CustomScreenData(String screenName, CustomVar[] customVars) {
        cx.r_2.i(screenName, "screenName");
        cx.r_2.i(customVars, "customVars");
        this.screenName = screenName;
        this.customVars = customVars;
    }
}
