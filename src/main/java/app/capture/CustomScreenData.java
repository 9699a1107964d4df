/*
 * Immutable pairing of a screen name with its custom variables. Either argument being null is
 * rejected, and the array is stored as given, so later caller changes show through.
 */
package app.capture;


public final class CustomScreenData {

    public final String screenName;

    public final CustomVar[] customVars;

    public CustomScreenData(String screenName, CustomVar[] customVars) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(screenName, "screenName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(customVars, "customVars");
        this.screenName = screenName;
        this.customVars = customVars;
    }
}
