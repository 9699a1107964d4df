/*
 * Lets an activity supply its own screen name as a String.
 */
package app.capture;

/**
 * An activity that names its own screen for screen paths.
 */
public interface ScreenNamed {
    String getScreenName();
}
