/*
 * Matches only an ImageView whose parent is a SwipeRefreshLayout or whose parent class has the
 * simple name SwipeToRefreshLayout; every other view is rejected.
 */
package app.capture;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ImageViewFilter implements ViewMatcher {
	@Override
	public final boolean matches(View view, ViewGroup parent) {
		if (view instanceof ImageView) {
			// The parent must be non-null here, since its class is read for the name check.
			if (!(parent instanceof SwipeRefreshLayout) && !"SwipeToRefreshLayout".equals(parent.getClass().getSimpleName())) {
				return false;
			}

			return true;
		}

		return false;
	}
}
