/*
 * Records whether a view is present; when it is not, the stored view is null and visible is false.
 */
package app.capture;

import android.view.View;

public final class ViewState {
    public final boolean hasView;
    public final boolean visible;
    public final View view;


    public ViewState(View view, boolean hasView) {
        this.hasView = hasView;
        if (!hasView) {
            this.visible = false;
            // The passed view is dropped, so a view never appears without hasView.
            view = null;
        } else {
            this.visible = true;
        }
        this.view = view;
    }
}
