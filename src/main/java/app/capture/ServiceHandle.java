/*
 * Lets callers reach the foreground activity through one getter.
 */
package app.capture;

import android.app.Activity;

/** Gives the resumed activity, or null. */
public interface ServiceHandle {
    Activity getActivity();
}
