/*
 * Answers every request by wrapping the given view with GestureTarget.EMPTY_TARGET, without
 * looking at the request.
 */
package app.capture;

import android.view.View;

public final class ViewRequestResolver implements TargetFinder {
    @Override
    public final GestureTarget findTarget(View view, TargetFinder.Request request) {
        return new GestureTarget(view, GestureTarget.EMPTY_TARGET);
    }
}
