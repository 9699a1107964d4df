/*
 * Receives the parent too, so a match can depend on where the view sits.
 */
package app.capture;

import android.view.View;
import android.view.ViewGroup;

/**
 * Matches a view seen inside its parent.
 */
public interface ViewMatcher {
    boolean matches(View view, ViewGroup parent);
}
