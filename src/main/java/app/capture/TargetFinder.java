/*
 * Contract for locating the gesture target under a touch. findTarget receives the candidate view
 * and a Request carrying the touch coordinates; Request is a value type compared by both
 * coordinates.
 */
package app.capture;

import android.view.View;

public interface TargetFinder {
	GestureTarget findTarget(View view, Request request);

	final class Request {
		public final int touchX;
		public final int touchY;

		public Request(int touchX, int touchY) {
			this.touchX = touchX;
			this.touchY = touchY;
		}

		@Override
		public final boolean equals(Object other) {
			if (this == other) {
				return true;
			}

			if (!(other instanceof Request)) {
				return false;
			}

			Request request = (Request) other;
			if (touchX != request.touchX) {
				return false;
			} else return touchY == request.touchY;
		}

		@Override
		public final int hashCode() {
			// Example: touch (3, 4) hashes to 3*31 + 4 = 97, which stays consistent with equals
			// comparing both fields.
			int result = touchX;
			result = result * 31 + touchY;
			return result;
		}

		@Override
		public final String toString() {
			return "Request(touchX=" + touchX + ", touchY=" + touchY + ')';
		}
	}
}
