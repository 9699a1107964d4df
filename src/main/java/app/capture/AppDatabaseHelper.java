/*
 * Binds PrefsStore to the fixed store name "cs_app", adding no members.
 */
package app.capture;

import android.content.Context;

public final class AppDatabaseHelper extends PrefsStore {

	public AppDatabaseHelper(Context context) {
		super(context, "cs_app");
	}

}
