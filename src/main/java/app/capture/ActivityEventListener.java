/*
 * Callback contract for fragment, activity, batched and resume events; each call names an activity
 * and carries a caller-supplied timestamp.
 */
package app.capture;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public interface ActivityEventListener {
    void onFragmentEvent(final Activity activity, final Fragment fragment, long timestamp);

    void onActivityEvent(final Activity activity, final String motionEvent, long timestamp);

    void onBatchEvent(final Activity activity, final String motionEvent, final CustomVar[] batch, long timestamp);

    void onActivityResumed(final Activity activity, final long timestamp);
}
