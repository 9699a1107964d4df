/*
 * Builds a one-line debug text naming the activity and, when given, the fragment and the screen
 * name.
 */
package app.capture;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** The debug line logged for a reported screen change. */
public final class ScreenLogMessage {
    public final Activity activity;
    public final Fragment fragment;
    public final String screenName;

    public ScreenLogMessage(Activity activity) {
        this(activity, null, null);
    }

    public ScreenLogMessage(Activity activity, Fragment fragment, String screenName) {
        this.activity = activity;
        this.fragment = fragment;
        this.screenName = screenName;
    }

    public Object build() {
        // For example "[OnScreenChanged]: activity [MainActivity] fragment [HomeFragment] screen
        // [Home]"; the activity must not be null.
        StringBuilder text = new StringBuilder("[OnScreenChanged]: activity [").append(activity.getClass().getSimpleName()).append(']');
        // A null fragment or screen name leaves that part out, as the one-argument constructor
        // always does.
        if (fragment != null) {
            text.append(" fragment [").append(fragment.getClass().getSimpleName()).append(']');
        }
        if (screenName != null) {
            text.append(" screen [").append(screenName).append(']');
        }
        return text.toString();
    }
}
