/*
 * Static context helpers: one wraps the context in a ContextStorage returned as a Storage, the
 * other checks a permission against the application context.
 */
package app.capture;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ContextUtilsKt {
	public final static Storage createStorage(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		return new ContextStorage(context);
	}

	public static final boolean hasPermission(Context context, String name) {
		// Zero is PackageManager.PERMISSION_GRANTED.
		return context.getApplicationContext().checkCallingOrSelfPermission(name)
				== 0;
	}
}
