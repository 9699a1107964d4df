/*
 * Holds the last reported screen; its type starts empty and its variables start as an empty array.
 */
package app.capture;

/** The screen last reported: its name, its type (the name the app gave) and custom variables. */
public final class ConfigurableMarker implements SessionMarker {
    public String screenName;
    public String screenType = "";
    public CustomVar[] customVars = new CustomVar[0];
}
