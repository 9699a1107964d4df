/*
 * Looks up a view's resource entry name, falling back to the given default when the id is unset or
 * cannot be resolved.
 */
package app.capture;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public final class ViewIds {
	public static String resolveEntryName(View view, String defaultName) {
		Context context = view.getContext();
		int id = view.getId();
		String name = defaultName;

		// The ids 0, -1 and 16777215 are never looked up and always yield the default name.
		if ((long) id != 16777215L && (long) id != 0L && id != -1) {
			try {
				name = context.getResources().getResourceEntryName(id);
			} catch (Resources.NotFoundException | NullPointerException e) {
				// Keep the default name when the id can't be resolved
			}
		}
		return name;
	}
}
